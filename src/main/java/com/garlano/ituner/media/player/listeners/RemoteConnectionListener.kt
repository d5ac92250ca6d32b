/*
 * Callback contract that reports both connected and connecting flags at once.
 */
package com.garlano.ituner.media.player.listeners

interface RemoteConnectionListener {
    fun onConnectionChanged(isConnected: Boolean, isConnecting: Boolean)
}
