/*
 * Registers each refreshed Firebase push token with the backend, then records it locally.
 * onNewToken passes the token to sendTokenToServer and logs any exception instead of rethrowing
 * it. The server call sends the app codename, the stored device token and the new push token. The
 * app version code and the token are saved only when the server answers successfully.
 */
package com.tordato.countryradios.messaging

import com.garlano.ituner.MyApplication
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.preference.Preferences
import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.api.APIResponse
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.google.firebase.messaging.FirebaseMessagingService

import radios.de.honduras.gratis.R

import timber.log.Timber

class MyFirebaseMessagingService : FirebaseMessagingService() {
    override fun onNewToken(refreshedToken: String) {
        try {
            Timber.d("Refreshed token in Firebase: $refreshedToken")
            sendTokenToServer(refreshedToken)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendTokenToServer(token: String) {
        val appCodename = AppSettingsManager.getAppCodename()
        val deviceToken = Preferences.getDeviceToken()

        try {
            // The result is cast to a nullable BaseResponse. Only a non-null response with
            // errorCode 0 counts as success.
            val response = API.registerPushToken(
                appCodename,
                deviceToken,
                token,
                null
            )
                .get() as APIResponse.BaseResponse?
            if (response != null && response.errorCode == 0) {
                // On any other outcome, including an exception, the saved version code and push
                // token keep their previous values.
                PreferencesHelpers.setIntSetting(
                    applicationContext,
                    R.string.pref_key_push_token_app_version,
                    MyApplication.getInstance().versionCode
                )
                Preferences.setPushToken(token)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
