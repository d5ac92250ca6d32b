package com.garlano.ituner

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Runs [block]; what it throws is reported to crash reporting instead of stopping the caller. */
fun runWithCrashlytics(block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}
