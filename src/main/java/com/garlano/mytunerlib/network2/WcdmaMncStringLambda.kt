/*
 * Returns the WCDMA identity's mncString unchanged, which may be null.
 */
package com.garlano.mytunerlib.network2

import android.telephony.CellIdentityWcdma

object WcdmaMncStringLambda : (CellIdentityWcdma) -> String? {
    override fun invoke(identity: CellIdentityWcdma): String? = identity.mncString
}
