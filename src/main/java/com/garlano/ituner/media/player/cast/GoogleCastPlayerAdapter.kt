/*
 * Adapts a GoogleCastMediaPlayer to the RemoteMediaPlayer interface. setDataSource only stores the
 * source and its title, subtitle and image URL. prepareAsync later bundles those four values into
 * a DataSourceInfo and hands it to the cast player, so setDataSource must be called first or nulls
 * are sent. Play, pause, seek and query calls are forwarded directly. Cast player events come back
 * through the inner PlayerListener, which relays them to the one OnStateListener set via
 * setOnStateListener. Connection status is mapped one-to-one from the cast enum to the
 * RemoteMediaPlayer enum.
 */
package com.garlano.ituner.media.player.cast

import android.content.Context

import com.garlano.coreprovider.cast.GoogleCastMediaPlayer
import com.garlano.ituner.cast.RemoteMediaPlayer
import com.garlano.mytunercustomplayer.AbstractMediaPlayer

import io.reactivex.Observable

class GoogleCastPlayerAdapter(val context: Context) : RemoteMediaPlayer {
    /**
     * Owned by this adapter; every playback control and query is delegated to it.
     */
    private val castMediaPlayer = GoogleCastMediaPlayer(context)
    /**
     * One listener instance is created per adapter and attached again on each prepareAsync.
     */
    private val castMediaPlayerListener = PlayerListener()
    /**
     * Stays null until setOnStateListener is called; PlayerListener uses safe calls, so events
     * arriving while it is null are dropped.
     */
    private var onState: AbstractMediaPlayer.OnStateListener? = null

    /**
     * These four values live only here until prepareAsync reads them; storing them does not touch
     * the cast player.
     */
    private var dataSource: String? = null
    private var metadataTitle: String? = null
    private var metadataSubtitle: String? = null
    private var metadataImageUrl: String? = null

    override fun setDataSource(source: String?, metadataTitle: String?, metadataSubtitle: String?, metadataImageUrl: String?) {
        this.dataSource = source
        this.metadataTitle = metadataTitle
        this.metadataSubtitle = metadataSubtitle
        this.metadataImageUrl = metadataImageUrl
    }

    override fun prepareAsync(automaticallyStartPlayback: Boolean, startPositionInMillis: Long) {
        // Uses whatever the last setDataSource stored, so any field never set is passed on as
        // null.
        val dataSourceInfo = GoogleCastMediaPlayer.DataSourceInfo(this.dataSource, this.metadataTitle, this.metadataSubtitle, this.metadataImageUrl)
        // The listener is set on every prepare, before the source is handed over.
        castMediaPlayer.setMediaListener(castMediaPlayerListener)
        castMediaPlayer.setDataSource(dataSourceInfo, automaticallyStartPlayback, startPositionInMillis)
    }

    override fun play() {
        castMediaPlayer.start()
    }

    override fun pause() {
        castMediaPlayer.pause()
    }

    override fun reset() {
        castMediaPlayer.reset()
    }

    override fun release() {
        castMediaPlayer.release()
    }

    override fun setVolume(volume: Float) {
    }

    override fun seekTo(time: Long) {
        castMediaPlayer.seekTo(time)
    }

    override fun seekToDefaultPosition() {
        castMediaPlayer.seekToDefaultPosition()
    }

    override fun isPlaying(): Boolean {
        return castMediaPlayer.isPlaying()
    }

    override fun isBuffering(): Boolean {
        return castMediaPlayer.isBuffering()
    }

    override fun getDuration(): Long {
        return castMediaPlayer.getDuration()
    }

    override fun getCurrentPosition(): Long {
        return castMediaPlayer.getCurrentPosition()
    }

    override fun initEqualizer() {
    }

    override fun setEqualizerPreset(bandNum: Short) {
    }

    override fun setOnStateListener(stateListener: AbstractMediaPlayer.OnStateListener?) {
        onState = stateListener
    }

    override fun setOnMetadataListener(metadataListener: AbstractMediaPlayer.OnMetadataListener?) {
    }

    override fun observeConnectionStatus(): Observable<RemoteMediaPlayer.ConnectionStatus> {
        return castMediaPlayer.observeConnectionStatus()
                .map {
                    // The `!!` throws NullPointerException if the upstream emits a null status;
                    // the `when` must cover every cast enum constant to compile as the mapped
                    // value.
                    when (it!!) {
                        GoogleCastMediaPlayer.ConnectionStatus.CONNECTING -> RemoteMediaPlayer.ConnectionStatus.CONNECTING
                        GoogleCastMediaPlayer.ConnectionStatus.DISCONNECTING -> RemoteMediaPlayer.ConnectionStatus.DISCONNECTING
                        GoogleCastMediaPlayer.ConnectionStatus.CONNECTED -> RemoteMediaPlayer.ConnectionStatus.CONNECTED
                        GoogleCastMediaPlayer.ConnectionStatus.NOT_CONNECTED -> RemoteMediaPlayer.ConnectionStatus.NOT_CONNECTED
                    }
                }
    }

    override fun getIcyMetadata(): String {
        return ""
    }

    /**
     * Being inner, it reads the adapter's current onState at each event, so a listener replaced
     * later still receives callbacks.
     */
    inner class PlayerListener : GoogleCastMediaPlayer.MediaPlayerListener {
        override fun onPrepared() {
            onState?.onPrepared()
        }

        override fun onPlayPauseChanged() {
            onState?.onPlayPauseChanged()
        }

        override fun onBufferingChanged(isBuffering: Boolean) {
            onState?.onBufferingChanged(isBuffering)
        }

        override fun onCompletion() {
            onState?.onCompletion()
        }

        override fun onError(what: Int, extra: Int) {
            // Passes the fixed source tag "REMOTE" and forwards what and extra unchanged.
            onState?.onError("REMOTE", what, extra)
        }

        override fun onSeekComplete() {
            onState?.onSeekComplete()
        }
    }

}
