/*
 * Finds the full-screen AdMob ad activity and publishes it on the event bus. When muting is
 * enabled, it then polls that activity for a TextureView surface listener and publishes what it
 * finds as player data. Control runs from dispatchAdEvent, either straight to
 * notifyActivityDisplayed or through a poll on primaryConfig that ends there.
 * notifyActivityDisplayed then starts a second poll on fallbackConfig. Both polls do their work on
 * Dispatchers.Default and deliver results on Dispatchers.Main within the given scope.
 */
package p.haeg.ads

import android.app.Activity
import android.view.TextureView
import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.google.android.gms.ads.AdActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class AdMobPlayerHandler(
    private var primaryConfig: RefDynamicPollerConfigAdNetworksDetails,
    private var fallbackConfig: RefDynamicPollerConfigAdNetworksDetails?,
    private val genericConfig: RefGenericConfigAdNetworksDetails?,
    private val scope: CoroutineScope,
    private val eventBus: EventBus,
    private val adActivityHelper: AdResultHolder
) {

    /**
     * Polling task for the activity poll; each call returns ReflectionUtils.getCurrentActivity(),
     * which may be null.
     */
    private object ActivityProvider : () -> Activity? {
        override fun invoke(): Activity? = ReflectionUtils.getCurrentActivity()
    }

    fun dispatchAdEvent(activity: Activity?, primaryKey: String, key: String) {
        activity?.let { notifyActivityDisplayed(it, key) } ?: loadAdActivity(
            primaryKey,
            key
        )
    }

    private fun loadAdActivity(primaryKey: String, key: String) {
        // The first three components of the config become timeout, interval and retry count, and
        // primaryKey names this poll.
        val (timeoutMs, intervalMs, retryCount) = primaryConfig
        DynamicPoller.factory.startPolling(
            CoroutineConfig(
                timeoutMs,
                intervalMs,
                retryCount,
                scope,
                Dispatchers.Default,
                Dispatchers.Main,
                primaryKey,
                "Admob_GAM Activity"
            ),
            todo = ActivityProvider
        ) {
            // A null result means no activity was obtained, so nothing is published and no player
            // poll starts.
            if (it != null)
                notifyActivityDisplayed(it, key)
            else
                MibeFenLogger.reportSevereFlag("Can not extract Ad Activity for AdMob Ad", true)
        }
    }

    private fun notifyActivityDisplayed(activity: Activity, key: String) {
        // Hand the activity to the helper when it is an AdActivity
        if (activity is AdActivity) {
            adActivityHelper.show(activity)
        }
        // Published for every activity, AdActivity or not, before the player poll is attempted.
        eventBus.publish(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity)
        loadExoPlayer(activity, key)
    }

    private fun loadExoPlayer(activity: Activity, key: String) {
        if (fallbackConfig != null && genericConfig != null && AdMuteHelper.isMuteEnabled()) {
            // The property is a var, so the null check above does not smart-cast it and !! is
            // needed here.
            val (timeoutMs, intervalMs, retryCount) = fallbackConfig!!
            DynamicPoller.factory.startPolling(
                CoroutineConfig(
                    timeoutMs,
                    intervalMs,
                    retryCount,
                    scope,
                    Dispatchers.Default,
                    Dispatchers.Main,
                    key,
                    "Admob_GAM Exoplayer"
                ),
                todo = { createSurfaceListener(activity) },
                result = {
                    if (it != null) {
                        eventBus.publish(AdEvent.ON_AD_PLAYER_DATA_READY, it)
                    } else {
                        MibeFenLogger.reportSevereFlag("Can not extract exoplayer from AdMob Ad", true)
                    }
                }
            )
        }
    }

    private fun createSurfaceListener(activity: Activity): Any? {
        return try {
            genericConfig?.let {
                ObjectSearch.find(
                    TextureView.SurfaceTextureListener::class.java,
                    activity,
                    it.md
                )
            }
        } catch (e: Exception) {
            // Any failure during the search is logged and turned into a null result rather than
            // thrown out of the polling task.
            MibeFenLogger.reportException(e)
            null
        }
    }
}
