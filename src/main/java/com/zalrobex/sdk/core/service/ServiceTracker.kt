package com.zalrobex.sdk.core.service

import com.zalrobex.utils.logger.Logger

/** Notes which kind of component runs the SDK. */
class ServiceTracker private constructor() {

    /** A kind of component that runs the SDK. */
    sealed class Service(val name: String)

    object JobScheduler : Service("JobScheduler")

    fun track(service: Service) {
        Logger.info("Service %s running", service.name)
    }

    companion object {
        val instance = ServiceTracker()
    }
}
