/*
 * Reports whether the UI mode manager's current mode type is car mode, logging which case applies,
 * and returns that as a plain Boolean.
 */
package com.garlano.ituner.media.service2.auto

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import timber.log.Timber

object CarModeUtils {
    @JvmStatic
    fun isCarUiMode(context: Context): Boolean {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        val isCarMode = uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_CAR
        if (isCarMode) {
            Timber.d("Running in Car mode")
        } else {
            Timber.d("Running in a non-Car mode")
        }
        return isCarMode
    }
}
