/*
 * Handles the broadcast that asks to play an item from the recent-content notification. onReceive
 * checks the action and parses the media id, then cancels the notification. It calls goAsync so
 * the broadcast stays alive, and connects to MediaService2. When the connection is made, the
 * callback asks the session to play the item and logs the tapped position. It then disconnects and
 * finishes the pending result.
 */
package com.tordato.countryradios.notifications.recentcontent

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v4.media.session.MediaControllerCompat

import com.garlano.ituner.MyApplication
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId

import timber.log.Timber

class RecentContentActionReceiver : BroadcastReceiver() {

    companion object {
        const val ACTION_PLAY_ID = "com.tordato.recentcontent.ACTION_PLAY_ID"
        const val EXTRA_MEDIA_ID = "com.tordato.recentcontent.EXTRA_MEDIA_ID"
        const val EXTRA_ITEM_POSITION = "com.tordato.recentcontent.EXTRA_ITEM_POSITION"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Guard clauses
        context ?: return
        intent ?: return
        if (intent.action != ACTION_PLAY_ID) return

        // A missing or unparsable id returns here, before goAsync, so there is no pending result
        // to finish.
        val mediaId = MediaServiceMediaId.fromMediaId(intent.getStringExtra(EXTRA_MEDIA_ID))
        if (mediaId == null) {
            Timber.d("Media ID is missing or invalid, cannot play recent content")
            return
        }

        // Cancel notification
        RecentContentNotificationBuilder.cancelNotification(context)

        // From here on, the pending result must be finished by the callback, because onReceive
        // returns before playback starts.
        val pendingResult = goAsync()
        // Defaults to 0 when the notification did not supply a position.
        val itemPosition = intent.getIntExtra(EXTRA_ITEM_POSITION, 0)

        // Connect to our MediaService and play the item once connected
        val mediaBrowserConnection = MyMediaBrowserConnection(context.applicationContext, MediaService2::class.java)
        mediaBrowserConnection.setConnectionListener(
            MediaServiceConnectionCallback(
                mediaBrowserConnection,
                pendingResult,
                mediaId,
                itemPosition
            )
        )
        mediaBrowserConnection.connect()
    }

    class MediaServiceConnectionCallback(
        var connection: MyMediaBrowserConnection,
        var pendingResult: PendingResult,
        val mediaId: MediaServiceMediaId,
        val itemPosition: Int
    ) : MyMediaBrowserConnection.ConnectionListener {
        /**
         * Ensures the connection is disconnected and the pending result finished at most once.
         */
        var isFinished = false

        override fun onConnected(mediaControllerCompat: MediaControllerCompat) {
            mediaControllerCompat.transportControls.playFromMediaId(mediaId.toMediaSessionId(), null)
            // An analytics failure is swallowed so that finish() still runs.
            kotlin.runCatching {
                MyApplication.getInstance().analyticsManager
                    .clickedSuggestionsNotificationPlayable(itemPosition)
            }

            finish()
        }

        fun finish() {
            if (isFinished) return // Just in case, cannot finish more than once
            isFinished = true

            // Cleanup loose ends
            connection.disconnect()
            pendingResult.finish()
        }

        override fun onDisconnected() {
            // Nothing to do
        }
    }
}
