/*
 * Maps the stored night-mode preference onto AppCompat's app-wide default night mode.
 */
package com.garlano.ituner.utils

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import com.garlano.itunerlib.R

object NightModeUtils {

    private const val NIGHT_MODE_YES = "yes"
    private const val NIGHT_MODE_NO = "no"
    private const val NIGHT_MODE_AUTO = "auto"

    fun applyNightMode(context: Context) {
        // An unset preference defaults to "yes", which means dark; any value other than the three
        // constants leaves the current mode untouched.
        when (PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.pref_key_night_mode), NIGHT_MODE_YES)) {
            NIGHT_MODE_YES -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            NIGHT_MODE_NO -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            NIGHT_MODE_AUTO -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }

}
