/*
 * Scans the app's historical process exit reasons for an ANR and reads its trace. It passes the
 * main thread's stack section to the report callback, tagged "ANR" with the process id appended.
 * collectAnr launches the scan on the given dispatcher under a one-minute timeout, and
 * readTraceAndReport cuts the trace. The shared anrReported flag is set only after a successful
 * cut, so later calls return early. A failed cut reports the whole trace as "ANR_TRACE_TOTAL" and
 * leaves the flag clear.
 */
package p.haeg.ads

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.atomic.AtomicBoolean
import java.util.stream.Collectors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

@RequiresApi(Build.VERSION_CODES.R)
object AnrReporter {

    private val anrReported = AtomicBoolean(false)

    @RequiresApi(Build.VERSION_CODES.R)
    fun collectAnr(context: Context, dispatcher: CoroutineDispatcher, report: (String, String) -> Unit) {
        launchAnrScan(context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager, dispatcher, report)
    }

    private fun launchAnrScan(manager: ActivityManager, dispatcher: CoroutineDispatcher, report: (String, String) -> Unit) {
        if (anrReported.get()) return
        AppSession.lazyScope.launch(dispatcher) {
            // 1 * 60 * 1000 ms is one minute, covering both the exit-reason lookup and the trace
            // read.
            withTimeout(1 * 60 * 1000) {
                try {
                    // A null package and zeros ask for this package's records for any pid with no
                    // count limit; first throws NoSuchElementException when no record has reason
                    // ANR.
                    val info: ApplicationExitInfo = manager.getHistoricalProcessExitReasons(null, 0, 0)
                        .first { it.reason == ApplicationExitInfo.REASON_ANR }

                    readTraceAndReport(info, report)
                } catch (e: NoSuchElementException) {
                    MibeFenLogger.reportFlag(
                        "No ANR report was found in HistoricalProcessExitReasons",
                        true
                    )
                }
            }
        }
    }

    private fun readTraceAndReport(info: ApplicationExitInfo, report: (String, String) -> Unit) {
        try {
            if (anrReported.get()) return
            info.traceInputStream?.use { inputStream ->
                InputStreamReader(inputStream).use { streamReader ->
                    BufferedReader(streamReader).use { bufferedReader ->
                        val result = bufferedReader.lines()
                            .collect(Collectors.joining("\n"))
                        try {
                            val tracesArr = result.split("\n")
                            val firstLineInMainProcess =
                                tracesArr.first { it.startsWith("\"main\"") }
                            val mainOnwards =
                                result.substring(result.indexOf(firstLineInMainProcess))
                            val mainOnwardsArr =
                                mainOnwards.split("\n")
                            // The main thread section ends before the line that precedes the first blank line
                            val firstEmptyLine =
                                mainOnwardsArr[mainOnwardsArr.indexOfFirst { it == "" } - 1]
                            report(mainOnwards.substring(
                                0,
                                mainOnwards.indexOf(firstEmptyLine)
                            ) + "ProcessId = ${info.pid}\n",
                                "ANR")
                            anrReported.set(true)
                        } catch (e: Exception) {
                            report(result, "ANR_TRACE_TOTAL")
                            MibeFenLogger.reportException(e)
                        }
                    }
                }
            }
        } catch (e: IOException) {
            MibeFenLogger.reportException(e)
        }
    }
}
