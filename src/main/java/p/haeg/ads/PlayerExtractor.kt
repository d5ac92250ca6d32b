/*
 * Runs a reflective player lookup in the background and hands the result to a callback on a
 * separate dispatcher. extractPlayer launches a job in the params' scope on the extractor
 * dispatcher, searches with the config's player metadata, logs the outcome and then switches to
 * the callback dispatcher. The job field holds only the latest launch, so cancelJob reaches only
 * that one.
 */
package p.haeg.ads

import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class PlayerExtractor(val params: PlayerParams) : PlayerConfigHolder(params) {

    private var job: Job? = null

    fun cancelJob() {
        job?.cancel()
        job = null
    }

    fun <T : Any> extractPlayer(clazz: Class<T>, bridgeId: Any, callback: (T?) -> Unit) {
        MibeFenLogger.reportWarningFlag(
            "PlayerExtractor for type[${clazz.simpleName}] with params: \n\t $params \nwith config:\n\t ${config} started...",
            true
        )
        job = params.coroutineScope.launch(params.playerExtractorDispatcher) {
            // A job cancelled before it starts skips the search entirely.
            ensureActive()
            val playerExtracted = ObjectSearch.findView<T>(
                params.reflectionId,
                clazz,
                bridgeId,
                config.playerMD
            )
            // A job cancelled during the search stops here, so nothing is logged and the callback
            // never runs.
            ensureActive()
            logExtractionResult(playerExtracted, clazz)
            // Deliver the result on the callback dispatcher
            withContext(params.callbackDispatcher) {
                // Receives null when the search finds no player.
                callback(playerExtracted)
            }
        }
    }

    private fun <T : Any> logExtractionResult(playerExtracted: T?, clazz: Class<T>) {
        if (playerExtracted != null) {
            MibeFenLogger.reportFlag(
                "PlayerExtractor result[$playerExtracted] hasCode[${playerExtracted.hashCode()}]",
                true
            )
        } else {
            MibeFenLogger.reportSevereFlag(
                "Can not extract Player[${clazz.simpleName}]",
                true
            )
        }
    }
}
