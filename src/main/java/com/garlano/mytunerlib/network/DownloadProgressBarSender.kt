/*
 * Sends one request through the owner. It looks up "device_type" in the owner's cache via
 * StringCache, then calls sendRequest with a decoded target, the same key as a name, an empty
 * string, the device type, an empty map and a FilteringDns built from the account.
 */
package com.garlano.mytunerlib.network

import com.garlano.mytunerlib.common.StringCache
import com.garlano.mytunerlib.codec.StringCodec
import com.garlano.mytunerlib.dns.FilteringDns
import com.garlano.mytunerlib.dns.IpPreference

class DownloadProgressBarSender(val owner: RequestClient) {
    suspend fun send(account: IpPreference): Any? {
        val deviceType = StringCache.lookup("device_type", owner.cache)
        return owner.sendRequest(StringCodec.decode("download_progress_bar"), "download_progress_bar", "", deviceType, emptyMap(), FilteringDns(account, false))
    }
}
