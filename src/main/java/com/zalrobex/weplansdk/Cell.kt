package com.zalrobex.weplansdk

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalrobex.utils.date.WeplanDate

/** A cell the device sees: its identity, its signal and how the device is joined to it. */
interface Cell<ID : CellIdentity3, SIG : CellSignalStrength> {
    val identity: ID
    val signalStrength: SIG?
    val connection: CellConnection

    /** The signal of another technology the same cell reports (an LTE anchor's NR signal). */
    val secondaryCellSignal: CellSignalStrength?

    val type: CellType
        get() = identity.type

    fun addSecondarySignal(signal: CellSignalStrength)

    fun toJsonString(): String = CellJson.gson.toJson(this, Cell::class.java)

    companion object {
        private val listType = object : TypeToken<List<Cell<CellIdentity3, CellSignalStrength>>>() {}.type

        fun create(
            identity: CellIdentity3,
            signal: CellSignalStrength?,
            connection: CellConnection = CellConnection.Unknown
        ): Cell<CellIdentity3, CellSignalStrength> = CellSdk(identity, signal, connection)

        val unknown: Cell<CellIdentity3, CellSignalStrength>
            get() = create(UnknownCellIdentity, null)

        fun fromJsonString(json: String?): Cell<CellIdentity3, CellSignalStrength>? =
            json?.let { CellJson.gson.fromJson<Cell<CellIdentity3, CellSignalStrength>>(it, Cell::class.java) }

        fun toJsonList(cells: List<Cell<CellIdentity3, CellSignalStrength>>): String = CellJson.gson.toJson(cells, listType)

        fun fromJsonList(json: String?): List<Cell<CellIdentity3, CellSignalStrength>> =
            json?.let { CellJson.gson.fromJson<List<Cell<CellIdentity3, CellSignalStrength>>>(it, listType) } ?: emptyList()
    }
}

private class CellSdk(
    override val identity: CellIdentity3,
    override val signalStrength: CellSignalStrength?,
    override val connection: CellConnection
) : Cell<CellIdentity3, CellSignalStrength> {
    override var secondaryCellSignal: CellSignalStrength? = null

    override fun addSecondarySignal(signal: CellSignalStrength) {
        secondaryCellSignal = signal
    }
}

private object UnknownCellIdentity : CellIdentity3 {
    override fun getCellId(): Long = Long.MAX_VALUE
    override fun getType(): CellType = CellType.UNKNOWN
    override fun toJsonString(): String = "{}"
}

/** The SDK's Gson for the cell model, each type through its serializer. */
internal object CellJson {
    val gson: Gson by lazy { GsonFactory.createGson() }

    fun toJson(src: Any, type: Class<*>): String = gson.toJson(src, type)
}

/** When and how the device was joined to a cell. */
interface CellConnection {
    val date: WeplanDate
    val connectionStatus: ConnectionStatus
    val isRegistered: Boolean

    val isEmpty: Boolean
        get() = !isValid()

    fun isValid(): Boolean = Json.isValid(this)

    object Json {
        fun isValid(connection: CellConnection): Boolean =
            connection.date.millis > 0 || connection.connectionStatus != ConnectionStatus.Unknown
    }

    object Unknown : CellConnection {
        override val date = WeplanDate(0L)
        override val connectionStatus = ConnectionStatus.Unknown
        override val isRegistered = false
    }
}

/** The serving cell with the other cells the device sees at the same time. */
interface CellEnvironment {
    val primaryCell: Cell<CellIdentity3, CellSignalStrength>

    fun getSecondaryCellList(): List<Cell<CellIdentity3, CellSignalStrength>>

    fun getSecondaryNeighbourList(): List<Cell<CellIdentity3, CellSignalStrength>>

    fun toJsonString(): String = CellJson.toJson(this, CellEnvironment::class.java)
}
