package com.zalrobex.weplansdk

import com.google.gson.reflect.TypeToken

/** The identity of a neighbouring cell, written as its technology's secondary identity interface ([type]). */
interface SecondaryIdentity {
    val cellType: CellType
        get() = CellType.UNKNOWN

    val type: Class<*>
        get() = cellType.secondaryClasses.identityClass
}

/** The signal of a neighbouring cell, written as its technology's secondary signal interface ([type]). */
interface SecondarySignal {
    val cellType: CellType
        get() = CellType.UNKNOWN

    val type: Class<*>
        get() = cellType.secondaryClasses.signalClass
}

/** A cell the device sees beside the serving one. */
interface NeighbouringCell<IDENTITY : SecondaryIdentity, SIGNAL : SecondarySignal> {
    val identity: IDENTITY
    val signal: SIGNAL?

    val cellType: CellType
        get() = identity.cellType

    companion object {
        val listToken = object : TypeToken<List<NeighbouringCell<SecondaryIdentity, SecondarySignal>>>() {}

        fun create(identity: SecondaryIdentity, signal: SecondarySignal?): NeighbouringCell<SecondaryIdentity, SecondarySignal> =
            Neighbour(identity, signal)
    }

    private class Neighbour(override val identity: SecondaryIdentity, override val signal: SecondarySignal?) :
        NeighbouringCell<SecondaryIdentity, SecondarySignal>
}

interface SecondaryGsmCellIdentity : SecondaryIdentity {
    val arfcn: Int
    val bsic: Int
    override val cellType: CellType get() = CellType.GSM
}

interface SecondaryGsmCellSignal : SecondarySignal {
    val rssi: Int
    override val cellType: CellType get() = CellType.GSM
}

interface WcdmaCellIdentity : SecondaryIdentity {
    val psc: Int
    val uarfcn: Int
    override val cellType: CellType get() = CellType.WCDMA
}

interface WcdmaCellSignal : SecondarySignal {
    val dbm: Int
    override val cellType: CellType get() = CellType.WCDMA
}

interface LteCellIdentity : SecondaryIdentity {
    val pci: Int
    val earfcn: Int
    override val cellType: CellType get() = CellType.LTE
}

interface LteCellSignal : SecondarySignal {
    val rssi: Int
    val rsrp: Int
    val rsrq: Int
    override val cellType: CellType get() = CellType.LTE
}

interface NrCellIdentity : SecondaryIdentity {
    val nrArfcn: Int
    val pci: Int
    override val cellType: CellType get() = CellType.NR
}

interface NrCellSignal : SecondarySignal {
    val ssRsrp: Int
    val ssRsrq: Int
    val ssSinr: Int
    override val cellType: CellType get() = CellType.NR
}
