/*
 * Finds a Chartboost impression activity reachable from a given view or activity, hands it to a
 * result holder and announces it on the event bus. It also turns Chartboost content into text
 * according to its declared encoding. extractFromActivity checks that the Chartboost class exists
 * before any lookup. ObjectSearch.findViewAsync then calls onActivityReady with whatever it found.
 */
package p.haeg.ads

import android.app.Activity
import android.util.Base64

import com.chartboost.sdk.view.CBImpressionActivity

import java.nio.charset.StandardCharsets

internal object ChartboostExtractor {

    fun extractFromActivity(
        viewOrActivity: Any,
        adObjectType: AdObjectType,
        md: Int,
        resultHolder: AdResultHolder,
        eventBus: EventBus
    ) {
        // Returning here before CBImpressionActivity is referenced means hosts without the
        // Chartboost library skip the lookup.
        if (!ClassUtils.isPresent("com.chartboost.sdk.view.CBImpressionActivity"))
            return

        MibeFenLogger.reportWarningFlag(
            "Staring ChartboostActivity extraction with MD[$md] ...", true
        )

        ObjectSearch.findViewAsync(
            adObjectType,
            CBImpressionActivity::class.java,
            viewOrActivity,
            md,
            Callback {
               onActivityReady(eventBus, resultHolder, viewOrActivity, it)
            }
        )

    }

    private fun onActivityReady(
        eventBus: EventBus,
        resultHolder: AdResultHolder,
        viewOrActivity: Any,
        pv: CBImpressionActivity?
    ) {
        if (pv != null) {
            resultHolder.show(pv)
        } else {
            MibeFenLogger.reportSevereFlag("Can not get com.chartboost.sdk.view.CBImpressionActivity from $viewOrActivity", true)
        }
        // This publishes even when pv is null, so ON_AD_ACTIVITY_DISPLAYED subscribers get an
        // event with null data when the lookup fails.
        eventBus.publish(AdEvent.ON_AD_ACTIVITY_DISPLAYED, pv as? Activity)
    }

    /**
     * A "base64" type is decoded as UTF-8 text and needs non-null content. An empty type returns
     * content unchanged. Any other type, including null, is logged and yields null.
     */
    fun decodeContent(contentType: String?, content: String?): String? {
        return when (contentType) {
            "base64" -> decodeBase64(content!!)
            "" -> content
            else -> {
                MibeFenLogger.reportSevereFlag(
                    "Chartboost content encoding type is not known[$contentType] so can not extract Chartboost data [$content] !",
                    true
                )
                null
            }
        }
    }

    private fun decodeBase64(encoded: String): String {
        val decodedBytes = Base64.decode(encoded, Base64.DEFAULT)
        return String(decodedBytes, StandardCharsets.UTF_8)
    }
}
