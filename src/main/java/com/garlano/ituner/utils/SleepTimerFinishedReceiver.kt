/*
 * Ends a sleep timer when its broadcast arrives: the stored start timestamp is reset to 0 and
 * playback is told to stop through a media-button intent. The companion builds the explicit intent
 * that targets this receiver with the matching action.
 */
package com.garlano.ituner.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.session.MediaButtonReceiver
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers

class SleepTimerFinishedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        context ?: return

        intent ?: return

        when (intent.action) {
            ACTION_STOP_TIMER -> {
                PreferencesHelpers.setLongSetting(
                        context, R.string.pref_key_sleep_timer_started_timestamp, 0
                    )

                // ACTION_STOP is delivered as a media-button event to the app's media button
                // receiver, not called on the player directly.
                MediaButtonReceiver.buildMediaButtonPendingIntent(
                        context, PlaybackStateCompat.ACTION_STOP
                    ).send()
            }
        }
    }

    companion object {
        const val ACTION_STOP_TIMER = "com.tordato.action.ACTION_STOP_TIMER"

        fun intent(context: Context): Intent {
            val intent = Intent(context, SleepTimerFinishedReceiver::class.java)
            intent.action = ACTION_STOP_TIMER

            return intent
        }
    }
}
