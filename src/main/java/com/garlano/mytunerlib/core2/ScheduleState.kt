package com.garlano.mytunerlib.core2

import android.provider.Settings
import com.garlano.mytunerlib.advertising.AdvertisingIdHelper
import com.garlano.mytunerlib.dns.gateway.api.ids.AdvertisingIdInfo
import com.garlano.mytunerlib.dns.gateway.api.ids.DeviceIdInfo
import com.garlano.mytunerlib.dns.gateway.api.ids.IdInfo
import com.garlano.mytunerlib.flow.FlowMapLookup
import com.garlano.mytunerlib.pagecache.MappedResult
import com.garlano.mytunerlib.pagecache.rating.fetch.toMappedResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.garlano.mytunerlib.lazyvalues.keys.PreferenceStore

/** What the SDK's scheduled work reads once per StorageManager: its preferences, the debug flag, the switches of the playback settings and the advertising id. */
internal class ScheduleState(
    val preferences: PreferenceStore,
    val debugEnabled: Boolean,
    val active: Boolean,
    val visible: Boolean,
    val advertisingIds: AdvertisingIdHelper,
) : FlowMapLookup {
    /** The advertising id when one is given and ad tracking is not limited, else the device's id. */
    override suspend fun fetch(): MappedResult<IdInfo> = withContext(Dispatchers.IO) {
        runCatching {
            val info = advertisingIds.loadAdvertisingInfo()
            if (info != null && !info.limitAdTrackingEnabled) AdvertisingIdInfo(info.advertisingId)
            else DeviceIdInfo(Settings.Secure.getString(advertisingIds.context.contentResolver, Settings.Secure.ANDROID_ID) ?: "")
        }.toMappedResult()
    }
}
