/*
 * Returns the LTE identity's mncString unchanged, which may be null.
 */
package com.garlano.mytunerlib.network2

import android.telephony.CellIdentityLte

object LteMncStringLambda : (CellIdentityLte) -> String? {
    override fun invoke(identity: CellIdentityLte): String? = identity.mncString
}
