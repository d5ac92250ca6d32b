/*
 * Bundles what each ad feature needs: event bus, scope, ad SDK, format and activity names. The
 * secondary constructor takes at most one activity class name and turns it into the list, so null
 * gives an empty list and "Foo" gives listOf("Foo"). Force-close sync defaults to false and the
 * muter to null.
 */
package p.haeg.ads

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineScope

data class FeaturesParams(
    val eventBus: EventBus,
    val coroutineScope: CoroutineScope,
    val adSdk: AdSdk,
    val adFormat: AdFormat,
    val displayActivityClassNameList: List<String>,
    val synchronizeForceClose: Boolean,
    val playerMuter: AdRefreshCallback?
) {
    constructor(
        eventBus: EventBus,
        coroutineScope: CoroutineScope,
        adSdk: AdSdk,
        adFormat: AdFormat,
        displayActivityClassName: String? = null,
        synchronizeForceClose: Boolean = false,
        playerMuter: AdRefreshCallback? = null
    ) : this(
        eventBus,
        coroutineScope,
        adSdk,
        adFormat,
        displayActivityClassName?.let { listOf(it) } ?: emptyList(),
        synchronizeForceClose,
        playerMuter
    )
}
