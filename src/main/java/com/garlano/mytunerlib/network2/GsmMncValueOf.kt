/*
 * Maps a GSM cell identity to its integer mnc written as decimal text.
 */
package com.garlano.mytunerlib.network2

import android.telephony.CellIdentityGsm

object GsmMncValueOf : (CellIdentityGsm) -> String {
    override fun invoke(identity: CellIdentityGsm): String = identity.mnc.toString()
}
