package com.garlano.coreprovider

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import org.robolectric.RuntimeEnvironment
import com.garlano.coreprovider.analytics.FirebaseAnalyticsService
import com.garlano.coreprovider.android.OSFixes
import com.garlano.coreprovider.location.LocationProvider
import com.garlano.coreprovider.location.LocationValue
import com.garlano.coreprovider.utils.Utils
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the coreprovider alone, without the app's start
class SmallServicesTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun playServicesAnalyticsAndUtils() {
        assertTrue(GooglePlayServices.isAvailable(app))
        assertTrue(GooglePlayServices.exists(app))

        FirebaseAnalyticsService(app).logEvent("PLAY", null)
        assertEquals(listOf("user property DEVICE_PLATFORM=google", "event PLAY {}"),
            ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg })

        assertFalse(Utils.isTablet(app))
        assertEquals("he_IL", OSFixes.localeToSimplifiedString(Locale("iw", "IL")))
        assertEquals("id_ID", OSFixes.localeToSimplifiedString(Locale("in", "ID")))
    }

    @Test
    fun locationNeedsPermissionThenGivesTheLastFix() {
        val errors = mutableListOf<Throwable>()
        var value: LocationValue? = null
        LocationProvider.getProvider(app).getLastLocation({ value = it }, { errors += it })
        assertEquals("Location permissions were not granted", errors.single().message)

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 14.0818; longitude = -87.2068; time = System.currentTimeMillis()
        })
        LocationProvider.getProvider(app).getLastLocation({ value = it }, { errors += it })
        waitFor { value != null }
        assertEquals(LocationValue(14.0818, -87.2068), value)
    }
}
