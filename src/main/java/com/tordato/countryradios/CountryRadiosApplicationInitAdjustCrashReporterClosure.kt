/*
 * Error callback that records each received Throwable as a non-fatal exception in Firebase
 * Crashlytics.
 */
package com.tordato.countryradios

import com.google.firebase.crashlytics.FirebaseCrashlytics

object CountryRadiosApplicationInitAdjustCrashReporterClosure : (Throwable) -> Unit {

    override fun invoke(cause: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(cause)
    }
}
