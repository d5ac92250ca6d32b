package com.garlano.coreprovider

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds (work started on other threads posts back to it). */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 8_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    assertTrue("condition not reached", done())
}
