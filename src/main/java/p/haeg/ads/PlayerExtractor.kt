package p.haeg.ads

import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class PlayerExtractor(val config: PlayerParams) : PlayerConfigHolder(config) {

    private var job: Job? = null

    fun cancelJob() {
        job?.cancel()
        job = null
    }

    fun <T : Any> extractPlayer(clazz: Class<T>, bridgeId: Any, callback: (T?) -> Unit) {
        MibeFenLogger.reportWarningFlag(
            "PlayerExtractor for type[${clazz.simpleName}] with params: \n\t $config \nwith config:\n\t ${configItem} started...",
            true
        )
        job = config.coroutineScope.launch {
            ensureActive()
            val playerExtracted = findView<T>(
                config.reflectionId,
                clazz,
                bridgeId,
                configItem.md
            )
            ensureActive()
            logExtractionResult(playerExtracted, clazz)
            // Deliver the result on the callback dispatcher
            withContext(config.callbackDispatcher) {
                callback(playerExtracted)
            }
        }
    }

    private fun <T : Any> logExtractionResult(playerExtracted: T?, clazz: Class<T>) {
        if (playerExtracted != null) {
            MibeFenLogger.reportFlag(
                message = "PlayerExtractor result[$playerExtracted] hasCode[${playerExtracted.hashCode()}]",
                flag = true
            )
        } else {
            MibeFenLogger.reportSevereFlag(
                message = "Can not extract Player[${clazz.simpleName}]",
                flag = true
            )
        }
    }
}
