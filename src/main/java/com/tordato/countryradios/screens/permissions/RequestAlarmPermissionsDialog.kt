/*
 * Frameless, titleless dialog that asks for alarm-related permissions one step at a time.
 * requestAllPermissions asks for notifications first on Android 13 and later, then for exact
 * alarms, and finishes once nothing is missing. A granted notification result re-enters that
 * chain, while a denial opens the app's settings page. onResume checks both permissions again, so
 * coming back with everything granted closes the dialog.
 */
package com.tordato.countryradios.screens.permissions

import android.Manifest.permission
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.garlano.ituner.utils.UserAlarmUseCase
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.tordato.countryradios.databinding.DialogRequestAlarmPermissionsBinding
import radios.de.honduras.gratis.R

class RequestAlarmPermissionsDialog : DialogFragment() {

    private var binding: DialogRequestAlarmPermissionsBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set before the dialog is built in onCreateDialog, which is why it is
        // set here in onCreate.
        setStyle(STYLE_NO_FRAME, R.style.SettingsDayNightDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return DialogRequestAlarmPermissionsBinding.inflate(layoutInflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // binding is set in onCreateView just before this runs; requireNotNull throws if it is
        // missing.
        requireNotNull(binding).apply {
            alarmCta.setOnClickListener { requestAllPermissions() }
        }
    }

    override fun onDestroyView() {
        // Releasing the binding lets the view tree be collected while the fragment instance may
        // still live on.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (UserAlarmUseCase.hasAlarmAndNotificationPermissions(requireContext())) {
            screenFinished()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Below Android 13 notifications are not a runtime permission, so there is no result to
        // act on. The request code is not checked: only whether the notification permission
        // appears in the result decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return

        val indexNotif = permissions.indexOf(permission.POST_NOTIFICATIONS)
        if (indexNotif == -1) return

        val grantedNotif = grantResults[indexNotif] == PackageManager.PERMISSION_GRANTED
        if (grantedNotif) {
            requestAllPermissions()
        } else {
            openAppSettings()
        }
    }

    private fun requestAllPermissions() {
        val activity = requireActivity()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !UserAlarmUseCase.hasNotificationsEnabled(
                activity
            )
        ) {
            requestPermissions(arrayOf(permission.POST_NOTIFICATIONS), 291)
        } else if (!UserAlarmUseCase.canSetExactAlarmsOrTimers(activity)) {
            UserAlarmUseCase.requestExactAlarmPermission(requireActivity(), "radios.de.honduras.gratis")
        } else {
            screenFinished()
        }
    }

    private fun openAppSettings() {
        val uri = Uri.fromParts("package", requireContext().packageName, null)
        startActivity(Intent(ACTION_APPLICATION_DETAILS_SETTINGS, uri))
    }

    /**
     * The success event is sent before dismissing; this is reached both from onResume and from the
     * end of the permission chain.
     */
    private fun screenFinished() {
        EventsHelper.sendEvent(requireContext(), "com.garlano.ui.events.ALARM_PERMISSIONS_SUCCESS")
        dismiss()
    }
}
