package com.tordato.countryradios.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.remoteconfig.nearme.NearMePopupLocation
import com.tordato.countryradios.remoteconfig.nearme.NearMePopupRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CountryRadiosUIRemoteConfigTest {

    private val config get() = CountryRadiosApplication.instance.uiRemoteConfig

    private fun fetch(vararg lines: String) {
        val file = File.createTempFile("remote", ".properties").apply { writeText(lines.joinToString("\n")); deleteOnExit() }
        System.setProperty("remoteconfig.file", file.path)
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        config.updateRemoteState()
    }

    @After
    fun reset() {
        System.clearProperty("remoteconfig.file")
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
    }

    @Test
    fun withoutServerValuesTheAppsFallbacksHold() {
        fetch()
        assertEquals(4, config.getTotalSpan())
        assertEquals(15, config.getAdapterAdInterval().invoke(CountryRadiosApplication.instance.resources))
        assertTrue(config.getEnablePlayerMREC())
        assertFalse(config.shouldRestartSplash())
        assertFalse(config.shouldShowAppIcon())
        assertEquals(NearMePopupRemoteConfig.DEFAULT, config.showNearMePermission())
        assertEquals(7 * 24 * 60, config.getCmpConfiguration().timeSinceLastPopupMinutes)
        assertTrue(config.getTooltips().isEmpty())
    }

    @Test
    fun serverValuesDriveTheGridThePopupsAndTheSplashRestart() {
        fetch(
            "USE_GRID_FOUR=false",
            "SPLASH_1_HOUR=true",
            "SHOW_LOGO_HEADER=true",
            "SHOW_LOCATION_POPUP_SETTINGS={\"popup_location\": 2, \"show_at_session\": 3}",
            "CONSENT_CONFIGURATION={\"first_launch_minutes\": -5, \"time_since_last_popup_minutes\": 60}",
        )
        assertEquals(3, config.getTotalSpan())
        assertTrue(config.shouldRestartSplash())
        assertTrue(config.shouldShowAppIcon())
        assertEquals(NearMePopupRemoteConfig(NearMePopupLocation.SHOW_AT_TAB_NEAR_ME, 3), config.showNearMePermission())
        assertEquals(0L, config.getCmpConfiguration().timeSinceFirstLaunchMinutes)
        assertEquals(60, config.getCmpConfiguration().timeSinceLastPopupMinutes)

        fetch("SHOW_LOCATION_POPUP_SETTINGS={\"popup_location\": 9, \"show_at_session\": 3}")
        assertEquals(NearMePopupRemoteConfig.DEFAULT, config.showNearMePermission())
    }
}
