/*
 * Suspending function object that, when invoked in a coroutine, calls initAppLovin on the held
 * application.
 */
package com.garlano.ituner

import kotlinx.coroutines.CoroutineScope

internal class MyApplicationInitAdAdaptersClosure2x6(
    private val application: MyApplication
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(coroutineScope: CoroutineScope) {
        application.initAppLovin()
    }
}
