/*
 * Extends the media player contract with an observable stream of connection states, from not
 * connected through connecting, connected and disconnecting.
 */
package com.garlano.ituner.cast

import com.garlano.mytunercustomplayer.AbstractMediaPlayer
import io.reactivex.Observable

interface RemoteMediaPlayer : AbstractMediaPlayer {

    enum class ConnectionStatus {
        NOT_CONNECTED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING
    }

    fun observeConnectionStatus(): Observable<ConnectionStatus>
}
