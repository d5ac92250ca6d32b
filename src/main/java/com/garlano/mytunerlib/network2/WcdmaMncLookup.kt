/*
 * Nullable MNC lookup bound to one WCDMA identity. It passes that identity and
 * WcdmaMncStringLambda to CellInfoMapper.invokeIfSdkAtLeast28 and returns the result.
 */
package com.garlano.mytunerlib.network2

import android.telephony.CellIdentityWcdma
import com.garlano.mytunerlib.cellinfo.CellInfoMapper

class WcdmaMncLookup(private val cellIdentity: CellIdentityWcdma) : (CellIdentityWcdma) -> String? {
    // The argument is ignored; the captured identity is used instead.
    override fun invoke(identity: CellIdentityWcdma): String? =
        CellInfoMapper.invokeIfSdkAtLeast28(cellIdentity, WcdmaMncStringLambda)
}
