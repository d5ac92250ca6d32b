/*
 * Maps a WCDMA cell identity to its integer mnc written as decimal text.
 */
package com.garlano.mytunerlib.network2

import android.telephony.CellIdentityWcdma

object WcdmaMncValueOf : (CellIdentityWcdma) -> String {
    override fun invoke(identity: CellIdentityWcdma): String = identity.mnc.toString()
}
