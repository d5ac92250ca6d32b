package com.garlano.ituner.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.media.audiofx.Equalizer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import java.util.Date
import java.util.Locale
import timber.log.Timber

object Utils {

    @JvmStatic
    fun showToast(context: Context, message: String) {
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(context.applicationContext, message, Toast.LENGTH_SHORT).show()
        }
    }

    @JvmStatic
    fun getCurrentDate(): Date = Date()

    @JvmStatic
    fun getCurrentTimeInSeconds(): Long = System.currentTimeMillis() / 1000

    /** 75 gives "1:15", 3725 gives "1:02:05". */
    @JvmStatic
    fun makeTimeString(seconds: Long): String {
        val hours = seconds / 3600
        val minutes = seconds / 60 % 60
        val secs = seconds % 60
        return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs)
        else String.format(Locale.US, "%d:%02d", minutes, secs)
    }

    /** The whole minutes of a duration: 900 gives "15 min". */
    @JvmStatic
    fun makeDurationMinutesString(seconds: Int): String = "${seconds / 60} min"

    @JvmStatic
    fun share(activity: Activity, title: String, text: String) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(intent, title))
    }

    /** Looks the song up in the store, by artist and title when both are known, else by the raw metadata. */
    @JvmStatic
    fun buySong(activity: Activity, rawMetadata: String?, song: String?, artist: String?) {
        val query = if (!song.isNullOrBlank() && !artist.isNullOrBlank()) "$artist $song" else rawMetadata ?: return
        val uri = Uri.parse("https://play.google.com/store/search?c=music&q=" + Uri.encode(query))
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "No activity to buy the song")
        }
    }

    /** Lets the user pick an equalizer preset ("-1" is off), stores it and tells the player. */
    @JvmStatic
    fun showEqualizerDialog(activity: Activity) {
        val presets = try {
            val equalizer = Equalizer(0, 1)
            val names = (0 until equalizer.numberOfPresets).map { equalizer.getPresetName(it.toShort()) }
            equalizer.release()
            names
        } catch (e: Exception) {
            Timber.w(e, "Equalizer unavailable")
            emptyList()
        }
        val entries = (listOf(activity.getString(R.string.TRANS_EQUALIZER_OFF)) + presets).toTypedArray()
        val current = PreferencesHelpers.getStringSetting(activity, R.string.pref_key_eq, "-1").toInt()
        AlertDialog.Builder(activity)
            .setSingleChoiceItems(entries, current + 1) { dialog, which ->
                PreferencesHelpers.setStringSetting(activity, R.string.pref_key_eq, (which - 1).toString())
                EventsHelper.sendEvent(activity, EventsHelper.EVENT_PREF_EQUALIZER_PRESET_CHANGED)
                dialog.dismiss()
            }
            .show()
    }
}
