/*
 * Sends and receives in-process events through LocalBroadcastManager, with each event named by one
 * of the action strings below. sendEvent wraps the action and an optional Bundle in an Intent and
 * broadcasts it from a new thread. registerReceiver subscribes a receiver to several actions at
 * once, and unregisterReceiver removes it again. Every call goes through the application context,
 * so callers holding different contexts reach the same manager.
 */
package com.garlano.mytuner.dataprovider.helpers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import kotlin.concurrent.thread

import timber.log.Timber

object EventsHelper {

    private val TAG = EventsHelper::class.java.simpleName

    const val EVENT_FINISH_UPDATE_DB = "com.garlano.mytuner.events.FINISH_UPDATE_DB"
    const val EVENT_ALARM_PERMISSIONS_SUCCESS = "com.garlano.ui.events.ALARM_PERMISSIONS_SUCCESS"
    const val EVENT_PLAYABLE_START_SUCCESS = "com.garlano.mytuner.events.PLAYABLE_START_SUCCESS"
    const val EVENT_USER_SELECTED_UPDATE = "com.garlano.mytuner.events.USER_SELECTED_UPDATE"
    const val EVENT_PREF_DEFAULT_COUNTRY_CHANGED = "com.garlano.mytuner.events.PREF_DEFAULT_COUNTRY_CHANGED"
    const val EVENT_PREF_EQUALIZER_PRESET_CHANGED = "com.garlano.mytuner.events.PREF_EQUALIZER_PRESET_CHANGED"
    const val EVENT_HOME_TABS_LOADED = "com.garlano.mytuner.events.HOME_TABS_LOADED"
    const val EVENT_LOCATION_UPDATED = "com.garlano.mytuner.location.LOCATION_UPDATED"
    const val EVENT_LIST_PRESENTATION_TYPE_CHANGED = "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"

    @JvmOverloads
    fun sendEvent(context: Context, event: String, bundle: Bundle? = null) {
        // The Intent shadows the event parameter, and the original string becomes its action.
        val event = Intent(event).apply {
            if (bundle != null)
                putExtras(bundle)
        }
        try {
            // The broadcast is sent from a background thread
            thread {
                // Since each send runs on its own thread, sendEvent returns before delivery, and
                // two quick calls are not bound to reach receivers in call order.
                LocalBroadcastManager.getInstance(context.applicationContext).sendBroadcast(event)
            }
        } catch (e: Throwable) {
            Timber.tag(TAG).e(e, "Unexpected error while sending event")
        }
    }

    fun registerReceiver(context: Context, receiver: BroadcastReceiver, vararg events: String) {
        // With no actions given, nothing is registered, so no empty filter is added.
        if(events.isEmpty()) return
        val intentFilter = IntentFilter()
        events.forEach {
            intentFilter.addAction(it)
        }
        // One filter carries every given action, so this receiver gets any of them.
        LocalBroadcastManager.getInstance(context.applicationContext).registerReceiver(receiver, intentFilter)
    }

    fun unregisterReceiver(context: Context, receiver: BroadcastReceiver) {
        LocalBroadcastManager.getInstance(context.applicationContext).unregisterReceiver(receiver)
    }
}
