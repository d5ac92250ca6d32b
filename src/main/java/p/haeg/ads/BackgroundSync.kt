package p.haeg.ads

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** Uploads the engine's stats (the abnormal-ads aggregates) once per stats period while analytics are on. */
object BackgroundSync {
    private var job: Job? = null

    @JvmStatic
    fun start(dispatcher: CoroutineDispatcher) {
        job?.cancel()
        job = AppSession.lazyScope.launch(dispatcher) {
            while (isActive) {
                if (AppContext.getSdkConfig().isAnalyticsEnabled()) {
                    AdLifecycleManager.getInstance().send(StatsRequest(AdRequestData(false), HttpDefaultSuccess::class.java, null))
                }
                delay(AdConfigManager.getInstance().statsDurationMillis.coerceAtLeast(60_000L))
            }
        }
    }
}
