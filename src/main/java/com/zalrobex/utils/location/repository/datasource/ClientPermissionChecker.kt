/*
 * Reports whether location permission is held and gates repository requests.
 */
package com.zalrobex.utils.location.repository.datasource

interface ClientPermissionChecker {
    fun hasLocationPermission(): Boolean
}
