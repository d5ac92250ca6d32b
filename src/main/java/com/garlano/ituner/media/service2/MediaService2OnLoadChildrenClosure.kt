/*
 * Coroutine body that loads a node's children from the car media browser and delivers them through
 * the pending media browser result. Afterwards it records the node id on the service.
 */
package com.garlano.ituner.media.service2

import android.support.v4.media.MediaBrowserCompat

import androidx.media.MediaBrowserServiceCompat

import com.garlano.ituner.media.service2.mediabrowser.CarMediaBrowser

import kotlinx.coroutines.CoroutineScope

import timber.log.Timber

internal class MediaService2OnLoadChildrenClosure(
    private val browser: CarMediaBrowser,
    private val parentId: String,
    private val result: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>,
    private val service: MediaService2
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        service.run {
            try {
                val nodeInfo = browser.loadChildren(parentId)

                // A null list from the browser is sent as a null result, not as an empty one.
                result.sendResult(nodeInfo?.toMutableList())
            }
            catch (e: Throwable) {
                Timber.e(e, "Unexpected error loading children")

                // Sending the error may itself fail if the result was already handled
                runCatching {
                    result.sendError(null)
                }
            }

            // This runs after success and failure alike, because the catch above takes every
            // throwable.
            latestParentId = parentId
        }
    }
}
