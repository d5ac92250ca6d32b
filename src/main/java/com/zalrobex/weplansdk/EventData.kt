package com.zalrobex.weplansdk

/** An event with the device's state when it was taken, as its upload carries it. */
interface EventualDatableKpi : DataEvent {
    val location: CellLocation?
    val cellEnvironment: CellEnvironment?
    val connection: ConnectionType
    val wifiData: WifiData?
    val screenState: ScreenState
    val mobility: MobilityStatus
    val callStatus: CallStatus
    val dataConnectivity: DataConnectivity
    val deviceSnapshot: DeviceSnapshot
    val serviceState: ServiceState
    val processStatusInfo: ProcessStatusInfo
}

/** A stored event with its state columns; it is geo-referenced when it has a location. */
interface EventData : EventualDatableKpi {
    val cellSdk: Cell<CellIdentity3, CellSignalStrength>?

    override fun isGeoReferenced(): Boolean = location != null
}
