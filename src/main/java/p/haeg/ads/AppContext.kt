/*
 * Keeps one shared set of configs and a script loader for the whole process, and orders startup so
 * the plugin config is read before the periodic loader begins.
 */
package p.haeg.ads

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

object AppContext {
    val coreHolder: JsonConfigReader<CoreConfig> = JsonConfigReader(CoreConfig())
    val core: CoreConfig = coreHolder.config

    val pluginHolder: JsonConfigReader<SdkConfigStore> = JsonConfigReader(SdkConfigStore())
    val plugin: SdkConfigStore = pluginHolder.config

    val registry: WrapperScriptLoader = WrapperScriptLoader()

    // Runs the plugin config task on the shared scope, then starts the loader loop with all configs.
    fun launchCleanup(
        launchDispatcher: CoroutineDispatcher,
        secondaryDispatcher: CoroutineDispatcher,
        eventListener: AdEventListener
    ) {
        AppSession.lazyScope.launch(launchDispatcher) {
            plugin.readFromFile()
        }.invokeOnCompletion {
            // invokeOnCompletion fires even when the read fails or is cancelled, so the loop
            // always starts, possibly with an unread plugin config.
            AdLoader.startPeriodicLoop(
                launchDispatcher,
                secondaryDispatcher,
                eventListener,
                core,
                plugin,
                registry
            )
        }
    }

}
