package com.zalrobex.utils.location

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationCallback
import com.zalrobex.utils.location.domain.model.WeplanLocationResultListener
import com.zalrobex.utils.location.domain.model.WeplanLocationResultReadable
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.utils.location.repository.ApiLocationRepository
import com.zalrobex.utils.location.repository.datasource.ApiLocationClient
import com.zalrobex.utils.location.repository.datasource.ContextPermissionChecker
import com.zalrobex.utils.location.repository.datasource.GoogleApiLocationClient
import com.zalrobex.utils.location.repository.datasource.HuaweiApiLocationClient
import com.zalrobex.utils.location.repository.datasource.LocationSettingsDataSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiLocationRepositoryTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    private val settings = object : LocationSettingsDataSource<WeplanLocationSettings> {
        override fun get(): WeplanLocationSettings = WeplanLocationSettings.Default
        override fun update(settings: WeplanLocationSettings) {}
    }

    private fun fix(latitude: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        longitude = -87.2
        time = System.currentTimeMillis()
    }

    private fun idle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun <T> followsThePlatformFixes(client: ApiLocationClient<T>, tag: String) {
        val repository = ApiLocationRepository(ContextPermissionChecker(app), client, settings)
        val results = mutableListOf<WeplanLocationResultReadable>()
        val listener = object : WeplanLocationResultListener {
            override fun onLocationResult(locationResult: WeplanLocationResultReadable) { results += locationResult }
            override fun onLocationAvailabilityChange(available: Boolean) {}
        }
        repository.addLocationListener(listener)
        idle()
        shadowOf(manager).simulateLocation(fix(14.1))
        idle()
        val result = results.single()
        assertEquals(14.1, result.lastLocation!!.latitude, 0.0)
        assertEquals(tag, result.lastLocation!!.clientTag)
        assertEquals(tag, repository.getClientTag())
        assertTrue(repository.isLocationAvailable())

        var last: WeplanLocation? = null
        repository.getLastLocation(object : WeplanLocationCallback {
            override fun onLatestLocationAvailable(location: WeplanLocation?) { last = location }
        })
        idle()
        assertEquals(14.1, last!!.latitude, 0.0)

        repository.removeListener(listener)
        shadowOf(manager).simulateLocation(fix(15.0))
        idle()
        assertEquals(1, results.size)
    }

    @Test
    fun platformFixesReachTheListenersThroughTheGoogleAndHuaweiClients() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        followsThePlatformFixes(GoogleApiLocationClient(app), "gms")
        followsThePlatformFixes(HuaweiApiLocationClient(app), "hms")
    }

    @Test
    fun withoutThePermissionNoListenerIsAddedAndNoLocationIsGiven() {
        val repository = ApiLocationRepository(ContextPermissionChecker(app), GoogleApiLocationClient(app), settings)
        val results = mutableListOf<WeplanLocationResultReadable>()
        repository.addLocationListener(object : WeplanLocationResultListener {
            override fun onLocationResult(locationResult: WeplanLocationResultReadable) { results += locationResult }
            override fun onLocationAvailabilityChange(available: Boolean) {}
        })
        idle()
        shadowOf(manager).simulateLocation(fix(14.1))
        idle()
        assertTrue(results.isEmpty())
        assertNull(repository.getLastLocation())
    }
}
