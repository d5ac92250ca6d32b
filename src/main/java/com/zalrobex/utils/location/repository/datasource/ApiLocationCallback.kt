/*
 * Receives raw location results of type T and availability changes.
 */
package com.zalrobex.utils.location.repository.datasource

internal interface ApiLocationCallback<T> {
    fun onLocationResult(locationResult: T)
    fun onLocationAvailabilityChange(available: Boolean)
}
