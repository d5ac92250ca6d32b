/*
 * Implements the usage tracker on the app's preference store. Each getter reads one setting by
 * string-resource key with a zero, false or empty default, and each setter writes one.
 * sessionStarted and setPlayTimes write several keys in one batch through an Editor, with key()
 * resolving the resource ids to strings. sessionStarted also resets the per-session values, so
 * play time, successful plays and the rater error flag describe only the current session. Counters
 * are incremented by reading the stored value and writing it back plus one.
 */
package com.garlano.ituner.usagetracker

import android.app.Application
import android.content.SharedPreferences.Editor
import androidx.annotation.StringRes
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers

/**
 * Holds only the Application, which serves as the context for PreferencesHelpers and turns
 * resource ids into key strings.
 */
class AppUsageTrackerModuleImpl(private val application: Application) : AppUsageTrackerModule {

    /**
     * Defaults to false, so a fresh install reports the first click as not yet done.
     */
    override fun hasExecutedFirstClick(): Boolean {
        return PreferencesHelpers.getBooleanSetting(
            application,
            R.string.first_session_first_click_complete,
            false
        )
    }

    override fun disableFirstClick() {
        PreferencesHelpers.setBooleanSetting(
            application,
            R.string.first_session_first_click_complete,
            true
        )
    }

    override fun hasSetFirstSessionProperties(): Boolean {
        return PreferencesHelpers.getBooleanSetting(
            application,
            R.string.first_session_properties_complete,
            false
        )
    }

    /**
     * Returns 0 when nothing is stored; hasSetFirstSessionProperties tells an unset value from a
     * stored zero.
     */
    override fun getFirstSessionTimestamp(): Long {
        return PreferencesHelpers.getLongSetting(
            application,
            R.string.first_session_timestamp,
            0
        )
    }

    override fun getFirstSessionVersionName(): String {
        return PreferencesHelpers.getStringSetting(
            application,
            R.string.first_session_version_name,
            ""
        )
    }

    /**
     * These are three separate writes, not a batch; the completion flag is written last, after the
     * timestamp and version.
     */
    override fun setFirstSessionProperties(timestamp: Long, version: String) {
        PreferencesHelpers.setLongSetting(application, R.string.first_session_timestamp, timestamp)
        PreferencesHelpers.setStringSetting(application, R.string.first_session_version_name, version)
        PreferencesHelpers.setBooleanSetting(application, R.string.first_session_properties_complete, true)
    }

    /**
     * Stays 0 until sessionStarted first runs; each sessionStarted adds one.
     */
    override fun getSessionsCount(): Int {
        return PreferencesHelpers.getIntSetting(application, R.string.pref_key_other_sessions_count, 0)
    }

    override fun getSessionStartedTimestamp(): Long {
        return PreferencesHelpers.getLongSetting(
            application,
            R.string.pref_key_other_started_last_session_at,
            0
        )
    }

    override fun getLastExitedAppTimestamp(): Long {
        return PreferencesHelpers.getLongSetting(
            application,
            R.string.pref_key_other_last_left_app_at,
            0
        )
    }

    /**
     * Example: a count of 3 becomes 4 and the session play time returns to 0, while the total play
     * time is left unchanged.
     */
    override fun sessionStarted(timestamp: Long) {
        PreferencesHelpers.setBatchSettings(application) { editor: Editor ->
            editor.putInt(key(R.string.pref_key_other_sessions_count), getSessionsCount() + 1)
            editor.putLong(key(R.string.pref_key_other_started_last_session_at), timestamp)
            // Clearing the exit time to 0 marks the session as open until sessionStopped stores a
            // new value.
            editor.putLong(key(R.string.pref_key_other_last_left_app_at), 0)
            editor.putLong(key(R.string.pref_key_other_session_played_time), 0)
            editor.putInt(key(R.string.pref_key_other_rater_successfull_plays), 0)
            editor.putBoolean(key(R.string.pref_key_other_rater_errors), false)
        }
    }

    /**
     * Records only the exit time; the count and start time are left for the next sessionStarted.
     */
    override fun sessionStopped(timestamp: Long) {
        PreferencesHelpers.setLongSetting(
            application,
            R.string.pref_key_other_last_left_app_at,
            timestamp
        )
    }

    override fun getTotalPlayTime(): Long {
        return PreferencesHelpers.getLongSetting(application, R.string.pref_key_other_played_time, 0)
    }

    override fun getSessionPlayTime(): Long {
        return PreferencesHelpers.getLongSetting(
            application,
            R.string.pref_key_other_session_played_time,
            0
        )
    }

    /**
     * The given values replace what was stored; nothing is added here, so the caller must pass
     * running totals.
     */
    override fun setPlayTimes(totalPlayTime: Long, sessionPlayTime: Long) {
        PreferencesHelpers.setBatchSettings(application) { editor: Editor ->
            editor.putLong(key(R.string.pref_key_other_played_time), totalPlayTime)
            editor.putLong(key(R.string.pref_key_other_session_played_time), sessionPlayTime)
        }
    }

    override fun getSmartphoneZappingCounter(): Long {
        return PreferencesHelpers.getLongSetting(
            application,
            R.string.pref_key_other_smartphone_zapping_counter,
            0
        )
    }

    /**
     * A counter still at 0 is first seeded from the rater's successful play count. With 5
     * successful plays stored, 0 becomes 6; a stored 6 simply becomes 7.
     */
    override fun incrementSmartphoneZappingCounter() {
        var zappingCount = getSmartphoneZappingCounter()
        if (zappingCount == 0L) zappingCount = getRaterSuccessfulPlayCount().toLong()
        PreferencesHelpers.setLongSetting(
            application,
            R.string.pref_key_other_smartphone_zapping_counter,
            zappingCount + 1
        )
    }

    override fun trackCarPlay() {
        // Read-then-write increment with a default of 0, so the first call stores 1.
        val key = R.string.pref_key_other_car_play_counter
        PreferencesHelpers.setLongSetting(application, key, PreferencesHelpers.getLongSetting(application, key, 0) + 1)
    }

    /**
     * Cleared by sessionStarted, so it reflects only errors in the current session.
     */
    override fun hasRaterReceivedStreamError(): Boolean {
        return PreferencesHelpers.getBooleanSetting(
            application, R.string.pref_key_other_rater_errors,
            false
        )
    }

    override fun raterReceivedStreamError() {
        PreferencesHelpers.setBooleanSetting(
            application,
            R.string.pref_key_other_rater_errors,
            true
        )
    }

    /**
     * Reset to 0 by sessionStarted, so it counts plays in the current session only.
     */
    override fun getRaterSuccessfulPlayCount(): Int {
        return PreferencesHelpers.getIntSetting(
            application,
            R.string.pref_key_other_rater_successfull_plays,
            0
        )
    }

    override fun incrementRaterSuccessfulPlayCount() {
        PreferencesHelpers.setIntSetting(
            application, R.string.pref_key_other_rater_successfull_plays,
            getRaterSuccessfulPlayCount() + 1
        )
    }

    override fun getRaterLastDisplayedSession(): Int {
        return PreferencesHelpers.getIntSetting(
            application, R.string.pref_key_other_rater_last_session,
            0
        )
    }

    /**
     * Stores the given session number as-is; nothing here checks it against getSessionsCount.
     */
    override fun raterDisplayed(session: Int) {
        PreferencesHelpers.setIntSetting(
            application, R.string.pref_key_other_rater_last_session,
            session
        )
    }

    /**
     * Reads the flag that raterUsed sets; nothing in this class clears it.
     */
    override fun wasRaterUsedBefore(): Boolean {
        return PreferencesHelpers.getBooleanSetting(
            application, R.string.pref_key_other_rater_dismissed,
            false
        )
    }

    override fun raterUsed() {
        PreferencesHelpers.setBooleanSetting(
            application,
            R.string.pref_key_other_rater_dismissed,
            true
        )
    }

    /**
     * Only Radio playables are recorded, by objectId. A null or any other Playable leaves the
     * stored id unchanged.
     */
    override fun setLastHeardStation(playable: Playable?) {
        if (playable is Radio) {
            PreferencesHelpers.setLongSetting(
                application, R.string.pref_key_other_previous_radio_id,
                playable.objectId
            )
        }
    }
    /**
     * Resolves a string resource id to the raw key string that the batch Editor needs.
     */
    private fun key(@StringRes resId: Int): String = application.getString(resId)
}
