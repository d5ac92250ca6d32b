/*
 * Re-establishes the alarm after the device boots by handing BOOT_COMPLETED to
 * UserAlarmUseCase.onBootReceived; every other action, and a null context, is ignored.
 */
package com.garlano.ituner.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import timber.log.Timber

class BootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Timber.d("onReceive() was activated with action: ${intent?.action}")

        when (intent?.action) {
            Intent.ACTION_BOOT_COMPLETED -> {
                context ?: return

                UserAlarmUseCase.onBootReceived(context)
            }
        }

    }

}
