/*
 * Returns the GSM identity's mncString unchanged, which may be null.
 */
package com.garlano.mytunerlib.network2

import android.telephony.CellIdentityGsm

object GsmMncStringLambda : (CellIdentityGsm) -> String? {
    override fun invoke(identity: CellIdentityGsm): String? = identity.mncString
}
