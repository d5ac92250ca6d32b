package com.zalrobex.utils.location.domain

import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationCallback
import com.zalrobex.utils.location.domain.model.WeplanLocationResultListener
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings

/** The device's location as the SDK follows it: its listeners get each fix while they are registered. */
interface WeplanLocationRepository {
    fun updateSettings(settings: WeplanLocationSettings)
    fun getCurrentSettings(): WeplanLocationSettings
    fun addLocationListener(listener: WeplanLocationResultListener)
    fun removeListener(listener: WeplanLocationResultListener)
    fun isLocationAvailable(): Boolean
    fun getLastLocation(): WeplanLocation?
    fun getLastLocation(callback: WeplanLocationCallback)
    fun getClientTag(): String
    fun transferTo(locationRepository: WeplanLocationRepository)
}
