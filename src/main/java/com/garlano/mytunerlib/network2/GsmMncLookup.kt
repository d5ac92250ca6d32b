/*
 * Nullable MNC lookup bound to one GSM identity. It passes that identity and GsmMncStringLambda to
 * CellInfoMapper.invokeIfSdkAtLeast28 and returns the result.
 */
package com.garlano.mytunerlib.network2

import android.telephony.CellIdentityGsm
import com.garlano.mytunerlib.cellinfo.CellInfoMapper

class GsmMncLookup(private val cellIdentity: CellIdentityGsm) : (CellIdentityGsm) -> String? {
    // The argument is ignored; the captured identity is used instead.
    override fun invoke(identity: CellIdentityGsm): String? =
        CellInfoMapper.invokeIfSdkAtLeast28(cellIdentity, GsmMncStringLambda)
}
