/*
 * Abstracts a location provider whose raw result type is T. The repository registers one
 * ApiLocationCallback with requestLocationUpdates and later passes the same callback to
 * removeLocationUpdates. It converts each raw T to a readable result through wrap. The last
 * location is available either as a blocking call, which may throw InterruptedException or
 * ExecutionException, or through a callback.
 */
package com.zalrobex.utils.location.repository.datasource

import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationCallback
import com.zalrobex.utils.location.domain.model.WeplanLocationResultReadable
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import java.util.concurrent.ExecutionException

internal interface ApiLocationClient<T> {
    fun requestLocationUpdates(weplanLocationSettings: WeplanLocationSettings,
                               locationCallBack: ApiLocationCallback<T>)

    fun removeLocationUpdates(locationCallback: ApiLocationCallback<T>)
    fun wrap(result: T, weplanLocationSettings: WeplanLocationSettings): WeplanLocationResultReadable

    fun isLocationAvailable(): Boolean
    @Throws(InterruptedException::class, ExecutionException::class)
    fun getLastLocation(): WeplanLocation?
    fun getLastLocation(callback: WeplanLocationCallback)

    fun getClientTag(): String
}
