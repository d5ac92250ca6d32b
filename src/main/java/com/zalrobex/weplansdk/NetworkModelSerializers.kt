package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.CdmaCellIdentitySerializer
import com.zalrobex.sdk.core.domain.serializer.converter.CdmaCellSignalStrengthSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.CellConnectionInfoSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.CellDataSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.CellEnvironmentSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.CellSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.DataConnectivityCapabilitiesSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.DataConnectivityInfoSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.GsmCellIdentitySerializer
import com.zalrobex.sdk.core.domain.serializer.converter.LocationSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.GsmCellSignalStrengthSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.LteCellIdentitySerializer
import com.zalrobex.sdk.core.domain.serializer.converter.LteCellSignalStrengthSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.NrCellIdentitySerializer
import com.zalrobex.sdk.core.domain.serializer.converter.NrCellSignalStrengthSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SecondaryCellSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SecondaryGsmCellIdentitySerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SecondaryGsmCellSignalSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SecondaryLteCellIdentitySerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SecondaryLteCellSignalSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SecondaryNrCellIdentitySerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SecondaryNrCellSignalSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SecondaryWcdmaCellIdentitySerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SecondaryWcdmaCellSignalSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SimConnectionStatusSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.WcdmaCellIdentitySerializer
import com.zalrobex.sdk.core.domain.serializer.converter.WcdmaCellSignalStrengthSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.WifiDataSerializer

import com.zalrobex.sdk.core.domain.serializer.converter.BatteryInfoSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.CpuCoreSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.CpuStatusSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.DeviceIdleStateSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.DeviceSnapshotSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.MemoryStatusSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.StorageStatusSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.PowerInfoSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ProcessStatusInfoSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ScreenUsageInfoSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.PingInfoSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.PingJitterSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.PingPacketSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.PingRecordSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.PingRttSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.CallDimensionSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ConnectedDeviceSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.VideoInfoSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SpeedTestPingResultSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SpeedTestStreamErrorSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SpeedTestStreamResultSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SpeedTestStreamStatsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ThroughputSessionStatsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.VideoAnalysisSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.WebAnalysisSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ScanWifiSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ScanWifiSnapshotSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SensorEventInfoSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SensorInfoSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.NrInfoSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ServiceStateSnapshotSerializer

/** The serializers of the cell, network, device, location and Wi-Fi model, that GsonFactory registers. */
internal val networkModelSerializers: Map<Class<*>, () -> Any> = mapOf(
    GsmCellIdentity::class.java to ::GsmCellIdentitySerializer,
    GsmSignalStrength::class.java to ::GsmCellSignalStrengthSerializer,
    CdmaCellIdentity::class.java to ::CdmaCellIdentitySerializer,
    CdmaCellSignalStrength::class.java to ::CdmaCellSignalStrengthSerializer,
    CellIdentity::class.java to ::WcdmaCellIdentitySerializer,
    WcdmaCellSignalStrength::class.java to ::WcdmaCellSignalStrengthSerializer,
    CellIdentity2::class.java to ::LteCellIdentitySerializer,
    CellSignalStrength2::class.java to ::LteCellSignalStrengthSerializer,
    CellNrIdentity::class.java to ::NrCellIdentitySerializer,
    CellNrSignalStrength::class.java to ::NrCellSignalStrengthSerializer,
    SecondaryGsmCellIdentity::class.java to ::SecondaryGsmCellIdentitySerializer,
    SecondaryGsmCellSignal::class.java to ::SecondaryGsmCellSignalSerializer,
    WcdmaCellIdentity::class.java to ::SecondaryWcdmaCellIdentitySerializer,
    WcdmaCellSignal::class.java to ::SecondaryWcdmaCellSignalSerializer,
    LteCellIdentity::class.java to ::SecondaryLteCellIdentitySerializer,
    LteCellSignal::class.java to ::SecondaryLteCellSignalSerializer,
    NrCellIdentity::class.java to ::SecondaryNrCellIdentitySerializer,
    NrCellSignal::class.java to ::SecondaryNrCellSignalSerializer,
    NeighbouringCell::class.java to ::SecondaryCellSerializer,
    CellConnection::class.java to ::CellConnectionInfoSerializer,
    Cell::class.java to ::CellSerializer,
    CellDataModel::class.java to ::CellDataSerializer,
    CellEnvironment::class.java to ::CellEnvironmentSerializer,
    WifiData::class.java to ::WifiDataSerializer,
    SimConnectionStatus::class.java to ::SimConnectionStatusSerializer,
    DataConnectivityInfo::class.java to ::DataConnectivityInfoSerializer,
    DataConnectivity::class.java to ::DataConnectivityInfoSerializer,
    ServiceState::class.java to ::ServiceStateSnapshotSerializer,
    NrInfo::class.java to ::NrInfoSerializer,
    DataConnectivityInfo.Capabilities::class.java to ::DataConnectivityCapabilitiesSerializer,
    CellLocation::class.java to ::LocationSerializer,
    DeviceSnapshot::class.java to ::DeviceSnapshotSerializer,
    MemoryInfo::class.java to ::MemoryStatusSerializer,
    StorageInfo::class.java to ::StorageStatusSerializer,
    BatteryInfo::class.java to ::BatteryInfoSerializer,
    CpuInfo::class.java to ::CpuStatusSerializer,
    CpuCore::class.java to ::CpuCoreSerializer,
    IdleInfo::class.java to ::DeviceIdleStateSerializer,
    ProcessStatusInfo::class.java to ::ProcessStatusInfoSerializer,
    ScreenUsageInfo::class.java to ::ScreenUsageInfoSerializer,
    PowerInfo::class.java to ::PowerInfoSerializer,
    PingInfo::class.java to ::PingInfoSerializer,
    PingInfo.PingRecord::class.java to ::PingRecordSerializer,
    PingInfo.PingStats.PacketInfo::class.java to ::PingPacketSerializer,
    PingInfo.PingStats.RttInfo::class.java to ::PingRttSerializer,
    PingInfo.PingStats.JitterInfo::class.java to ::PingJitterSerializer,
    CallDimension::class.java to ::CallDimensionSerializer,
    ConnectedDevice::class.java to ::ConnectedDeviceSerializer,
    VideoInfo::class.java to ::VideoInfoSerializer,
    SessionStats::class.java to ::ThroughputSessionStatsSerializer,
    SpeedTestStreamStats::class.java to ::SpeedTestStreamStatsSerializer,
    SpeedTestStreamError::class.java to ::SpeedTestStreamErrorSerializer,
    SpeedTestResult::class.java to ::SpeedTestStreamResultSerializer,
    SpeedTestPingResult::class.java to ::SpeedTestPingResultSerializer,
    PingResult::class.java to ::SpeedTestPingResultSerializer,
    VideoAnalysis::class.java to ::VideoAnalysisSerializer,
    WebAnalysis::class.java to ::WebAnalysisSerializer,
    ScanWifi::class.java to ::ScanWifiSerializer,
    WifiScanSnapshot::class.java to ::ScanWifiSnapshotSerializer,
    SensorInfo::class.java to ::SensorInfoSerializer,
    SensorEvent::class.java to ::SensorEventInfoSerializer
)
