/*
 * Reads the network operator name through the owner's telephony service.
 */
package com.garlano.mytunerlib.sync

import android.content.Context
import android.telephony.TelephonyManager

internal class NetworkOperatorProvider(
    private val owner: UserDataSyncer,
) : () -> String? {
    /**
     * Null when the service is absent or the lookup throws.
     */
    override fun invoke(): String? = runCatching {
        (owner.context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName
    }.getOrNull()
}
