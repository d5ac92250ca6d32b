/*
 * Watches for app-not-responding events and forwards their thread dumps for upload.
 * startMonitoring picks a collector by platform level, and both collectors feed reportAnr, which
 * filters and classifies each trace before CrashUploader.send; reportCause routes an AnrError's
 * cause the same way.
 */
package p.haeg.ads

import android.content.Context
import android.os.Build
import kotlinx.coroutines.CoroutineDispatcher

internal object AnrMonitor {

    fun startMonitoring(appContext: Context?, ioDispatcher: CoroutineDispatcher) {
        try {
            if (appContext == null) return
            val deviceInfo = DeviceInfo
            val packageName = deviceInfo.packageName
            if (!ClassUtils.isPackageValid(
                    appContext,
                    packageName
                )
            ) return

            // On R and later, the collector supplies a trace and thread id; the legacy path passes
            // only the trace, so tid defaults to "ANR".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                AnrReporter.collectAnr(appContext, ioDispatcher) { trace, tid ->
                    reportAnr(trace, tid)
                }
            } else {
                LegacyAnrMonitor.start { reportAnr(it) }
            }
        } catch (ex: Exception) {
            // Exceptions from setup are reported here instead of reaching the caller.
            MibeFenLogger.reportThrowable(ex)
        }
    }

    fun reportCause(r: AnrError) {
        r.cause?.let { ClassUtils.describe(it)?.let  { reportAnr(it) } }
    }

    fun reportAnr(trace: String, tid: String = "ANR") {
        // Dumps whose thread header shows a runnable thread are skipped; stacks touching the SDK
        // count as SDK ANRs, the rest are sampled.
        val parts = Regex("\\)").split(trace, 2)
        // The split at the first ")" separates the thread header from the stack, so a trace with
        // no ")" gives one part and is dropped.
        if (parts.size > 1 &&
            !parts[0].contains("state = RUNNABLE") &&
            !parts[0].contains("tid=1 Runnable")
        ) {
            if (!parts[1].contains("p.haeg.ads") && !parts[1].contains("com.mibefen")) {
                if (ClassUtils.sample(0.1))
                    CrashUploader.send(
                        VerificationErrorType.APP_ANR,
                        tid,
                        trace
                    )
            } else {
                CrashUploader.send(
                    VerificationErrorType.SDK_ANR,
                    tid,
                    trace
                )
            }
        }
    }


}
