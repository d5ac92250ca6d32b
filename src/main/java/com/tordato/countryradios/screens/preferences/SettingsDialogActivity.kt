/*
 * Shows the preferences screen in a dialog-style activity, loaded with the alarm-only preferences
 * XML and given a close button that finishes the activity. Volume keys go to the cast volume
 * helper first. startIntent builds the Intent that opens the activity.
 */
package com.tordato.countryradios.screens.preferences

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.garlano.coreprovider.cast.GoogleCastVolumeHelper

import radios.de.honduras.gratis.R

class SettingsDialogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_dialog)
        // The fragment is replaced on every onCreate, including recreation.
        // commitAllowingStateLoss lets the commit go through even if state has already been saved,
        // instead of throwing.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, PreferencesFragment.newInstance(R.xml.preferences_alarm_only))
            .commitAllowingStateLoss()
        // The safe call means a layout without this button simply gets no close action.
        findViewById<View>(R.id.ib_close)?.setOnClickListener { finish() }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // If the cast helper returns true, the event counts as handled and normal key dispatch is
        // skipped.
        return GoogleCastVolumeHelper.processVolumeEvents(event) || super.dispatchKeyEvent(event)
    }

    companion object {
        fun startIntent(context: Context) = Intent(context, SettingsDialogActivity::class.java)
    }
}
