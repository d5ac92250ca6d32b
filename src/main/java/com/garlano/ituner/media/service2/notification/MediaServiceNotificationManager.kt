/*
 * Builds the media-style notification for the playback service and owns the notification channel
 * it is posted on. On construction it creates the channel on API 26+ if it is missing. Each
 * getNotification call assembles a fresh builder with title, subtitle, launcher icon, a play or
 * pause button chosen from the playback state, and stop intents for dismissal. Buttons and stop
 * intents go through MediaButtonReceiver as media button intents, so they reach the media session
 * rather than this class.
 */
package com.garlano.ituner.media.service2.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver
import com.garlano.ituner.media.service2.session.PlaybackStateUtils
import com.garlano.ituner.media.service2.session.mapping.MediaServiceDisplayPlayable
import com.garlano.itunerlib.R
import timber.log.Timber

internal class MediaServiceNotificationManager(
    private val context: Service,
    private val sessionToken: MediaSessionCompat.Token
) {

    /**
     * Exposed so ForegroundNotificationHelper can post notifications directly when the service is
     * not in the foreground.
     */
    val notificationManager =
        this.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Both actions are created once per instance and reused by every notification; only the choice
     * between them changes.
     */
    private val actionPlay = NotificationCompat.Action(
        R.drawable.ic_media_play_dark,
        this.context.getString(R.string.content_description_player_play),
        MediaButtonReceiver.buildMediaButtonPendingIntent(
            this.context,
            PlaybackStateCompat.ACTION_PLAY
        )
    )

    private val actionPause = NotificationCompat.Action(
        R.drawable.ic_media_pause_dark,
        this.context.getString(R.string.content_description_player_pause),
        MediaButtonReceiver.buildMediaButtonPendingIntent(
            this.context,
            PlaybackStateCompat.ACTION_PAUSE
        )
    )

    init {
        // Runs before any notification is built, since builders reference CHANNEL_ID and on API
        // 26+ a notification posted to a missing channel is not shown.
        if (this.isAndroidOOrHigher()) {
            createChannel()
        }
    }

    fun getNotification(
        state: PlaybackStateCompat,
        dataSource: MediaServiceDisplayPlayable
    ): Notification = buildNotification(state, dataSource).build()

    private fun buildNotification(
        state: PlaybackStateCompat,
        dataSource: MediaServiceDisplayPlayable
    ): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(this.context, CHANNEL_ID)

        builder.setContentTitle(dataSource.title)
            .setContentText(dataSource.subtitle)

        val bitmap =
            BitmapFactory.decodeResource(this.context.resources, NOTIFICATION_BITMAP_DEFAULT)
        builder.setLargeIcon(bitmap)

        // Swiping the notification away sends ACTION_STOP, the same intent the MediaStyle cancel
        // button uses.
        builder.setDeleteIntent(this.getKillIntent(this.context))
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        val showActions = this.applyVariableActionButtons(builder, state)
        this.applyMediaStyleToNotification(builder, showActions)

        return builder

    }

    private fun applyVariableActionButtons(
        builder: NotificationCompat.Builder,
        state: PlaybackStateCompat
    ): IntArray {
        // Exactly one action is added, so the result is [0]: the index is taken from the list size
        // before adding, which is zero here, and marks that single button for the compact view.
        val iconIndexes = ArrayList<Int>(3)

        builder.addAction(
            if (PlaybackStateUtils.isLoadingOrPlaying(state)) {
                this.actionPause
            } else {
                this.actionPlay
            }
        )

        iconIndexes.add(iconIndexes.size)

        return iconIndexes.toIntArray()
    }

    private fun applyMediaStyleToNotification(
        builder: NotificationCompat.Builder,
        showActions: IntArray
    ) {
        // MediaStyle is not applied on Huawei devices running Lollipop
        if (!this.isHuaweiWithAndroidLollipop()) {
            val style = MediaStyle()
            style.setMediaSession(this.sessionToken)
            style.setShowActionsInCompactView(*showActions.copyOf(showActions.size))
            style.setShowCancelButton(true)
            style.setCancelButtonIntent(this.getKillIntent(this.context))
            builder.setStyle(style)
        }
        // The small icon and content intent are set whether or not MediaStyle is applied.
        builder.setSmallIcon(R.drawable.ic_status)

        // No content intent is set when the package has no launcher activity.
        this.getLaunchIntent()?.let { builder.setContentIntent(it) }
    }

    private fun isAndroidOOrHigher(): Boolean {
        return Build.VERSION.SDK_INT >= 26 // Build.VERSION_CODES.O
    }

    private fun isHuaweiWithAndroidLollipop(): Boolean {
        val sdkVersion = Build.VERSION.SDK_INT
        val isLOrLMR1 = (sdkVersion == 21 || sdkVersion == 22)
        val isHuaweiDevice = Build.MANUFACTURER.equals("huawei", true)

        return isLOrLMR1 && isHuaweiDevice
    }

    private fun getKillIntent(context: Context): PendingIntent {
        return MediaButtonReceiver.buildMediaButtonPendingIntent(
            context,
            PlaybackStateCompat.ACTION_STOP
        )
    }

    private fun getLaunchIntent(): PendingIntent? {
        // SINGLE_TOP brings an already top-most launcher activity forward instead of stacking a
        // new copy.
        return this.context.packageManager.getLaunchIntentForPackage(this.context.packageName)?.apply {
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }?.let { notificationIntent ->
            PendingIntent.getActivity(
                this.context,
                CONTENT_INTENT_REQUEST_CODE,
                notificationIntent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // CANCEL_CURRENT drops any earlier PendingIntent with the same request code so
                    // the new one replaces it; FLAG_IMMUTABLE is added from Android M, where it
                    // first exists.
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                } else {
                    PendingIntent.FLAG_CANCEL_CURRENT
                }
            )
        }
    }

    @RequiresApi(26)
    private fun createChannel() {
        // An existing channel is left untouched, so the name, importance, lights and vibration
        // below only take effect when the channel is first created.
        if (this.notificationManager.getNotificationChannel(CHANNEL_ID) != null) {
            Timber.d("createChannel: Existing channel reused")
        } else {
            val channelName: CharSequence = "MediaSession"
            val channelDescription = "MediaSession and MediaPlayer"
            val channelImportance = NotificationManager.IMPORTANCE_LOW
            val channelNeedsLight = true

            val notificationChannel =
                NotificationChannel(CHANNEL_ID, channelName, channelImportance).apply {
                    description = channelDescription
                    enableLights(channelNeedsLight)
                    lightColor = Color.RED
                    enableVibration(true)
                    vibrationPattern =
                        longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
                }

            this.notificationManager.createNotificationChannel(notificationChannel)
            Timber.d("createChannel: New channel created")
        }
    }

    companion object {
        /**
         * Derived from the class's package, so the id stays the same across instances and app
         * restarts.
         */
        private val CHANNEL_ID = MediaServiceNotificationManager::class.java.`package`.toString() + ".channel"
        private val NOTIFICATION_BITMAP_DEFAULT = R.mipmap.ic_launcher
        private const val CONTENT_INTENT_REQUEST_CODE = 501
    }
}
