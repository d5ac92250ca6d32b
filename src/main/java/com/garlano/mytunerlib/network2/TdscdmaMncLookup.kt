/*
 * Holds a TD-SCDMA cell identity from construction and passes it with TdscdmaMncStringLambda to
 * CellInfoMapper.invokeIfSdkAtLeast28, returning that call's string or null.
 */
package com.garlano.mytunerlib.network2

import android.telephony.CellIdentityTdscdma
import com.garlano.mytunerlib.cellinfo.CellInfoMapper

class TdscdmaMncLookup(private val cellIdentity: CellIdentityTdscdma) : (CellIdentityTdscdma) -> String? {
    // The argument is ignored; the identity captured at construction is used.
    override fun invoke(p1: CellIdentityTdscdma): String? {
        return CellInfoMapper.invokeIfSdkAtLeast28(cellIdentity, TdscdmaMncStringLambda)
    }
}
