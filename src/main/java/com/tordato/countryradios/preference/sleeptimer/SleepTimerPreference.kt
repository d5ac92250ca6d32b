/*
 * Shows a custom preference row that holds a sleep-timer duration, a play/pause button and a
 * "Stopping at" label. The minutes and the start timestamp are read from shared preferences when
 * the preference is attached. They are pushed into the views each time the row is bound. Pressing
 * play/pause flips the timer, saves the start timestamp and tells the registered PropertyClicked
 * listener. Duration editing is passed to the listener, and the host then calls
 * updateDurationWidget or updatePlayPauseWidget so the row reads the stored values again. The
 * timer counts as active only while the stored start timestamp is above 0.
 */
package com.tordato.countryradios.preference.sleeptimer

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StringRes
import androidx.core.content.edit
import androidx.core.view.isInvisible
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceViewHolder
import com.garlano.ituner.utils.Utils
import com.tordato.countryradios.databinding.PreferenceSleepTimerBinding
import java.text.DateFormat
import java.util.Date
import radios.de.honduras.gratis.R

class SleepTimerPreference @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet
) : Preference(context, attrs) {

    companion object

    /**
     * Callbacks from the row to its host. It receives the duration key and current minutes, start
     * and expected end times in milliseconds, or a stop signal.
     */
    interface PropertyClicked {

        fun onDurationClicked(preferenceKey: String, minutes: Int)

        fun onTimerStarted(startedTimestamp: Long, expectedEndedTimestamp: Long)

        fun onTimerStopped()
    }

    private var binding: PreferenceSleepTimerBinding? = null
    private val isInitialized: Boolean
        get() = binding != null

    /**
     * Set only while onBindViewHolder refreshes the views, so that saveData skips writing during a
     * plain rebind.
     */
    private var isBindingViewHolder: Boolean = false
    private var listener: PropertyClicked? = null

    private var isTimerActive: Boolean = false
    private var sleepTimerMinutes: Int = 0
    private var startedTimestamp: Long = 0L

    init {
        layoutResource = R.layout.preference_sleep_timer
    }

    override fun onAttachedToHierarchy(preferenceManager: PreferenceManager) {
        super.onAttachedToHierarchy(preferenceManager)

        readSharedPreferences()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // Setup bindings
        binding = PreferenceSleepTimerBinding.bind(holder.itemView)

        // The flag brackets these refresh calls. Nothing reached from them should persist or
        // notify while the views are only being redrawn.
        isBindingViewHolder = true
        bindDuration()
        updatePlayPauseVisibility()
        updateStopLabel()
        setClickListeners()
        isBindingViewHolder = false
    }

    fun setPropertyClickListener(listener: PropertyClicked?) {
        this.listener = listener
    }

    private fun readSharedPreferences() {
        // Throws if the preference has no SharedPreferences. The duration falls back to 15 minutes
        // when it was never stored.
        val preferences = sharedPreferences!!
        sleepTimerMinutes = preferences.getInt(prefKey(R.string.pref_key_sleep_timer_duration), 15)
        startedTimestamp = preferences.getLong(prefKey(R.string.pref_key_sleep_timer_started_timestamp), 0L)
        isTimerActive = startedTimestamp > 0L
    }

    private fun bindDuration() {
        // Converts minutes to seconds before formatting, e.g. 15 becomes 900.
        val durationString = Utils.makeDurationMinutesString(sleepTimerMinutes * 60)
        binding?.sleepTimerDuration?.text = durationString
    }

    private fun updatePlayPauseVisibility() {
        // Update play/pause
        binding?.playPauseButton?.setImageResource(if (isTimerActive) R.drawable.mytuner_vec_pause else R.drawable.mytuner_vec_play)

        // Disable/enable sleep timer click
        binding?.sleepTimerDuration?.isEnabled = !isTimerActive
    }

    private fun updateStopLabel() {
        // Update text when stopping the play/pause
        if (isTimerActive) {
            // Stopping time is the start time plus the duration in milliseconds, e.g. 1,000,000 +
            // 15 × 60000 = 1,900,000.
            val stopingTimestamp = startedTimestamp + sleepTimerMinutes * 60000L
            val stopingDate = Date(stopingTimestamp)
            val stoppingAtTime = DateFormat.getTimeInstance(DateFormat.SHORT).format(stopingDate)
            binding
                ?.stoppingAt
                ?.apply {
                    isInvisible = false
                    text = "Stopping at $stoppingAtTime"
                }
        } else {
            binding
                ?.stoppingAt
                ?.apply {
                    isInvisible = true
                }
        }
    }

    private fun setClickListeners() {
        binding?.sleepTimerDuration?.setOnClickListener {
            val prefKey = it.context.getString(R.string.pref_key_sleep_timer_duration)
            listener?.onDurationClicked(prefKey, sleepTimerMinutes)
        }
        binding?.playPauseButton?.setOnClickListener {
            // Flip the status
            isTimerActive = !isTimerActive
            // Starting records the current time, and stopping clears the timestamp to 0. The
            // listener's end time below uses the same minutes-to-milliseconds sum as
            // updateStopLabel.
            startedTimestamp = if (isTimerActive) timerTimestamp() else 0L

            // Update UI
            onPlayPauseChanged()

            // Save prefs and notify
            saveData()
            if (isTimerActive)
                listener?.onTimerStarted(startedTimestamp, startedTimestamp + sleepTimerMinutes * 60000L)
            else
                listener?.onTimerStopped()
        }
    }

    private fun timerTimestamp(): Long = System.currentTimeMillis()

    /**
     * Does nothing until the row has been bound. It always zeroes the start timestamp, so the
     * value saved is 0 whichever flag is passed, and the listener is not called.
     */
    fun setTimerEnabled(isEnabled: Boolean) {
        // Avoid if binding is not initialized
        if (!isInitialized) return

        // Change values
        isTimerActive = isEnabled
        startedTimestamp = 0L

        // Update UI and save prefs without notifying
        onPlayPauseChanged()
        saveData()
    }

    private fun onPlayPauseChanged() {
        // Update views
        updatePlayPauseVisibility()
        updateStopLabel()
    }

    /**
     * Re-reads only the duration, with the same 15-minute default, after it has been changed
     * elsewhere, such as from the duration dialog.
     */
    fun updateDurationWidget() {
        // Avoid if binding is not initialized
        if (!isInitialized) return

        // Update minutes
        val preferences = sharedPreferences ?: return
        sleepTimerMinutes = preferences.getInt(prefKey(R.string.pref_key_sleep_timer_duration), 15)

        bindDuration()
    }

    fun updatePlayPauseWidget() {
        // Avoid if binding is not initialized
        if (!isInitialized) return

        // Update started timestamp
        val preferences = sharedPreferences ?: return
        // Reloads the start timestamp and derives the active flag from it, the same way
        // readSharedPreferences does.
        startedTimestamp = preferences.getLong(prefKey(R.string.pref_key_sleep_timer_started_timestamp), 0L)
        isTimerActive = startedTimestamp > 0L

        // Update play/pause ui
        onPlayPauseChanged()
    }

    private fun prefKey(@StringRes prefId: Int): String = context.getString(prefId)

    private fun saveData() {
        // Skips writing during onBindViewHolder. It also returns quietly if no SharedPreferences
        // are available.
        if (isBindingViewHolder) return

        val boundPreferences = sharedPreferences ?: return

        // Get values
        val newStartedTimestamp = if (isTimerActive) startedTimestamp else 0L

        // Save them
        boundPreferences.edit {
            putLong(prefKey(R.string.pref_key_sleep_timer_started_timestamp), newStartedTimestamp)
        }
    }
}
