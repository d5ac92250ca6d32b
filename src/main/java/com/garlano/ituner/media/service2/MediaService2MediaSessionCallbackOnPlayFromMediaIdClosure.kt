/*
 * Suspend coroutine body that, when run, only sends the play-clicked trace through the shared
 * application instance.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.MyApplication

import kotlinx.coroutines.CoroutineScope

internal class MediaService2MediaSessionCallbackOnPlayFromMediaIdClosure : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MyApplication.instance.sendPlayClickedTrace()
    }
}
