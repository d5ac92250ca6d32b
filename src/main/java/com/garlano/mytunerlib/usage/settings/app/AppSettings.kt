package com.garlano.mytunerlib.usage.settings.app

import android.content.Context
import com.garlano.mytunerlib.advertising.AdvertisingIdHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The app's settings that the SDK's uploads carry: the device's token is its advertising id. */
class AppSettings(private val context: Context) {
    suspend fun deviceToken(): String? =
        withContext(Dispatchers.IO) { AdvertisingIdHelper(context).loadAdvertisingInfo()?.advertisingId }
}
