/*
 * Changes the current Cast session's volume from hardware volume key presses, but only below API
 * 23. Callers pass each key event to processVolumeEvents, and a true result means the event was
 * consumed. A false result means the caller should handle the event normally: a null event, API 23
 * or higher, no Cast session, an unmatched key or a failure.
 */
package com.garlano.coreprovider.cast

import android.os.Build
import android.view.KeyEvent
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import timber.log.Timber

object GoogleCastVolumeHelper {

    // Volume keys only need manual handling below Android 6.0
    private val castCanProcessVolumeButtons = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    /**
     * Must be called on onKeyUp/Down to support volume changing in CHROMECAST
     */
    fun processVolumeEvents(event: KeyEvent?): Boolean {
        if (event == null) return false

        // From API 23 up every event is left to the caller's normal handling.
        if (castCanProcessVolumeButtons) return false

        val cast = getCastSession() ?: return false

        try {
            val action = event.action
            when (event.keyCode) {
                KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    // Only ACTION_DOWN changes volume; ACTION_UP falls through to return false.
                    if (action == KeyEvent.ACTION_DOWN) {
                        // Each press moves by 0.1 and is clamped, so a volume of 0.05 becomes 0.0
                        // rather than a negative value.
                        cast.volume = (cast.volume - 0.1).coerceAtLeast(0.0)
                        return true
                    }
                }

                KeyEvent.KEYCODE_VOLUME_UP -> {
                    if (action == KeyEvent.ACTION_DOWN) {
                        cast.volume = (cast.volume + 0.1).coerceAtMost(1.0)
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            // Failures from reading or setting the session volume are logged, and the event is
            // reported as not consumed.
            Timber.d(e, "Exception while processing volume buttons")
        }

        return false
    }

    private fun getCastSession(): CastSession? {
        val context = try {
            // Any Throwable from obtaining the shared context becomes null, so volume keys are
            // simply not handled here.
            CastContext.getSharedInstance()
        } catch (th: Throwable) {
            Timber.e(th, "Exception while initializing cast context")
            return null
        }

        return context.sessionManager?.currentCastSession
    }
}
