/*
 * Coroutine body that runs a query against the car media browser and sends the matches through the
 * pending search result. If the search throws, it sends an error with no extras instead.
 */
package com.garlano.ituner.media.service2

import android.support.v4.media.MediaBrowserCompat

import androidx.media.MediaBrowserServiceCompat

import com.garlano.ituner.media.service2.mediabrowser.CarMediaBrowser

import kotlinx.coroutines.CoroutineScope

import timber.log.Timber

internal class MediaService2OnSearchClosure(
    private val browser: CarMediaBrowser,
    private val query: String,
    private val result: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val found = browser.search(query)
            // A null search result is forwarded as null, and a non-null list is copied into a new
            // mutable list.
            result.sendResult(found?.toMutableList())
        }
        catch (e: Throwable) {
            Timber.e(e, "Unexpected error executing search")
            result.sendError(null)
        }
    }
}
