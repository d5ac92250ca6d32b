package com.garlano.mytunerlib.cellinfo2

import android.telephony.CellInfo
import android.telephony.PhoneStateListener
import kotlinx.coroutines.channels.ProducerScope

/** Passes each cell list that the phone reports on to [producer], nulls and empty lists left out. */
@Suppress("DEPRECATION")
internal class CellInfoListener(producer: ProducerScope<Collection<Any>>) : PhoneStateListener() {
    private val sender = NonNullListSender(producer)

    override fun onCellInfoChanged(cellInfo: MutableList<CellInfo>?) {
        sender(cellInfo)
    }
}
