package com.zalrobex.weplansdk

/** The network generation a KPI was taken on, with the coverage it had; stored as the two values. */
enum class NetworkInfo2(val value: Int, @get:JvmName("coverageType") val coverage: CoverageType) {
    NETWORK_UNKNOWN(0, CoverageType.COVERAGE_UNKNOWN),
    COVERAGE_OFF(0, CoverageType.COVERAGE_OFF),
    COVERAGE_LIMITED(0, CoverageType.COVERAGE_LIMITED),
    NETWORK_2G(2, CoverageType.COVERAGE_ON),
    NETWORK_3G(3, CoverageType.COVERAGE_ON),
    NETWORK_4G(4, CoverageType.COVERAGE_ON),
    NETWORK_5G(5, CoverageType.COVERAGE_ON);

    val code: Int
        get() = value

    fun value(): Int = value

    fun coverage(): CoverageType = coverage

    fun getCoverage(): CoverageType = coverage

    companion object {
        @JvmStatic
        fun from(value: Int, coverage: Int): NetworkInfo2 =
            values().firstOrNull { it.value == value && it.coverage.value == coverage } ?: NETWORK_UNKNOWN
    }
}

/** A cell with the place where the device was on it, as KPI records carry it. */
interface CellDataModel {
    val cellId: Long
    val userLocation: CellLocation?

    fun toCellSdk(): Cell<CellIdentity3, CellSignalStrength>

    fun toJsonString(): String = GsonFactory.create(listOf(CellDataModel::class.java)).toJson(this, CellDataModel::class.java)

    object Factory {
        @JvmStatic
        fun fromJson(json: String?): CellDataModel? =
            json?.let { GsonFactory.create(listOf(CellDataModel::class.java)).fromJson(it, CellDataModel::class.java) }
    }
}

/** Puts a cell and the device's location together. */
object CellDataMapper {
    fun map(cell: Cell<CellIdentity3, CellSignalStrength>, location: CellLocation?): CellDataModel = object : CellDataModel {
        override val cellId = cell.identity.getCellId()
        override val userLocation = location

        override fun toCellSdk() = cell
    }
}

/** A ping run with the device's state when it was taken, and the network it ran on. */
interface NetworkPingInfo : EventualDatableKpi {
    val pingInfo: PingInfo
    val network: NetworkInfo2
}

/** A ping run as it is saved, and stored. */
interface PingSnapshot : NetworkPingInfo, EventData

/** The stored ping runs. */
interface PingRepository<ENTITY> {
    fun getLast(): ENTITY?
}
