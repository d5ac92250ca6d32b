package com.zalrobex.weplansdk

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.CellInfo
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoWcdma
import android.telephony.CellIdentityNr
import android.telephony.CellSignalStrengthNr
import android.telephony.TelephonyManager
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

/** The network state an event is stamped with: the cells the device sees, how it is connected, and its Wi-Fi. */
class NetworkSnapshot(
    val cellEnvironment: CellEnvironment?,
    val connection: ConnectionType,
    val wifiData: WifiData?,
    val simConnectionStatus: SimConnectionStatus
)

/** Reads the current cell, connection and Wi-Fi state from the platform's telephony, connectivity and Wi-Fi services. */
class PlatformNetworkSnapshot(private val context: Context) {
    private val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    private val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    private val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?

    fun read(): NetworkSnapshot = NetworkSnapshot(cellEnvironment(), connection(), wifiData(), simConnectionStatus())

    /** The registered cell first, the other registered cells as secondary ones, the rest as neighbours. */
    fun cellEnvironment(): CellEnvironment? {
        val cells = try {
            telephony?.allCellInfo.orEmpty()
        } catch (e: SecurityException) {
            Logger.info("No cell info without the location permission")
            emptyList()
        }.mapNotNull { info -> toCell(info)?.let { info.isRegistered to it } }
        val registered = cells.filter { it.first }.map { it.second }
        val primary = registered.firstOrNull() ?: return null
        val neighbours = cells.filterNot { it.first }.map { it.second }
        return object : CellEnvironment {
            override val primaryCell = primary
            override fun getSecondaryCellList() = registered.drop(1)
            override fun getSecondaryNeighbourList() = neighbours
        }
    }

    fun connection(): ConnectionType {
        val manager = connectivity ?: return ConnectionType.Unknown
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return ConnectionType.Unknown
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionType.Wifi
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectionType.Mobile
            else -> ConnectionType.Unknown
        }
    }

    /** The SIM's and the network's operators; the preferred network as the user allows it, where the platform tells. */
    fun simConnectionStatus(): SimConnectionStatus {
        val manager = telephony?.takeIf { it.simState == TelephonyManager.SIM_STATE_READY } ?: return SimConnectionStatus.Unknown
        val preferred = try {
            PreferredNetworkMode[manager.getAllowedNetworkTypesForReason(TelephonyManager.ALLOWED_NETWORK_TYPES_REASON_USER).toInt()]
        } catch (e: Exception) {
            PreferredNetworkMode.Unknown
        }
        return object : SimConnectionStatus {
            private val networkCountryIso = manager.networkCountryIso.orEmpty()
            override fun subscriptionType() = SubscriptionType.LocalSim
            override fun simOperatorName() = manager.simOperatorName.orEmpty()
            override fun simOperator() = manager.simOperator.orEmpty()
            override fun simCountryIso() = manager.simCountryIso.orEmpty()
            override fun networkOperatorName() = manager.networkOperatorName.orEmpty()
            override fun networkOperator() = manager.networkOperator.orEmpty()
            override fun networkCountryIso() = networkCountryIso
            override fun latestNetworkCountryIso() = networkCountryIso
            override fun preferredNetwork() = preferred
        }
    }

    /** The platform's service state: duplex mode, channel, bandwidths, coverage and roaming; the rest is not told. */
    fun serviceState(): ServiceState {
        val platform = try {
            telephony?.serviceState
        } catch (e: SecurityException) {
            null
        } ?: return ServiceState.Default.DEFAULT
        val coverage = when (platform.state) {
            android.telephony.ServiceState.STATE_IN_SERVICE -> CoverageType.COVERAGE_ON
            android.telephony.ServiceState.STATE_EMERGENCY_ONLY -> CoverageType.COVERAGE_LIMITED
            else -> CoverageType.COVERAGE_OFF
        }
        val roaming = if (platform.roaming) RoamingState.Unknown else RoamingState.NotRoaming
        return object : ServiceState {
            override fun getDuplexMode() = DuplexMode.get(platform.duplexMode)
            override fun getChannel() = platform.channelNumber
            override fun getDataRadioTechnology() = RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
            override fun getVoiceRadioTechnology() = RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
            override fun getBandwidthList() = platform.cellBandwidths.toList()
            override fun isCarrierAggregationEnabled() = platform.cellBandwidths.size > 1
            override fun getDataCoverageType() = coverage
            override fun getVoiceCoverageType() = coverage
            override fun getVoiceRoamingState() = roaming
            override fun getDataRoamingState() = roaming
            override fun getNrState() = NrState.None
            override fun getFrequencyRange() = NrFrequencyRange.Unknown
            override fun getNrInfo(): NrInfo = NrInfo.Unknown
        }
    }

    /** The networks of the Wi-Fi's latest scan. */
    fun scanWifiList(): List<ScanWifi> = try {
        wifi?.scanResults.orEmpty()
    } catch (e: SecurityException) {
        emptyList()
    }.map { result ->
        object : ScanWifi {
            override val rssi = result.level
            override val frequency = result.frequency
            override val centerFrequency = result.centerFreq0.takeIf { it > 0 }
            override val channelWidth = ScanWifi.ChannelWidth.fromValue(result.channelWidth)
            override val elapsedTime = result.timestamp / 1000
        }
    }

    @Suppress("DEPRECATION")
    fun wifiData(): WifiData? = wifi?.connectionInfo?.let { WifiInfoMapper.map(it, context) }

    private class PlatformConnection(info: CellInfo) : CellConnection {
        override val date = WeplanDate(if (Build.VERSION.SDK_INT >= 30) info.timestampMillis else System.currentTimeMillis())
        override val connectionStatus = if (Build.VERSION.SDK_INT >= 28) {
            ConnectionStatus.fromValue(info.cellConnectionStatus)
        } else {
            ConnectionStatus.Unknown
        }
        override val isRegistered = info.isRegistered
    }

    private fun toCell(info: CellInfo): Cell<CellIdentity3, CellSignalStrength>? {
        val connection = PlatformConnection(info)
        return when (info) {
            is CellInfoGsm -> Cell.create(gsmIdentity(info), gsmSignal(info), connection)
            is CellInfoCdma -> Cell.create(cdmaIdentity(info), cdmaSignal(info), connection)
            is CellInfoWcdma -> Cell.create(wcdmaIdentity(info), wcdmaSignal(info), connection)
            is CellInfoLte -> Cell.create(lteIdentity(info), lteSignal(info), connection)
            is CellInfoNr -> Cell.create(nrIdentity(info), nrSignal(info), connection)
            else -> null
        }
    }

    private fun code(value: String?): Int = value?.toIntOrNull() ?: Int.MAX_VALUE

    private fun gsmIdentity(info: CellInfoGsm) = info.cellIdentity.let { id ->
        object : GsmCellIdentity {
            override fun getMcc() = code(id.mccString)
            override fun getMnc() = code(id.mncString)
            override fun getLac() = id.lac
            override fun getCid() = id.cid
            override fun getArfcn() = id.arfcn
            override fun getBsic() = id.bsic
            override fun getOperatorNameShort() = id.operatorAlphaShort?.toString()
            override fun getOperatorNameLong() = id.operatorAlphaLong?.toString()
        }
    }

    private fun gsmSignal(info: CellInfoGsm) = info.cellSignalStrength.let { signal ->
        object : GsmSignalStrength {
            override fun getSignalStrength() = signal.asuLevel
            override fun bitErrorRate() = signal.bitErrorRate
            override fun timingAdvance() = signal.timingAdvance
            override fun getOptionalValueA() = signal.asuLevel
            override fun getOptionalValueB() = signal.dbm
        }
    }

    private fun cdmaIdentity(info: CellInfoCdma) = info.cellIdentity.let { id ->
        object : CdmaCellIdentity {
            override fun getBasestationId() = id.basestationId
            override fun getLatitude() = id.latitude
            override fun getLongitude() = id.longitude
            override fun getNetworkId() = id.networkId
            override fun getSystemId() = id.systemId
            override fun getOperatorNameShort() = id.operatorAlphaShort?.toString()
            override fun getOperatorNameLong() = id.operatorAlphaLong?.toString()
        }
    }

    private fun cdmaSignal(info: CellInfoCdma) = info.cellSignalStrength.let { signal ->
        object : CdmaCellSignalStrength {
            override fun getDbm() = signal.dbm
            override fun getAsuLevel() = signal.asuLevel
            override fun getCdmaDbm() = signal.cdmaDbm
            override fun getCdmaEcio() = signal.cdmaEcio
            override fun getCdmaLevel() = signal.cdmaLevel
            override fun getEvdoDbm() = signal.evdoDbm
            override fun getEvdoEcio() = signal.evdoEcio
            override fun getEvdoLevel() = signal.evdoLevel
            override fun getEvdoSnr() = signal.evdoSnr
        }
    }

    private fun wcdmaIdentity(info: CellInfoWcdma) = info.cellIdentity.let { id ->
        object : CellIdentity {
            override fun getMcc() = code(id.mccString)
            override fun getMnc() = code(id.mncString)
            override fun getLac() = id.lac
            override fun getCid() = id.cid
            override fun getPsc() = id.psc
            override fun getUarfcn() = id.uarfcn
            override fun getOperatorNameShort() = id.operatorAlphaShort?.toString()
            override fun getOperatorNameLong() = id.operatorAlphaLong?.toString()
        }
    }

    private fun wcdmaSignal(info: CellInfoWcdma) = info.cellSignalStrength.let { signal ->
        object : WcdmaCellSignalStrength {
            override fun getCid() = signal.dbm
            override fun getPrimaryValue() = signal.asuLevel
            override fun getBitErrorRate() = Int.MAX_VALUE
            override fun getRssi() = Int.MAX_VALUE
            override fun getRscp() = Int.MAX_VALUE
            override fun getEcno() = if (Build.VERSION.SDK_INT >= 30) signal.ecNo else Int.MAX_VALUE
        }
    }

    private fun lteIdentity(info: CellInfoLte) = info.cellIdentity.let { id ->
        object : CellIdentity2 {
            override fun getMcc() = code(id.mccString)
            override fun getMnc() = code(id.mncString)
            override fun getCi() = id.ci
            override fun getPci() = id.pci
            override fun getTac() = id.tac
            override fun getEarfcn() = id.earfcn
            override fun getBandwidth() = id.bandwidth
            override fun getBands() = if (Build.VERSION.SDK_INT >= 30) id.bands.toList() else emptyList()
            override fun getOperatorNameShort() = id.operatorAlphaShort?.toString()
            override fun getOperatorNameLong() = id.operatorAlphaLong?.toString()
        }
    }

    private fun lteSignal(info: CellInfoLte) = info.cellSignalStrength.let { signal ->
        object : CellSignalStrength2 {
            override fun dbm() = signal.dbm
            override fun ber() = signal.asuLevel
            override fun getSignalStrength() = signal.level
            override fun rsrp() = signal.rsrp
            override fun rsrq() = signal.rsrq
            override fun rssnr() = signal.rssnr
            override fun cqi() = signal.cqi
            override fun timingAdvance() = signal.timingAdvance
            override fun getRssi() = if (Build.VERSION.SDK_INT >= 29) signal.rssi else Int.MAX_VALUE
        }
    }

    private fun nrIdentity(info: CellInfoNr) = (info.cellIdentity as CellIdentityNr).let { id ->
        object : CellNrIdentity {
            override val mcc = code(id.mccString)
            override val mnc = code(id.mncString)
            override val nci = id.nci
            override val nrArfcn = id.nrarfcn
            override val pci = id.pci
            override val tac = id.tac
            override val bands = if (Build.VERSION.SDK_INT >= 30) id.bands.toList() else emptyList()
            override val operatorNameShort = id.operatorAlphaShort?.toString()
            override val operatorNameLong = id.operatorAlphaLong?.toString()
        }
    }

    private fun nrSignal(info: CellInfoNr) = (info.cellSignalStrength as CellSignalStrengthNr).let { signal ->
        object : CellNrSignalStrength {
            override fun csiRsrp() = signal.csiRsrp
            override fun csiRsrq() = signal.csiRsrq
            override fun csiSinr() = signal.csiSinr
            override fun ssRsrp() = signal.ssRsrp
            override fun ssRsrq() = signal.ssRsrq
            override fun ssSinr() = signal.ssSinr
            override fun keyedMax() = signal.dbm
            override fun keyedDefault99() = signal.asuLevel
        }
    }
}
