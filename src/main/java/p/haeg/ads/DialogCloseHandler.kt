/*
 * Closes a Prebid ad dialog when asked. On construction it subscribes to the host's event bus for
 * AFTER_AD_FORCE_CLOSED, and on each event it calls the dialog's private close-click handler
 * through reflection, on the main dispatcher. unregisterListener drops that subscription.
 */
package p.haeg.ads

import android.app.Dialog
import p.haeg.ads.MibeFenLogger.reportException
import p.haeg.ads.MibeFenLogger.reportSevereFlag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.prebid.mobile.rendering.interstitial.AdBaseDialog

class DialogCloseHandler(val host: AdLoadParams) {

    init {
        host.getEventBus().subscribe(AdEvent.AFTER_AD_FORCE_CLOSED, this::beforeAdForceClosed)
    }

    private fun beforeAdForceClosed(dialog: Dialog?) {

        // A null dialog leaves nothing to close, so the event is ignored.
        if (dialog == null) return

        try {
            val method =
                AdBaseDialog::class.java.getDeclaredMethod("handleCloseClick")
            method.isAccessible = true
            host.getCoroutineScope().launch(Dispatchers.Main) {
                method(dialog)
            }
        } catch (e: Exception) {
            reportSevereFlag("Can not invoke close event properly!", true)
            reportException(e)
        }
    }

    fun unregisterListener() {
        host.getEventBus().unsubscribe(AdEvent.AFTER_AD_FORCE_CLOSED, this::beforeAdForceClosed)
    }
}
