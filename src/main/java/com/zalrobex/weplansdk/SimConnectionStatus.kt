package com.zalrobex.weplansdk

import android.telephony.TelephonyManager

/** The SIM that carries the data, and the network it is on. */
interface SimConnectionStatus {
    fun subscriptionType(): SubscriptionType
    fun simOperatorName(): String
    fun simOperator(): String
    fun simCountryIso(): String
    fun networkOperatorName(): String
    fun networkOperator(): String
    fun networkCountryIso(): String
    fun latestNetworkCountryIso(): String
    fun preferredNetwork(): PreferredNetworkMode

    fun toJsonString(): String = CellJson.toJson(this, SimConnectionStatus::class.java)

    companion object {
        fun fromJsonString(json: String?): SimConnectionStatus? =
            json?.let { CellJson.gson.fromJson(it, SimConnectionStatus::class.java) }

        fun from(json: String): SimConnectionStatus? = fromJsonString(json)
    }

    object Factory {
        @JvmStatic
        fun fromJson(json: String?): SimConnectionStatus? = fromJsonString(json)
    }

    /** No SIM is known. */
    object Unknown : SimConnectionStatus {
        override fun subscriptionType() = SubscriptionType.Unknown
        override fun simOperatorName() = ""
        override fun simOperator() = ""
        override fun simCountryIso() = ""
        override fun networkOperatorName() = ""
        override fun networkOperator() = ""
        override fun networkCountryIso() = ""
        override fun latestNetworkCountryIso() = ""
        override fun preferredNetwork() = PreferredNetworkMode.Unknown
    }

    object None : SimConnectionStatus by Unknown

    object Default {
        @JvmField
        val DEFAULT: SimConnectionStatus = Unknown
    }
}

/** Whether the subscription's SIM is in the device or remote (the platform's SubscriptionInfo type). */
enum class SubscriptionType(private val code: Int) {
    Unknown(-1), LocalSim(0), RemoteSim(1);

    fun value(): Int = code

    companion object {
        operator fun get(value: Int): SubscriptionType = values().firstOrNull { it.code == value } ?: Unknown
    }
}

/** The network types the modem may use, as the platform's bitmask of TelephonyManager.NETWORK_TYPE_BITMASK_*. */
class PreferredNetworkMode private constructor(private val mode: Int) {

    fun value(): Int = mode

    fun getMode(): Int = mode

    fun has2G(): Boolean = has(
        TelephonyManager.NETWORK_TYPE_BITMASK_GSM or TelephonyManager.NETWORK_TYPE_BITMASK_GPRS or
            TelephonyManager.NETWORK_TYPE_BITMASK_EDGE or TelephonyManager.NETWORK_TYPE_BITMASK_CDMA or
            TelephonyManager.NETWORK_TYPE_BITMASK_1xRTT
    )

    fun has3G(): Boolean = has(
        TelephonyManager.NETWORK_TYPE_BITMASK_UMTS or TelephonyManager.NETWORK_TYPE_BITMASK_HSDPA or
            TelephonyManager.NETWORK_TYPE_BITMASK_HSUPA or TelephonyManager.NETWORK_TYPE_BITMASK_HSPA or
            TelephonyManager.NETWORK_TYPE_BITMASK_HSPAP or TelephonyManager.NETWORK_TYPE_BITMASK_TD_SCDMA or
            TelephonyManager.NETWORK_TYPE_BITMASK_EVDO_0 or TelephonyManager.NETWORK_TYPE_BITMASK_EVDO_A or
            TelephonyManager.NETWORK_TYPE_BITMASK_EVDO_B or TelephonyManager.NETWORK_TYPE_BITMASK_EHRPD
    )

    fun has4G(): Boolean = has(TelephonyManager.NETWORK_TYPE_BITMASK_LTE or TelephonyManager.NETWORK_TYPE_BITMASK_IWLAN)

    fun has5G(): Boolean = has(TelephonyManager.NETWORK_TYPE_BITMASK_NR)

    private fun has(types: Long): Boolean = mode > 0 && (mode.toLong() and types) != 0L

    companion object {
        val Unknown = PreferredNetworkMode(0)

        operator fun get(mode: Int): PreferredNetworkMode = if (mode <= 0) Unknown else PreferredNetworkMode(mode)
    }
}

/** How the device reaches a network (the platform's NetworkCapabilities.TRANSPORT_*). */
enum class Transport(private val code: Int) {
    Unknown(-1), Cellular(0), Wifi(1), Bluetooth(2), Ethernet(3), Vpn(4), WifiAware(5), Lowpan(6), Usb(8);

    fun getValue(): Int = code

    companion object {
        fun fromValue(value: Int): Transport = values().firstOrNull { it.code == value } ?: Unknown
    }
}

/** What a network offers (the platform's NetworkCapabilities.NET_CAPABILITY_*). */
enum class Capability(private val code: Int) {
    Unknown(-1), Mms(0), Supl(1), Dun(2), Fota(3), Ims(4), Cbs(5), WifiP2p(6), Ia(7), Rcs(8), Xcap(9), Eims(10),
    NotMetered(11), Internet(12), NotRestricted(13), Trusted(14), NotVpn(15), Validated(16), CaptivePortal(17),
    NotRoaming(18), Foreground(19), NotCongested(20), NotSuspended(21), Mcx(23), TemporarilyNotMetered(25);

    fun getValue(): Int = code

    companion object {
        fun fromValue(value: Int): Capability = values().firstOrNull { it.code == value } ?: Unknown
    }
}

/** The transport and capabilities of a network the device is on. */
interface DataConnectivityInfo {
    fun getTransport(): Transport
    fun getCapabilities(): Capabilities

    interface Capabilities {
        fun getCapabilityList(): List<Capability>
        fun getLinkDownstreamBandwidth(): Int
        fun getLinkUpstreamBandwidth(): Int

        object Unknown : Capabilities {
            override fun getCapabilityList(): List<Capability> = emptyList()
            override fun getLinkDownstreamBandwidth(): Int = 0
            override fun getLinkUpstreamBandwidth(): Int = 0
        }
    }
}

/** An event's data connectivity: the transport and capabilities of the network its data went through. */
interface DataConnectivity : DataConnectivityInfo {
    fun isEmpty(): Boolean = getTransport() == Transport.Unknown

    fun toJsonString(): String = CellJson.toJson(this, DataConnectivity::class.java)

    object Serializer {
        @JvmStatic
        fun fromJsonString(json: String?): DataConnectivity? = json?.let { CellJson.gson.fromJson(it, DataConnectivity::class.java) }
    }

    object Default {
        @JvmField
        val DEFAULT: DataConnectivity = object : DataConnectivity {
            override fun getTransport() = Transport.Unknown
            override fun getCapabilities(): DataConnectivityInfo.Capabilities = DataConnectivityInfo.Capabilities.Unknown
        }
    }
}
