/*
 * Error callback that writes each Throwable to the Timber error log and reports it to Firebase
 * Crashlytics.
 */
package com.tordato.countryradios

import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

object CountryRadiosApplicationInitMyTrafficStopSdkClosure1x1 : (Throwable) -> Unit {

    override fun invoke(cause: Throwable) {
        Timber.e(cause)
        FirebaseCrashlytics.getInstance().recordException(cause)
    }
}
