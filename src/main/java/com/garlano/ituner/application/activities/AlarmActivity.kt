/*
 * Shows a full-screen alarm screen over the lock screen with the current track's title, subtitle
 * and artwork, and offers dismiss, snooze and keep-playing buttons. onCreate builds the binding
 * and a MyMediaBrowserConnection to MediaService2, and registers one MediaSessionListener as both
 * its connection listener and its controller listener. onStart connects and onStop disconnects.
 * Each connection, playback-state or metadata callback calls updateViews, which rereads the
 * controller's metadata and falls back to a placeholder when there is no controller or no playable
 * data.
 */
package com.garlano.ituner.application.activities

import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.garlano.ituner.media.service2.AlarmService
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.media.service2.session.mapping.MediaServicePlayable
import com.garlano.ituner.utils.AlarmScheduler
import com.garlano.itunerlib.R
import com.garlano.itunerlib.databinding.ActivityAlarmBinding
import com.tordato.picasso.transformations.BlurTransformation
import com.squareup.picasso.Picasso

import java.lang.ref.WeakReference

import timber.log.Timber

class AlarmActivity : AppCompatActivity() {
    private lateinit var binding: ActivityAlarmBinding

    private lateinit var mediaBrowserConnection: MyMediaBrowserConnection

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAlarmBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Showing when locked
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )

        // configureButtons runs before mediaBrowserConnection is assigned; this works because the
        // click lambdas read the field only when tapped, after onCreate has finished.
        configureButtons()

        mediaBrowserConnection = MyMediaBrowserConnection(
            this,
            MediaService2::class.java,
        ).also {
            // The listener holds the activity only weakly, so its callbacks turn into no-ops once
            // the activity has been collected.
            val listener = MediaSessionListener(WeakReference(this))
            it.setConnectionListener(listener)
            it.addMediaControllerListener(listener)
        }
    }

    /** Update UI and connect to service when becomes active */
    override fun onStart() {
        super.onStart()
        // Views are refreshed before connecting; if the controller is still null the placeholder
        // shows until onConnected calls updateViews again.
        updateViews()
        mediaBrowserConnection.connect()
    }

    /** Disconnect when becomes inactive */
    override fun onStop() {
        super.onStop()
        mediaBrowserConnection.disconnect()
    }

    private fun finishActivityCompat() {
        // Besides finishing, this also removes the activity's task from the recent-tasks list.
        finishAndRemoveTask()
    }

    private fun configureButtons() = with(binding) {
        btnDismissAlarm.setOnClickListener {
            // With no controller the stop call is skipped, but the activity still closes.
            mediaBrowserConnection.mediaController?.transportControls?.stop()
            finishActivityCompat()
        }

        btnSnoozeAlarm.setOnClickListener {
            mediaBrowserConnection.mediaController?.transportControls?.stop()
            // Playback is stopped first, then the snooze is scheduled before the screen closes.
            AlarmScheduler.snoozeAlarm(this@AlarmActivity)
            finishActivityCompat()
        }

        btnKeepPlaying.setOnClickListener {
            // Playback is left running; the activity finishes and the app's launch intent, if the
            // package manager returns one, is started from the application context, with any error
            // logged instead of thrown.
            finish()
            try {
                packageManager.getLaunchIntentForPackage(packageName)?.let {
                    applicationContext.startActivity(it)
                }
            } catch (e: Throwable) {
                Timber.e(e, "Unexpected error while relaunching app")
            }
        }
    }

    /**
     * When called binds UI data with already received player data
     */
    private fun updateViews() {
        val controller = mediaBrowserConnection.mediaController

        // Stopping/dead
        if (controller == null) {
            showEmptyPlaceholder()
            return
        }

        // Metadata reproducible
        val playableData: MediaServicePlayable? =
            MediaMetadataUtils.fromMetadataToPlayable(controller.metadata)
        // A controller whose metadata cannot be mapped to a playable gets the same placeholder as
        // a missing controller.
        if (playableData == null) {
            showEmptyPlaceholder()
            return
        }

        val musicMetadata = playableData.metadata
        val image1 = musicMetadata?.albumCoverUrl ?: ""
        val image2 = playableData.artworkUrl ?: ""
        // Empty strings count as missing, so the album cover wins, then the artwork, else null;
        // for example an empty cover and artwork "x" gives "x".
        val imageUrl = if (image1.isNotEmpty()) {
            image1
        } else if (image2.isNotEmpty()) {
            image2
        } else {
            null
        }
        showPlayableData(
            title = playableData.title,
            subtitle = if ((musicMetadata?.displayString?.toString() ?: "").isNotEmpty()) {
                musicMetadata?.displayString
            } else {
                playableData.subtitle
            },
            icon = imageUrl
        )
    }

    /**
     * Shows generic data with no track playing
     */
    private fun showEmptyPlaceholder() = with(binding) {
        tvTitle.text = getString(R.string.TRANS_WELCOME_COUNTRY_RADIOS, getString(R.string.app_name))
        tvSubtitle.text = ""
        ivIcon.setImageResource(R.drawable.mytuner_vec_placeholder_stations)
    }

    /**
     * @param title text to show as title
     * @param subtitle text to show as subtitle
     * @param icon can be an url or null
     */
    private fun showPlayableData(title: CharSequence?, subtitle: CharSequence?, icon: String?) = with(binding) {
        // A null or empty icon shows the placeholder drawable and leaves the blurred background
        // with whatever image it already had.
        if (icon?.isNotEmpty() == true) {
            Picasso.get()
                .load(icon)
                .into(ivIcon)

            // The same URL is loaded a second time, blurred to the background view's current width
            // and height with a third argument of 10.
            Picasso.get()
                .load(icon)
                .transform(
                    BlurTransformation(
                        ivSpBlurredBg.width,
                        ivSpBlurredBg.height,
                        10,
                    )
                )
                .into(ivSpBlurredBg)
        } else {
            ivIcon.setImageResource(R.drawable.mytuner_vec_placeholder_stations)
        }
        // Null title or subtitle is shown as empty text rather than left unchanged.
        tvTitle.text = title ?: ""
        tvSubtitle.text = subtitle ?: ""
    }

    /**
     * Observes connection/metadata changes with lock screen activity
     */
    class MediaSessionListener(
        val owner: WeakReference<AlarmActivity>,
    ) : MyMediaBrowserConnection.ConnectionListener,
        MyMediaBrowserConnection.DataListener {
        // ConnectionListener

        override fun onConnected(mediaController: MediaControllerCompat) {
            owner.get()?.let { act ->
                Timber.d("onConnected()")
                // Once connected, AlarmService is stopped and the views are refreshed from the new
                // controller.
                act.stopService(Intent(act, AlarmService::class.java))
                act.updateViews()
            }
        }

        override fun onDisconnected() {
            if (owner.get() != null) {
                Timber.d("onDisconnected()")
            }
        }

        /**
         * The state argument is ignored; updateViews rereads everything from the controller.
         */
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            owner.get()?.let { act ->
                act.updateViews()
            }
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            owner.get()?.let { act ->
                act.updateViews()
            }
        }
    }
}
