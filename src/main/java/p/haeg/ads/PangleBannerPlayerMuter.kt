/*
 * Mutes the custom video player inside a Pangle banner ad when muting is enabled. attachAd checks
 * that Pangle's ExpressVideoView class exists, asks the player extractor to find one in the ad,
 * and sets it quiet in the callback. destroy cancels the extractor's job.
 */
package p.haeg.ads

import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressVideoView
import p.haeg.ads.MibeFenLogger.reportFlag
import p.haeg.ads.MibeFenLogger.reportSevereFlag
import p.haeg.ads.MibeFenLogger.reportWarningFlag

internal class PangleBannerPlayerMuter(param: PlayerParams) : PlayerExtractor(
    param,
), AdRefreshCallback {

    override fun attachAd(ad: Any?, callback: AdEventCallback) {
        if (AdMuteHelper.isMuteEnabled()) {
            reportFlag("Pangle custom vide player muter started...", true)
            // Checked before extractPlayer is given ExpressVideoView::class, which would fail at
            // runtime if the class were missing.
            if (!ClassUtils.isClassAvailable("com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressVideoView")) {
                reportSevereFlag("Pangle class[com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressVideoView] does not exists, can not mute banner player!", true)
                return
            }
            ad?.let {
                extractPlayer(ExpressVideoView::class.java, it) { videoView: ExpressVideoView? ->
                    if (videoView == null) {
                        reportSevereFlag("Pangle can not retrieve com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressVideoView so can not mute Pangle banner player!", true)
                        return@extractPlayer
                    }
                    videoView.setIsQuiet(true)
                    reportWarningFlag("Muted Pangle Banner player", true)
                }
            }
        }
    }

    override fun destroy() {
        cancelJob()
    }
}
