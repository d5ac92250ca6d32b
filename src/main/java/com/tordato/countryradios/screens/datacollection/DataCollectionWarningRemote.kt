/*
 * Decides from a remote config value whether to show the data-collection dialog, and shows it only
 * once. showDynamicDialog first checks a local displayed flag, then the remote version. showDialog
 * sets that flag before it shows the fragment, so the dialog is not offered again even if it is
 * dismissed at once.
 */
package com.tordato.countryradios.screens.datacollection

import android.app.Application

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.preference.PreferenceManager

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import timber.log.Timber

object DataCollectionWarningRemote {

	private const val KEY_POPUP_CONSENT_DISPLAYED = "pref_tops_menu_dialog_displayed"
	private const val KEY_COLLECTED_INFO_DIALOG_VERSION = "POPUP_CONSENT_WARNING"

	enum class DialogVersion {
		None,
		MainActivity
	}

	/**
	 * Return true if should display the dialog.
	 */
	fun shouldDisplayDialog(): Boolean {
		return when (getRemoteDialogVersion()) {
			DialogVersion.None -> false
			DialogVersion.MainActivity -> true
		}
	}

	/**
	 * Check if dialog was already displayed.
	 */
	fun wasDialogDisplayed(application: Application): Boolean {
		val pref = PreferenceManager.getDefaultSharedPreferences(application)
		return pref.getBoolean(KEY_POPUP_CONSENT_DISPLAYED, false)
	}

	fun showDynamicDialog(activity: AppCompatActivity) {

		// The local flag is checked first, so remote config is not read after the first display.
		if (wasDialogDisplayed(activity.application)) {
			return
		}

		val dialogVersion = getRemoteDialogVersion()
		Timber.d("DataCollection dialog => $dialogVersion")

		when (dialogVersion) {
			DialogVersion.None -> {}
			DialogVersion.MainActivity -> {
				showDialog(activity)
			}
		}
	}

	fun disableConsentDialog(application: Application) {
		val pref = PreferenceManager.getDefaultSharedPreferences(application)
		pref.edit {
			putBoolean(KEY_POPUP_CONSENT_DISPLAYED, true)
		}
	}

	fun showDialog(activity: AppCompatActivity) {
		val application = activity.application

		// If a dialog with this tag is already attached, no second copy is added.
		if (activity.supportFragmentManager.findFragmentByTag("TOPS_MENU_DIALOG") != null) {
			return
		}

		// Save this display.
		disableConsentDialog(application)

		// Show it!
		DataCollectionWarningDialog().show(activity.supportFragmentManager, "TOPS_MENU_DIALOG")
	}

	fun getRemoteDialogVersion(): DialogVersion {
		return try {
			val remoteConfig = FirebaseRemoteConfig.getInstance()
			// A missing key, a value of 0 or any thrown error gives None, and any other number,
			// such as 2, gives MainActivity.
			if (!remoteConfig.all.containsKey(KEY_COLLECTED_INFO_DIALOG_VERSION)) {
				DialogVersion.None
			} else {
				val dialogVersion = remoteConfig.getValue(KEY_COLLECTED_INFO_DIALOG_VERSION).asLong()
				when (dialogVersion) {
					0L -> DialogVersion.None
					else -> DialogVersion.MainActivity
				}
			}
		} catch (t: Throwable) {
			DialogVersion.None
		}
	}

}
