/*
 * Checks whether the app is under Android battery optimization and opens a system screen to change
 * that. Both entry points return early below API 23, where these APIs do not exist, so the API 23
 * helpers are only reached after that check. showBatterySettings asks for a per-app exemption when
 * the app is restricted and opens the general settings list otherwise. It falls back to that list
 * when starting the first activity throws.
 */
package com.tordato.countryradios.repositories.battery

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings

import androidx.annotation.RequiresApi

import timber.log.Timber

object BatteryRestrictionsUtils {

    fun isBatteryRestricted(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Ignore battery optimizations, not available
            return false
        }

        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val packageName = context.packageName

        return isBatteryRestricted(powerManager, packageName)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun isBatteryRestricted(powerManager: PowerManager, packageName: String): Boolean {
        // Restricted means the package is not on the power manager's list of apps exempt from
        // battery optimization.
        return !powerManager.isIgnoringBatteryOptimizations(packageName)
    }

    fun showBatterySettings(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // No operations, not available
            return
        }

        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val packageName = context.packageName

        val packageUri: Uri = Uri.fromParts("package", packageName, null)
        try {
            // The exemption request needs the package URI, but the settings list takes no data.
            context.startActivity(if (isBatteryRestricted(powerManager, packageName)) {
                // Soft request
                getIntentSystemPopup(packageUri)
            } else {
                // Pure settings
                getIntentSettings()
            })
        } catch (e: Throwable) {
            // Any Throwable triggers one retry with the settings list, for example when no
            // activity handles the intent. A second failure is only logged.
            Timber.e(e,"Error requesting system popup, open settings as fallback")
            try {
                context.startActivity(getIntentSettings())
            } catch (e2: Throwable) {
                Timber.e(e2, "Error opening battery optimization settings")
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun getIntentSystemPopup(packageUri: Uri) = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, packageUri)

    @RequiresApi(Build.VERSION_CODES.M)
    fun getIntentSettings() = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
}
