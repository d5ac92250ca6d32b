/*
 * Keeps app-wide settings in stored preferences, reached through the application instance: the
 * default country code, a device token and a push token. The country code is computed only when
 * none is stored or when a recalculation is asked for, and it is then stored. defaultCountry
 * resolves that code to a database Country.
 */
package com.garlano.ituner.preference

import com.garlano.ituner.MyApplication
import com.garlano.ituner.location.MytunerLocationManager
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.db.objects.Country
import com.garlano.mytuner.dataprovider.db.objects.UserLocation
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import java.util.Locale

object Preferences {

    private val app get() = MyApplication.getInstance()

    /**
     * Returns the stored code. When none is stored or forceCalculation is set, it picks the
     * country closest to the last known location, else the country matching the device locale,
     * else US, and stores that result.
     */
    @JvmOverloads
    fun getDefaultCountryCode(forceCalculation: Boolean = false): String? {
        val context = app.applicationContext

        var defaultCountryCode : String? = PreferencesHelpers.getStringSetting(context, R.string.pref_key_default_country, null)
        val daoSession = app.daoSession

        if (defaultCountryCode == null || forceCalculation) {
            val lastLocation = MytunerLocationManager.getLastLocationAnySource()
            if (lastLocation != null) {
                defaultCountryCode = Country.getClosestCountry(
                    daoSession,
                    UserLocation(lastLocation.latitude, lastLocation.longitude)
                )?.code
            } else {
                // The locale country is upper case, e.g. "DE", so it is lowered to "de" before the
                // lookup; an unknown code gives null.
                defaultCountryCode = Country.getByCountryCode(
                    daoSession,
                    context.resources.configuration.locale.country.lowercase(Locale.ROOT)
                )?.code
            }

            // Also reached when a location exists but no closest country is found, because the
            // locale is not tried in that case; Locale.US lowered gives "us".
            if (defaultCountryCode == null) defaultCountryCode =
                Locale.US.country.lowercase(Locale.ROOT)

            setDefaultCountryCode(defaultCountryCode)
        }

        return defaultCountryCode
    }

    fun recalcDefaultCountryCode() {
        getDefaultCountryCode(true)
    }

    fun setDefaultCountryCode(value: String?) {
        PreferencesHelpers.setStringSetting(app.applicationContext, R.string.pref_key_default_country, value)
    }

    val defaultCountryCode: String?
        @JvmName("defaultCountryCode") get() = getDefaultCountryCode()

    val defaultCountry: Country
        /**
         * Throws when the current code has no Country row, so callers never receive null.
         */
        @JvmName("defaultCountry") get() {
            val intent = Country.getByCountryCode(
                app.daoSession,
                getDefaultCountryCode()
            ) ?: throw NullPointerException("Country default can't be null!")
            return intent
        }

    fun getDefaultCountry(): Country = defaultCountry

    var deviceToken: String?
        @JvmName("deviceToken") get() = getDeviceToken()
        @JvmName("deviceToken") set(value) = setDeviceToken(value)

    fun getDeviceToken(): String? {
        return PreferencesHelpers.getStringSetting(app.applicationContext, R.string.pref_key_other_device_token)
    }

    fun setDeviceToken(deviceToken: String?) {
        // Null or empty tokens are ignored, so this never replaces a stored token with nothing;
        // setPushToken passes any value on, null included.
        if (deviceToken == null || deviceToken.isEmpty()) return
        PreferencesHelpers.setStringSetting(
            app.applicationContext,
            R.string.pref_key_other_device_token,
            deviceToken
        )
    }

    fun getPushToken(): String? {
        return PreferencesHelpers.getStringSetting(app.applicationContext, R.string.pref_key_push_token)
    }

    fun setPushToken(pushToken: String?) {
        PreferencesHelpers.setStringSetting(app.applicationContext, R.string.pref_key_push_token, pushToken)
    }
}
