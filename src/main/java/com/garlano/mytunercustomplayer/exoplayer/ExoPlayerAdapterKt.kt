/*
 * Helpers for ExoPlayerAdapter. One turns a stream URL into a MediaSource whose type is chosen
 * from the URL. The other pulls the ICY stream title out of a Metadata list.
 */
@file:JvmName("ExoPlayerAdapterKt")

package com.garlano.mytunercustomplayer.exoplayer

import android.net.Uri

import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Metadata
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.rtsp.RtspMediaSource
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import androidx.media3.extractor.metadata.icy.IcyInfo

import com.garlano.mytunercustomplayer.exoplayer.exceptions.UnsupportedStreamTypeException

import timber.log.Timber

/**
 * The HTTP factory uses 8-second connect and read timeouts and follows redirects between http and
 * https. The type comes from the path alone, so ".../live.m3u8?token=x" resolves to HLS, and an
 * unrecognised extension resolves to TYPE_OTHER, which means progressive. RTSP builds its own
 * transport and ignores the HTTP factory. Any other type throws UnsupportedStreamTypeException.
 * The media item keeps the original URI, query included.
 */
internal fun buildMediaSourceFromUri(url: String): MediaSource {
    val streamingMediaUri = Uri.parse(url)

    val dataSourceFactory = DefaultHttpDataSource.Factory()
        .setUserAgent(null)
        .setConnectTimeoutMs(8000)
        .setReadTimeoutMs(8000)
        .setAllowCrossProtocolRedirects(true)

    // The query string is ignored when inferring the stream type
    val uri = streamingMediaUri.buildUpon().clearQuery().build()
    val streamType = Util.inferContentType(uri)

    val errorHandlingPolicy = getErrorHandlingPolicy()

    val sourceFactory: MediaSource.Factory = when (streamType) {
        C.TYPE_DASH -> DashMediaSource.Factory(dataSourceFactory)
        C.TYPE_SS -> SsMediaSource.Factory(dataSourceFactory)
        C.TYPE_HLS -> HlsMediaSource.Factory(dataSourceFactory)
        C.TYPE_RTSP -> RtspMediaSource.Factory()
        C.TYPE_OTHER -> ProgressiveMediaSource.Factory(dataSourceFactory)
        else -> throw UnsupportedStreamTypeException(streamType)
    }.setLoadErrorHandlingPolicy(errorHandlingPolicy)

    return sourceFactory.createMediaSource(MediaItem.fromUri(streamingMediaUri))
}

/**
 * The argument is the minimum loadable retry count, so each failed load is retried at least 10
 * times before the error surfaces.
 */
private fun getErrorHandlingPolicy(): LoadErrorHandlingPolicy {
    return DefaultLoadErrorHandlingPolicy(10)
}

/**
 * The last IcyInfo entry wins. For [IcyInfo "A", other, IcyInfo "B"] the result is "B". If that
 * last entry's title is null the result is empty, even when an earlier entry had a title. Other
 * entry types are only logged.
 */
internal fun Metadata.getIcyMetadataString(): String {
    var computedToString: String? = null

    for (i in 0 until this.length()) {
        when (val meta = this[i]) {
            is IcyInfo -> computedToString = meta.title
            else -> Timber.w("Unrecognized metadata format => ${meta::class.java.name}")
        }
    }

    return computedToString.orEmpty()
}
