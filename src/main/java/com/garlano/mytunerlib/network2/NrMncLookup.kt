/*
 * Holds an NR cell identity from construction and passes it with NrMncLambda to
 * CellInfoMapper.invokeIfSdkAtLeast29, returning that call's string or null.
 */
package com.garlano.mytunerlib.network2

import android.telephony.CellIdentityNr
import com.garlano.mytunerlib.cellinfo.CellInfoMapper

class NrMncLookup(private val cellIdentity: CellIdentityNr) : (CellIdentityNr) -> String? {
    // The argument is ignored; the identity captured at construction is used.
    override fun invoke(p1: CellIdentityNr): String? {
        return CellInfoMapper.invokeIfSdkAtLeast29(cellIdentity, NrMncLambda)
    }
}
