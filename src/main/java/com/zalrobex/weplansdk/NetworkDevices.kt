package com.zalrobex.weplansdk

/** A network-devices event: the devices found on the Wi-Fi network the device is on, and its IP there. */
interface NetworkDevices : DataEvent {
    val ip: String
    val wifiData: WifiData
    val location: CellLocation?
    val connectedDeviceList: List<ConnectedDevice>
    val settings: NetworkDevicesSettings?
}

/** A stored network-devices event. */
interface NetworkDevicesData : NetworkDevices {
    override fun isGeoReferenced(): Boolean = location != null
}
