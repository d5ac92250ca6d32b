/*
 * Switches a service between the foreground, with an ongoing media notification, and the
 * background, where the notification stays visible, or removes both. Notifications come from
 * MediaServiceNotificationManager and share one id, so each call replaces the previous one. A
 * local flag decides whether the service must first be started with startForegroundService.
 */
package com.garlano.ituner.media.service2.notification

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.garlano.ituner.media.service2.session.mapping.MediaServiceDisplayPlayable
import com.google.firebase.crashlytics.FirebaseCrashlytics

internal class ForegroundNotificationHelper(
    private val service: Service,
    private val notificationManager: MediaServiceNotificationManager
) {

    /**
     * Set only by moveToForegroundIfNecessary and cleared by the other public methods; it mirrors
     * calls made here, not the platform's own state.
     */
    private var serviceWasInForeground = false

    val isInForeground: Boolean
        get() = this.serviceWasInForeground

    init {
        FirebaseCrashlytics.getInstance().log("Creating notification helper")
    }

    fun showForegroundNotification(
        state: PlaybackStateCompat,
        dataSource: MediaServiceDisplayPlayable
    ) {
        val notification = this.notificationManager.getNotification(state, dataSource)
        // Starting the service keeps it running once clients unbind; on Android O and later a
        // service started this way must then call startForeground, which the next line does.
        this.moveToForegroundIfNecessary()
        this.serviceCompatStartForeground(SERVICE_NOTIFICATION_ID, notification)
    }

    fun showNonForegroundNotification(
        state: PlaybackStateCompat,
        dataSource: MediaServiceDisplayPlayable
    ) {
        // DETACH drops foreground status but leaves the notification on screen, so the notify
        // below updates it in place under the same id.
        ServiceCompat.stopForeground(this.service, ServiceCompat.STOP_FOREGROUND_DETACH)
        this.serviceWasInForeground = false

        val notification = this.notificationManager.getNotification(state, dataSource)
        this.notificationManager.notificationManager.notify(SERVICE_NOTIFICATION_ID, notification)
    }

    fun destroyNotification() {
        FirebaseCrashlytics.getInstance().log("Will call destroyNotification()")
        ServiceCompat.stopForeground(this.service, ServiceCompat.STOP_FOREGROUND_REMOVE)
        this.service.stopSelf()

        this.serviceWasInForeground = false
    }

    private fun moveToForegroundIfNecessary() {
        FirebaseCrashlytics.getInstance()
            .log("Will call moveToForegroundIfNecessary()   wasInForeground=${this.serviceWasInForeground}")
        if (!this.serviceWasInForeground) {
            ContextCompat.startForegroundService(
                this.service,
                Intent(this.service, this.service.javaClass)
            )
            this.serviceWasInForeground = true
        }
    }

    private fun serviceCompatStartForeground(
        notificationId: Int,
        notification: Notification
    ) {
        // From Android Q the media playback service type is passed with the foreground call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.service.startForeground(
                notificationId,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
            )
        } else {
            this.service.startForeground(notificationId, notification)
        }
    }

    companion object {
        private const val SERVICE_NOTIFICATION_ID = 34
    }
}
