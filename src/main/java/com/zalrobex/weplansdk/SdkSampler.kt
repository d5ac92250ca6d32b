package com.zalrobex.weplansdk

import android.content.Context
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
    override fun start(onStarted: (SdkSampler) -> Unit) {
        Logger.info("Sampler started")
        onStarted(this)
    }

    override fun stop() {
        Logger.info("Sampler stopped")
    }
}
