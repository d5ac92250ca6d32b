package com.zalrobex.weplansdk

/** A cell's radio technology, with the model interfaces its identity and signal are read and written as. */
enum class CellType(val value: Int, val classes: Classes, val secondaryClasses: SecondaryClasses) {
    UNKNOWN(0, Classes(CellIdentity3::class.java, CellSignalStrength::class.java), SecondaryClasses.None),
    GSM(1, Classes(GsmCellIdentity::class.java, GsmSignalStrength::class.java),
        SecondaryClasses(SecondaryGsmCellIdentity::class.java, SecondaryGsmCellSignal::class.java)),
    CDMA(2, Classes(CdmaCellIdentity::class.java, CdmaCellSignalStrength::class.java), SecondaryClasses.None),
    WCDMA(3, Classes(CellIdentity::class.java, WcdmaCellSignalStrength::class.java),
        SecondaryClasses(WcdmaCellIdentity::class.java, WcdmaCellSignal::class.java)),
    LTE(4, Classes(CellIdentity2::class.java, CellSignalStrength2::class.java),
        SecondaryClasses(LteCellIdentity::class.java, LteCellSignal::class.java)),
    NR(5, Classes(CellNrIdentity::class.java, CellNrSignalStrength::class.java),
        SecondaryClasses(NrCellIdentity::class.java, NrCellSignal::class.java));

    class Classes(val identityClass: Class<out CellIdentity3>, val signalClass: Class<out CellSignalStrength>) {
        fun identityClass() = identityClass

        fun signalClass() = signalClass
    }

    val code: Int
        get() = value

    fun classes() = classes

    class SecondaryClasses(val identityClass: Class<out SecondaryIdentity>, val signalClass: Class<out SecondarySignal>) {
        companion object {
            val None = SecondaryClasses(SecondaryIdentity::class.java, SecondarySignal::class.java)
        }
    }

    companion object {
        fun fromValue(value: Int): CellType = values().firstOrNull { it.value == value } ?: UNKNOWN

        fun from(value: Int): CellType = fromValue(value)
    }
}

/** How the device is joined to a cell (the platform's CellInfo connection status). */
enum class ConnectionStatus(val value: Int) {
    Unknown(-1), None(0), PrimaryServing(1), SecondaryServing(2);

    companion object {
        fun fromValue(value: Int): ConnectionStatus = values().firstOrNull { it.value == value } ?: Unknown

        fun from(value: Int): ConnectionStatus = fromValue(value)
    }
}

/** The 5G NR operating bands (3GPP TS 38.101), by number. */
enum class NrBand(val value: Int) {
    BAND_UNKNOWN(-1), N1(1), N2(2), N3(3), N5(5), N7(7), N8(8), N20(20), N25(25), N28(28), N38(38), N40(40), N41(41),
    N66(66), N71(71), N77(77), N78(78), N79(79), N257(257), N258(258), N260(260), N261(261);

    companion object {
        fun get(value: Int): NrBand = values().firstOrNull { it.value == value } ?: BAND_UNKNOWN
    }
}
