/*
 * Callback contract for a changed stream title, which may be null.
 */
package com.garlano.ituner.media.player.listeners

interface MetadataListener {
    fun onMetadataUpdate(title: String?)
}
