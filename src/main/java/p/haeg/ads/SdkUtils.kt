package p.haeg.ads

import android.webkit.CookieManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.math.sqrt

/**
 * Coroutine, encoding and math helpers shared by the SDK.
 */
internal object SdkUtils {

    /**
     * One shared handler instance is returned to every caller.
     */
    private val exceptionHandler: CoroutineExceptionHandler = LoggingExceptionHandler()

    fun getExceptionHandler(): CoroutineExceptionHandler {
        return exceptionHandler
    }

    /**
     * Null is false; the length check rejects strings such as "TWF" before the regex runs, while
     * "TWFu" and "TQ==" pass.
     */
    fun isBase64(data: String?): Boolean {
        val baseRegex = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$"
        return data != null && data.length % 4 == 0 && data.matches(baseRegex.toRegex())
    }

    /**
     * Any exception thrown by getInstance makes this return false.
     */
    fun isCookieManagerAvailable(): Boolean {
        return runCatching { CookieManager.getInstance() }.isSuccess
    }

    /**
     * Population deviation, cut to a whole Long: for [2,4,4,4,5,5,7,9] the mean is 5, the variance
     * 4 and the result 2; an empty list gives 0.
     */
    fun standardDeviation(numArray: List<Long>): Long {
        if (numArray.isEmpty()) return 0L
        val mean: Double = numArray.sum().toDouble() / numArray.size
        return sqrt(
            numArray.asSequence().map { (it - mean) * (it - mean) }.average()
        ).toLong()
    }
}
