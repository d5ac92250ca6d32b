package com.zalrobex.weplansdk

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.zalrobex.sdk.core.domain.serializer.converter.AlarmSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.BaseThroughputSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.GlobalThroughputSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.KpiGenPolicySerializer
import com.zalrobex.sdk.core.domain.serializer.converter.KpiGlobalSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.KpiSettingSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.KpiSyncPolicySerializer
import com.zalrobex.sdk.core.domain.serializer.converter.LocationCellSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.MarketShareSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.NetworkDevicesSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SensorAcquisitionSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.MobilityIntervalSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SensorListWindowSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SpeedTestConfigSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.TestPointSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ThroughputSamplingSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.VideoSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.WebAnalysisSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.WifiProviderSettingsSerializer
import com.zalrobex.sdk.core.repository.kpi.throughput.speedtest.PreferencesSpeedTestSettingsRepository

/** Gson instances that read and write the SDK's model types through their serializers. */
object GsonFactory {
    private val serializers: Map<Class<*>, () -> Any> = mapOf(
        WifiProviderSettings::class.java to ::WifiProviderSettingsSerializer,
        AlarmSettings::class.java to ::AlarmSettingsSerializer,
        MobilityIntervalSettings::class.java to ::MobilityIntervalSettingsSerializer,
        SensorSamplingSettings::class.java to ::SensorListWindowSettingsSerializer,
        ThroughputSamplingInfo::class.java to ::ThroughputSamplingSerializer,
        WebAnalysisSettings::class.java to ::WebAnalysisSettingsSerializer,
        VideoSettings::class.java to ::VideoSettingsSerializer,
        TestPoint::class.java to ::TestPointSerializer,
        SpeedTestConfig::class.java to ::SpeedTestConfigSerializer,
        SpeedTestSettings::class.java to PreferencesSpeedTestSettingsRepository::SpeedTestSettingSerializer,
        SyncPolicy::class.java to ::KpiSyncPolicySerializer,
        FilterPolicy::class.java to ::KpiGenPolicySerializer,
        KpiSetting::class.java to ::KpiSettingSerializer,
        KpiGlobalSettings::class.java to ::KpiGlobalSettingsSerializer,
        ThroughputSettings::class.java to ::GlobalThroughputSettingsSerializer,
        BaseThroughputSettings::class.java to ::BaseThroughputSerializer,
        LocationCellSettings::class.java to ::LocationCellSettingsSerializer,
        NetworkDevicesSettings::class.java to ::NetworkDevicesSettingsSerializer,
        SensorSettings::class.java to ::SensorAcquisitionSettingsSerializer,
        MarketShareSettings::class.java to ::MarketShareSettingsSerializer
    )

    /** A Gson that handles each of [types] (and their implementations) with the type's serializer. */
    fun create(types: List<Class<*>>): Gson = GsonBuilder().apply {
        types.forEach { type -> (serializers[type] ?: networkModelSerializers[type])?.let { registerTypeHierarchyAdapter(type, it()) } }
    }.create()

    fun getGson(types: List<Class<*>>): Gson = create(types)

    fun createGson(types: List<Class<*>>): Gson = create(types)

    /** A Gson that handles every type that has a serializer here. */
    fun createGson(): Gson = create(serializers.keys.toList() + networkModelSerializers.keys)
}
