package com.zalrobex.weplansdk

/** The platform's ServiceState.DUPLEX_MODE_* values. */
enum class DuplexMode(private val value: Int) {
    Unknown(0), Fdd(1), Tdd(2);

    fun getValue(): Int = value

    val code: Int
        get() = value

    companion object {
        fun get(value: Int): DuplexMode = values().firstOrNull { it.value == value } ?: Unknown
    }
}

/** The platform's ServiceState.RIL_RADIO_TECHNOLOGY_* values. */
enum class RadioTechnology(private val value: Int) {
    RIL_RADIO_TECHNOLOGY_UNKNOWN(0), RIL_RADIO_TECHNOLOGY_GPRS(1), RIL_RADIO_TECHNOLOGY_EDGE(2),
    RIL_RADIO_TECHNOLOGY_UMTS(3), RIL_RADIO_TECHNOLOGY_IS95A(4), RIL_RADIO_TECHNOLOGY_IS95B(5),
    RIL_RADIO_TECHNOLOGY_1xRTT(6), RIL_RADIO_TECHNOLOGY_EVDO_0(7), RIL_RADIO_TECHNOLOGY_EVDO_A(8),
    RIL_RADIO_TECHNOLOGY_HSDPA(9), RIL_RADIO_TECHNOLOGY_HSUPA(10), RIL_RADIO_TECHNOLOGY_HSPA(11),
    RIL_RADIO_TECHNOLOGY_EVDO_B(12), RIL_RADIO_TECHNOLOGY_EHRPD(13), RIL_RADIO_TECHNOLOGY_LTE(14),
    RIL_RADIO_TECHNOLOGY_HSPAP(15), RIL_RADIO_TECHNOLOGY_GSM(16), RIL_RADIO_TECHNOLOGY_TD_SCDMA(17),
    RIL_RADIO_TECHNOLOGY_IWLAN(18), RIL_RADIO_TECHNOLOGY_LTE_CA(19), RIL_RADIO_TECHNOLOGY_NR(20);

    fun getValue(): Int = value

    companion object {
        fun get(value: Int): RadioTechnology = values().firstOrNull { it.value == value } ?: RIL_RADIO_TECHNOLOGY_UNKNOWN
    }
}

/** The platform's ServiceState.ROAMING_TYPE_* values. */
enum class RoamingState(private val value: Int) {
    NotRoaming(0), Unknown(1), Domestic(2), International(3);

    fun getValue(): Int = value

    companion object {
        fun get(value: Int): RoamingState = values().firstOrNull { it.value == value } ?: Unknown
    }
}

/** The platform's NetworkRegistrationInfo.NR_STATE_* values: whether the LTE cell gives 5G NSA. */
enum class NrState(private val value: Int) {
    None(0), Restricted(1), NotRestricted(2), Connected(3);

    fun getValue(): Int = value

    val code: Int
        get() = value

    companion object {
        fun get(value: Int): NrState = values().firstOrNull { it.value == value } ?: None
    }
}

/** The platform's ServiceState.FREQUENCY_RANGE_* values. */
enum class NrFrequencyRange(private val value: Int) {
    Unknown(0), Low(1), Mid(2), High(3), MmWave(4);

    fun getValue(): Int = value

    companion object {
        fun get(value: Int): NrFrequencyRange = values().firstOrNull { it.value == value } ?: Unknown
    }
}

/** The NR flags of the data registration (the platform's DataSpecificRegistrationInfo). */
interface NrInfo {
    val isNrAvailable: Boolean
    val isEnDcAvailable: Boolean
    val isDcNrRestricted: Boolean

    fun isUnknown(): Boolean = this === Unknown

    object Unknown : NrInfo {
        override val isNrAvailable = false
        override val isEnDcAvailable = false
        override val isDcNrRestricted = false
    }
}

/** The registration state of the voice and data networks. */
interface ServiceStateSnapshot {
    fun getDuplexMode(): DuplexMode
    fun getChannel(): Int
    fun getDataRadioTechnology(): RadioTechnology
    fun getVoiceRadioTechnology(): RadioTechnology
    fun getBandwidthList(): List<Int>
    fun isCarrierAggregationEnabled(): Boolean
    fun getDataCoverageType(): CoverageType
    fun getVoiceCoverageType(): CoverageType
    fun getVoiceRoamingState(): RoamingState
    fun getDataRoamingState(): RoamingState
    fun getNrState(): NrState
    fun getFrequencyRange(): NrFrequencyRange
    fun getNrInfo(): NrInfo
}

/** An event's service state, stored as JSON. */
interface ServiceState : ServiceStateSnapshot {
    fun isEmpty(): Boolean = getDataRadioTechnology() == RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN &&
        getVoiceRadioTechnology() == RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN && getChannel() == -1

    fun toJsonString(): String = CellJson.toJson(this, ServiceState::class.java)

    object Serializer {
        @JvmStatic
        fun fromJsonString(json: String?): ServiceState? = json?.let { CellJson.gson.fromJson(it, ServiceState::class.java) }
    }

    object Default {
        @JvmField
        val DEFAULT: ServiceState = object : ServiceState {
            override fun getDuplexMode() = DuplexMode.Unknown
            override fun getChannel() = -1
            override fun getDataRadioTechnology() = RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
            override fun getVoiceRadioTechnology() = RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
            override fun getBandwidthList() = emptyList<Int>()
            override fun isCarrierAggregationEnabled() = false
            override fun getDataCoverageType() = CoverageType.COVERAGE_UNKNOWN
            override fun getVoiceCoverageType() = CoverageType.COVERAGE_UNKNOWN
            override fun getVoiceRoamingState() = RoamingState.Unknown
            override fun getDataRoamingState() = RoamingState.Unknown
            override fun getNrState() = NrState.None
            override fun getFrequencyRange() = NrFrequencyRange.Unknown
            override fun getNrInfo(): NrInfo = NrInfo.Unknown
        }
    }
}
