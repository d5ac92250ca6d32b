package p.haeg.ads

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Before Android 11 no exit reasons are kept, so ANRs are seen live: a watchdog posts to the main
 * thread and, when the post has not run after the timeout, reports the main thread's stack.
 */
internal object LegacyAnrMonitor {
    private const val TIMEOUT_MS = 5000L
    private val started = AtomicBoolean(false)

    fun start(report: (String) -> Unit) {
        if (!started.compareAndSet(false, true)) return
        val main = Handler(Looper.getMainLooper())
        AppSession.lazyScope.launch(Dispatchers.IO) {
            while (true) {
                val answered = AtomicBoolean(false)
                main.post { answered.set(true) }
                delay(TIMEOUT_MS)
                if (!answered.get()) {
                    val stack = Looper.getMainLooper().thread.stackTrace
                    report(stack.joinToString("\n") { "    at $it" }.let { "\"main\" tid=1 Blocked)\n$it" })
                    while (!answered.get()) delay(TIMEOUT_MS)
                }
            }
        }
    }
}
