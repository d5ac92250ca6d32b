/*
 * Maps an LTE cell identity to its integer mnc written as decimal text.
 */
package com.garlano.mytunerlib.network2

import android.telephony.CellIdentityLte

object LteMncValueOf : (CellIdentityLte) -> String {
    override fun invoke(identity: CellIdentityLte): String = identity.mnc.toString()
}
