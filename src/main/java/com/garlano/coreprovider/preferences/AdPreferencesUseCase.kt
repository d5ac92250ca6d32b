/*
 * Persists ad pacing state in the app's default shared preferences: when an interstitial or
 * app-open ad was last dismissed, a zapping click counter, an analytics lifetime value, and a read
 * of the first-launch time. Most keys come from string resources, so reads and writes must use the
 * same resource. An unset timestamp reads as -1, and an unset count or value reads as 0. Writes
 * use apply, so they are asynchronous, but a read made right after a write sees the new in-memory
 * value.
 */
package com.garlano.coreprovider.preferences

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources

import androidx.core.content.edit
import androidx.preference.PreferenceManager

import com.garlano.coreprovider.ads.R

open class AdPreferencesUseCase(
    context: Context
) {
    companion object {
        /**
         * Matches the -1 defaults the getters return, so callers can compare against it to detect
         * a timestamp that was never stored.
         */
        @Suppress("KDocUnresolvedReference")
        const val UNASSIGNED_TIMESTAMP = -1L

        private const val KEY_ANALYTICS_LTV = "appgen.ads.analytics_ltv_usd"
    }

    private val resources: Resources = context.resources
    private val settings: SharedPreferences = PreferenceManager.getDefaultSharedPreferences( context )

    /**
     * Resets the interstitial dismissal time to -1 and sets the click counter in one editor, so
     * both changes land in a single apply.
     */
    fun resetInterstitialRules(zappingClicks: Int) {
        settings?.edit()?.let { editor ->
            editor.putLong(resources.getString(R.string.pref_key_other_last_interstitial_dismissed), (-1).toLong())
            editor.putInt(resources.getString(R.string.pref_key_other_zapping_click_count), zappingClicks)
            editor.apply()
        }
    }

    fun getTimestampForLastInterstitialDismissed(): Long {
        return settings?.run {
            getLong(resources.getString(R.string.pref_key_other_last_interstitial_dismissed), (-1).toLong())
        } ?: (-1).toLong()
    }

    fun setTimestampForLastInterstitialDismissed(value: Long) {
        settings?.edit()?.let { editor ->
            editor.putLong(
                resources.getString(R.string.pref_key_other_last_interstitial_dismissed),
                value
            )
            editor.apply()
        }
    }

    fun getTimestampForLastAppOpenDismissed(): Long {
        return settings?.run {
            getLong(
                resources.getString(R.string.pref_key_other_last_app_open_dismissed),
                (-1).toLong()
            )
        } ?: (-1).toLong()
    }

    fun getAnalyticsLtv(): Long {
        return settings.getLong(KEY_ANALYTICS_LTV, 0)
    }

    fun setAnalyticsLtv(value: Long) {
        settings.edit { putLong(KEY_ANALYTICS_LTV, value) }
    }

    fun setTimestampForLastAppOpenDismissed(value: Long) {
        settings?.edit()?.let { editor ->
            editor.putLong(resources.getString(R.string.pref_key_other_last_app_open_dismissed), value)
            editor.apply()
        }
    }

    fun setZappingClickCount(value: Int) {
        settings?.edit()?.let { editor ->
            editor.putInt(resources.getString(R.string.pref_key_other_zapping_click_count), value)
            editor.apply()
        }
    }

    fun getZappingClickCount(): Int {
        return settings?.run {
            getInt(resources.getString(R.string.pref_key_other_zapping_click_count), 0)
        } ?: 0
    }

    /**
     * Returns -1 when this key has never been written.
     */
    fun getFirstLaunchTimestamp(): Long {
        return settings?.run {
            getLong(
                resources.getString( R.string.pref_key_first_launch_time ),
                -1
            )
        } ?: -1
    }

}
