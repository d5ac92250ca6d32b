package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.domain.controller.kpi.synchronizer.WifiIpSynchronizer
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlPreferenceDataSource
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger

/** Runs the SDK's measurements while a sampling job lasts. */
interface SdkSampler {
    fun start(onStarted: (SdkSampler) -> Unit)

    fun stop()
}

object SamplerFactory {
    fun create(context: Context): SdkSampler = DefaultSdkSampler(context.applicationContext)
}

internal class DefaultSdkSampler(private val context: Context) : SdkSampler {
    /** Samples while the SDK is enabled: a job that still starts after disable() samples nothing. */
    override fun start(onStarted: (SdkSampler) -> Unit) {
        if (!SqlPreferenceDataSource(context).getBooleanPreference(WeplanSdk.KEY_ENABLED, false)) {
            Logger.info("Sampler not started: the SDK is disabled")
            return
        }
        Logger.info("Sampler started")
        scheduleWebAnalysisIfDue(context)
        doAsync { BatteryKpi(context).run() }
        doAsync { EventKpiSync(context).run() }
        doAsync { AppUsageKpi(context).run() }
        doAsync { WifiIpSynchronizer(context).takeIf { it.canSync() }?.sync {} }
        onStarted(this)
    }

    override fun stop() {
        Logger.info("Sampler stopped")
    }
}
