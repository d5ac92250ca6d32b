/*
 * Foreground service that raises an alarm. onCreate makes sure the alarm notification channel
 * exists on API 26 and above. It then posts a high-priority alarm notification whose full-screen
 * intent opens AlarmActivity, and enters the foreground with it. Finally it connects to
 * MediaService2 through MyMediaBrowserConnection and sends "COMMAND_PLAY_ALARM" once connected.
 * The connection is kept in a field so onDestroy can disconnect it. onBind returns null, so the
 * service can only be started, not bound.
 */
package com.garlano.ituner.media.service2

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
import android.os.IBinder
import android.support.v4.media.session.MediaControllerCompat
import android.text.format.DateFormat
import android.util.Log

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.os.ConfigurationCompat

import com.garlano.ituner.application.activities.AlarmActivity
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.itunerlib.R

import java.util.Calendar

internal val TAG = AlarmService::class.java.simpleName

/**
 * Shared by createChannel and the notification builder; both must use the same id for the
 * notification to land in this channel.
 */
private const val CHANNEL_ID = "AlarmChannel"

class AlarmService : Service() {

    private var mediaBrowserConnection: MyMediaBrowserConnection? = null
    private var notificationManager: NotificationManager? = null

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // Kept in a field because createChannel reads it after onCreate has assigned it.
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26; on older versions NotificationCompat
        // ignores the channel id.
        if(isAndroidOOrHigher()) {
            createChannel()
        }
        val notification = buildNotification()
        val notificationId = 35
        // The service becomes foreground with the alarm notification before the media connection
        // is started.
        startForeground(notificationId, notification)
        launchAlarmOnMediaService()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Relies on launchAlarmOnMediaService having assigned the field during onCreate.
        mediaBrowserConnection!!.disconnect()
    }

    private fun isAndroidOOrHigher() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel() {
        // An existing channel is reused as is; once created, its importance, lights and vibration
        // settings cannot be changed by the app.
        if (notificationManager!!.getNotificationChannel(CHANNEL_ID) == null) {
            val name = "Alarm clock"
            val description = "Alerts that are displayed when the alarm is active"
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(CHANNEL_ID, name, importance)
            mChannel.description = description
            mChannel.enableLights(true)
            mChannel.lightColor = Color.RED
            mChannel.enableVibration(true)
            mChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            // The channel plays no sound of its own.
            mChannel.setSound(null, null)

            (notificationManager ?: null)!!.createNotificationChannel(mChannel)

            Log.d(TAG, "createChannel: New channel created")
        } else {
            Log.d(TAG, "createChannel: Existing channel reused")
        }
    }

    private fun buildNotification(): Notification {

        val intent = Intent(this, AlarmActivity::class.java)
        // NO_HISTORY keeps AlarmActivity out of the back stack once the user leaves it.
        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        // FLAG_IMMUTABLE exists only from API 23; with request code 0, FLAG_UPDATE_CURRENT
        // replaces the extras of a matching pending intent.
        val alarm = PendingIntent.getActivity(this, 0, intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                else PendingIntent.FLAG_UPDATE_CURRENT)

        // The first configured locale formats the title string.
        val locale = ConfigurationCompat.getLocales(resources.configuration)[0]
        val calendar = java.util.Calendar.getInstance()
        // Seconds and milliseconds are cleared so only hours and minutes matter. For example,
        // 7:05:42 becomes "<alarm label>: 7:05 AM" or "…: 07:05", following the user's 12/24-hour
        // setting.
        calendar.set(java.util.Calendar.SECOND, 0)
        calendar.set(java.util.Calendar.MILLISECOND, 0)
        val alarmText = String.format(locale,
                "%s: %s",
                getString(R.string.TRANS_PREF_ALARM),
                DateFormat.getTimeFormat(this).format(calendar.time))

        // The full-screen intent with highPriority true lets the alarm screen open directly.
        // DEFAULT_ALL affects sound and vibration only below API 26; from 26 on, the channel
        // settings govern.
        return NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(alarmText)
                .setSmallIcon(R.drawable.ic_status)
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setFullScreenIntent(alarm, true)
                .build()
    }

    /**
     * Creates the connection and stores it in the field before connecting, so onDestroy can reach
     * it. Each onConnected callback sends the play-alarm command with no extras and no result
     * receiver.
     */
    private fun launchAlarmOnMediaService() {
        (MyMediaBrowserConnection(this, MediaService2::class.java).also { mediaBrowserConnection = it }
                .also {
                    it.setConnectionListener(object : MyMediaBrowserConnection.ConnectionListener {
                        override fun onConnected(mediaController: MediaControllerCompat) {
                            mediaController.sendCommand("COMMAND_PLAY_ALARM", null,null)
                        }

                        override fun onDisconnected() {

                        }
                    })
                }).connect()
    }

}
