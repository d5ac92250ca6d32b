/*
 * Keeps one shared set of configs and a script loader for the whole process, and orders startup so
 * the plugin config is read before the periodic loader begins.
 */
package p.haeg.ads

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.json.JSONObject

object AppContext {
    val coreHolder: JsonConfigReader<CoreConfig> = JsonConfigReader(CoreConfig())
    val core: CoreConfig = coreHolder.config

    val pluginHolder: JsonConfigReader<SdkConfigStore> = JsonConfigReader(SdkConfigStore())
    val plugin: SdkConfigStore = pluginHolder.config

    val registry: WrapperScriptLoader = WrapperScriptLoader()

    // Runs the plugin config task on the shared scope, then starts the loader loop with all configs.
    fun initialize(
        launchDispatcher: CoroutineDispatcher,
        secondaryDispatcher: CoroutineDispatcher,
        eventListener: ConfigUpdateListener
    ) {
        AppSession.lazyScope.launch(launchDispatcher) {
            plugin.readFromFile()
        }.invokeOnCompletion {
            // invokeOnCompletion fires even when the read fails or is cancelled, so the loop
            // always starts, possibly with an unread plugin config.
            startPeriodicLoop(
                launchDispatcher,
                secondaryDispatcher,
                eventListener,
                core,
                plugin,
                registry
            )
        }
    }

    // The readers under the names the engine calls them by.
    fun getRemoteConfig(): JsonConfigReader<CoreConfig> = coreHolder
    fun getSettings(): JsonConfigReader<CoreConfig> = coreHolder
    fun getSdkConfig(): SdkConfigStore = plugin
    fun getSession(): SdkConfigStore = plugin
    fun getBlockConfig(): JSONObject = core.getBlockConfig()
    fun getReportConfig(): JSONObject = core.getReportConfig()
}
