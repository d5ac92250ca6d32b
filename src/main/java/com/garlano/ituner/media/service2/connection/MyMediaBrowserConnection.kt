/*
 * Wraps a MediaBrowserCompat connection to the given browser service class and yields a
 * MediaControllerCompat once connected. connect() builds the browser; its connection callback then
 * creates the controller, registers the events callback on it and tells the connection listener.
 * Playback state and metadata events from the controller are fanned out to every registered data
 * listener. disconnect() unregisters and drops both controller and browser, so a later connect()
 * starts afresh.
 */
package com.garlano.ituner.media.service2.connection

import android.content.ComponentName
import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import timber.log.Timber
import java.util.ArrayList

class MyMediaBrowserConnection(
    private val context: Context,
    private val musicServiceClass: Class<out MediaBrowserServiceCompat>,
) {
    private var mediaBrowser: MediaBrowserCompat? = null
    var mediaController: MediaControllerCompat? = null
        private set

    private val connectionCallback = ConnectionStatusCallback()
    private val mediaEventsCallback = MediaEventsCallback()
    private var externalConnectionListener: ConnectionListener? = null
    private val externalDataListeners: MutableList<DataListener> = ArrayList()

    /**
     * True only when a browser exists and reports itself connected, so it is false before
     * connect() and after disconnect().
     */
    fun isConnected(): Boolean = mediaBrowser != null && mediaBrowser!!.isConnected

    fun connect() {
        Timber.d("connect()")
        // A repeated connect() does nothing while a browser exists, even one still connecting;
        // only disconnect() clears the field so a new browser can be built.
        if (mediaBrowser == null) {
            mediaBrowser = MediaBrowserCompat(
                context,
                ComponentName(context, musicServiceClass),
                connectionCallback,
                null
            )
            mediaBrowser!!.connect()
        }
    }

    fun disconnect() {
        Timber.d("disconnect()")
        // Unregistering before dropping the controller stops its callback from forwarding further
        // events to the data listeners.
        if (mediaController != null) {
            mediaController!!.unregisterCallback(mediaEventsCallback)
        }
        mediaController = null
        if (mediaBrowser != null) {
            mediaBrowser!!.disconnect()
        }
        mediaBrowser = null
    }

    fun setConnectionListener(listener: ConnectionListener?) {
        externalConnectionListener = listener
    }

    /**
     * The list does not check for duplicates, so adding a listener twice delivers each event
     * twice. A listener added after connection is primed at once with the controller's current
     * state and metadata; before that it only hears later events.
     */
    fun addMediaControllerListener(listener: DataListener) {
        externalDataListeners.add(listener)
        if (mediaController != null) {
            listener.onPlaybackStateChanged(mediaController!!.playbackState)
            listener.onMetadataChanged(mediaController!!.metadata)
        }
    }

    /**
     * Reads the browser's session token, so it runs from onConnected, once the browser is set and
     * connected.
     */
    private fun createMediaController(): MediaControllerCompat {
        mediaController = MediaControllerCompat(context, mediaBrowser!!.sessionToken)
        mediaController!!.registerCallback(mediaEventsCallback)
        return mediaController!!
    }

    /**
     * Clears only the playback state; listeners keep whatever metadata they last received.
     */
    private fun resetPlayerState() {
        for (listener in externalDataListeners) {
            listener.onPlaybackStateChanged(null)
        }
    }

    interface DataListener {
        fun onPlaybackStateChanged(state: PlaybackStateCompat?)
        fun onMetadataChanged(metadata: MediaMetadataCompat?)
    }

    interface ConnectionListener {
        fun onConnected(mediaController: MediaControllerCompat)
        fun onDisconnected()
    }

    inner class MediaEventsCallback : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            for (listener in externalDataListeners) {
                listener.onPlaybackStateChanged(state)
            }
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            for (listener in externalDataListeners) {
                listener.onMetadataChanged(metadata)
            }
        }

        /**
         * Listeners first get a null playback state, then the connection listener is told. The
         * controller and browser fields are left unchanged.
         */
        override fun onSessionDestroyed() {
            resetPlayerState()
            externalConnectionListener!!.onDisconnected()
        }
    }

    inner class ConnectionStatusCallback : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            // The controller is registered before the listener sees it, so it already forwards
            // events when handed over.
            val mediaController = createMediaController()
            externalConnectionListener?.onConnected(mediaController)
        }

        /**
         * Suspension and failure call no listener and leave every field as it is.
         */
        override fun onConnectionSuspended() {}
        override fun onConnectionFailed() {}
    }
}
