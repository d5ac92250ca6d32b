/*
 * Nullable MNC lookup bound to one LTE identity. It passes that identity and LteMncStringLambda to
 * CellInfoMapper.invokeIfSdkAtLeast28 and returns the result.
 */
package com.garlano.mytunerlib.network2

import android.telephony.CellIdentityLte
import com.garlano.mytunerlib.cellinfo.CellInfoMapper

class LteMncLookup(private val cellIdentity: CellIdentityLte): (CellIdentityLte) -> String? {
    // The argument is ignored; the captured identity is used instead.
    override fun invoke(identity: CellIdentityLte): String? =
        CellInfoMapper.invokeIfSdkAtLeast28(cellIdentity, LteMncStringLambda)
}
