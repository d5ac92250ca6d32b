/*
 * Lazily gathers device and app details: a random UUID, the WebView user agent, the package name
 * and the version name. It also records once whether the stored last SDK version differs from one
 * fixed version string. A WebView has to be created on the main thread, so a caller on any other
 * thread blocks until the main dispatcher builds it.
 */
package p.haeg.ads

import com.mibefen.sdk.engine.MibeFen
import android.webkit.WebView
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

internal object DeviceInfo {

    var cachedUserAgent: String? = null

    val uuid by lazy {
        UUID.randomUUID()
    }

    // Off the main thread the user agent is read on the main dispatcher and awaited
    val userAgent by lazy {
        if (ClassUtils.isMainThread()) {
            loadUserAgent()
        } else {
            runBlocking {
                AppSession.lazyScope.async(Dispatchers.Main) {
                    loadUserAgent()
                }.await()
            }
        }
    }

    val packageName by lazy {
        MibeFen.getContext()?.packageName

    }

    val versionName by lazy {
        MibeFen.getContext()?.let {
            // This is null when there is no context, and empty when no version name is found.
            MibeFen.getContext()?.packageManager?.getPackageInfo(it.packageName, 0)?.versionName ?: ""
        }
    }

    /**
     * This is read once, when the object is initialized, so later writes to storage do not change
     * isValid().
     */
    private val isSdkVersionValid: Boolean = checkSdkVersion()

    private fun loadUserAgent(): String {
        return MibeFen.getContext()?.let {
            try {

                WebView(it).settings.userAgentString
            } catch (e: Exception) {
                // Failure yields an empty string, which the lazy userAgent then keeps for the life
                // of the process.
                MibeFenLogger.reportException(e)
                ""
            }
        } ?: ""
    }

    fun isValid(): Boolean  = isSdkVersionValid

    fun checkSdkVersion(): Boolean {
        // A missing key defaults to "0", which counts as valid.
        val lastVer = LocalStorage.getInstance().getString("sdk_last_version", "0")
        return "2.14.0" != lastVer
    }

}
