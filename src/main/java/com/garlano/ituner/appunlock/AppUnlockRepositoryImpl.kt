/*
 * Keeps the purchase state as one boolean preference under a single key. Reads use a false
 * default, a purchase sets the flag to true, and a failed verification resets it to false.
 */
package com.garlano.ituner.appunlock

import android.app.Application
import android.os.Build
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import java.util.Locale

class AppUnlockRepositoryImpl(private val application: Application) : AppUnlockRepository {

    /**
     * Returns false until purchasedInApp has stored true under this key.
     */
    override fun isAppPurchased(): Boolean = PreferencesHelpers.getBooleanSetting(application, R.string.pref_key_other_did_buy_inapp, false)

    override fun purchasedInApp() = PreferencesHelpers.setBooleanSetting(application, R.string.pref_key_other_did_buy_inapp, true)

    override fun purchaseVerificationFailed() {
        if (Build.MANUFACTURER.lowercase(Locale.ENGLISH) == "huawei") return  // Huawei devices keep the purchased flag
        PreferencesHelpers.setBooleanSetting(application, R.string.pref_key_other_did_buy_inapp, false)
    }
}
