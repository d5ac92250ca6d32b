/*
 * Suspending function object that calls initInMobi on the application, passing along the GDPR flag
 * and TC string fixed at construction.
 */
package com.garlano.ituner

import kotlinx.coroutines.CoroutineScope

internal class MyApplicationInitAdAdaptersClosure2x7(
    private val application: MyApplication,
    private val insideGdpr: Boolean,
    private val tcString: String
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(coroutineScope: CoroutineScope) {
        application.initInMobi(insideGdpr, tcString)
    }
}
