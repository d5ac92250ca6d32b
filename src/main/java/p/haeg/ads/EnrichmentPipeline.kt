/*
 * Shares one run of enrichment sources among many ad requests. submit serves a request at once
 * when the cache holds any entry. Otherwise enqueue records the request and, if no job exists,
 * launches one on the app session's lazy scope. When the job completes, its handler applies the
 * cache to every queued request, fires their callbacks, clears the queue and resets the job, so a
 * later submit with an empty cache can launch again. enqueue and the handler lock the same
 * instance monitor.
 */
package p.haeg.ads

import p.haeg.ads.AdContentApplier.applyContent
import p.haeg.ads.MibeFenLogger.reportThrowable
import p.haeg.ads.MibeFenLogger.reportWarningFlag
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs the enrichment sources once in a coroutine, caches their non-null results
 * and applies the cache to every request that waited for it.
 */
abstract class EnrichmentPipeline(private val dispatcher: CoroutineDispatcher) {

    /**
     * Requests that arrived while the cache was empty; only the job's completion handler drains
     * and clears them.
     */
    private val pendingRequests = CopyOnWriteArrayList<EnrichmentCallbackData>()

    /**
     * Only non-null provider results are stored here, keyed by the source's key.
     */
    private val resultCache = ConcurrentHashMap<AdPayloadKey, Any?>()

    /**
     * Written only under the instance lock; it is non-null while a run is in progress.
     */
    @Volatile
    private var enrichmentJob: Job? = null

    @Synchronized
    private fun enqueue(
        requestData: AdRequestData,
        callback: EnrichmentCallback,
        keys: List<AdPayloadKey>,
        enrichmentSources: List<EnrichmentSource>,
    ) {
        // The request is queued before the job check, so it is served whether it starts a new run
        // or joins the current one.
        pendingRequests += EnrichmentCallbackData(requestData, callback, keys)

        // When a run is already active, this request's sources are not run; it gets only what the
        // current run caches for its keys.
        if (enrichmentJob != null) return

        enrichmentJob = launchEnrichment(enrichmentSources)
        // The handler fires however the job ends, including failure or cancellation. It holds the
        // same lock as enqueue, so no request can be added between draining and clearing.
        enrichmentJob?.invokeOnCompletion {
            synchronized(this@EnrichmentPipeline) {
                reportWarningFlag("Enrichment process ended", true)
                pendingRequests.forEach(::processRequest)
                pendingRequests.clear()
                enrichmentJob = null
            }
        }
    }

    private fun launchEnrichment(enrichmentSources: List<EnrichmentSource>): Job {
        val launchedJob = AppSession.lazyScope.launch(dispatcher) {
            reportWarningFlag("Enrichment process started...", true)
            // Sources run one after another. An exception from one is reported, and the loop
            // continues, so the other sources still cache their results.
            enrichmentSources.forEach { enrichmentSource ->
                try {
                    val info = enrichmentSource.provider()
                    if (info != null) {
                        resultCache[enrichmentSource.key] = info
                    }
                } catch (e: Exception) {
                    reportThrowable(e)
                }
            }
        }
        return launchedJob
    }

    private fun processRequest(pendingRequest: EnrichmentCallbackData) {
        // Only this request's keys are applied, looked up in the whole shared cache.
        applyContent(pendingRequest.requestData, pendingRequest.enricherKeys, resultCache)
        pendingRequest.callback.onEvent(pendingRequest.requestData)
    }

    fun submit(
        requestData: AdRequestData,
        callback: EnrichmentCallback,
        vararg sources: Pair<AdPayloadKey, () -> Any?>
    ) {
        val keys = sources.map { it.first }
        val enrichmentSources =
            sources.map { EnrichmentSource(it.first, it.second) }

        when {
            // Any cached entry counts as ready: with only key A cached, a request for A and B is
            // served at once and B's provider never runs.
            resultCache.isNotEmpty() -> {
                applyContent(requestData, keys, resultCache)
                callback.onEvent(requestData)
            }

            else -> {
                enqueue(requestData, callback, keys, enrichmentSources)
            }
        }
    }

}
