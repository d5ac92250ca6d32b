/*
 * Returns the TD-SCDMA identity's mncString unchanged, which may be null.
 */
package com.garlano.mytunerlib.network2

import android.telephony.CellIdentityTdscdma

object TdscdmaMncStringLambda : (CellIdentityTdscdma) -> String? {
    override fun invoke(identity: CellIdentityTdscdma): String? = identity.mncString
}
