/*
 * Reads the mncString of an NR cell identity, which may be null.
 */
package com.garlano.mytunerlib.network2

import android.telephony.CellIdentityNr

object NrMncLambda : (CellIdentityNr) -> String? {
    override fun invoke(cellIdentityNr: CellIdentityNr): String? = cellIdentityNr.mncString
}
