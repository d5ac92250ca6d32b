package com.garlano.coreprovider

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.garlano.coreprovider.ads.networks.amazon.AmazonAdsInitializer
import com.garlano.coreprovider.ads.networks.applovin.AppLovinInitializer
import com.garlano.coreprovider.ads.networks.inmobi.InMobiInitializer
import com.garlano.coreprovider.ads.networks.ironsource.IronSourceInitializer
import com.garlano.coreprovider.ads.networks.tappx.TappxInitializer
import com.garlano.coreprovider.ads.networks.unityads.UnityAdsInitializer
import com.garlano.coreprovider.ads.networks.vungle.VungleInitializer
import com.garlano.coreprovider.consent.GoogleAdsConsent
import com.garlano.coreprovider.consent.tcfextensions.googleac.TcfGoogleAdditionalConsentV1
import com.garlano.coreprovider.preferences.AdPreferencesUseCase
import com.garlano.coreprovider.preferences.LegacyAdPreferencesUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the coreprovider alone, without the app's start
class NetworksAndPreferencesTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    private fun log(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun eachNetworkGetsTheConsentForItsOwnProvider() {
        val additionalConsent = TcfGoogleAdditionalConsentV1.decode("89.1301.3234")
        AppLovinInitializer.changeConsent(app, additionalConsent)
        UnityAdsInitializer.changeGdprConsent(app, additionalConsent)
        IronSourceInitializer.updateGdprConsent(additionalConsent)
        IronSourceInitializer.init("iron-key")
        IronSourceInitializer.updateGdprConsent(additionalConsent)
        InMobiInitializer.updateGdprConsent(true, "TCSTRING")
        VungleInitializer.updateLegacyConsent(false)
        TappxInitializer.updateGdprConsent(app, gdprApplies = true, hasConsent = false, consent = "TCSTRING")

        assertEquals(listOf("user consent true"), log("AppLovin"))
        assertEquals(listOf("metadata {gdpr.consent=true}"), log("UnityAds"))
        assertEquals(listOf("consent false"), log("IronSource"))
        assertTrue(log("InMobi").single().contains("\"gdpr\":\"1\""))
        assertEquals(listOf("consent OPTED_OUT (1.0.0)"), log("Vungle"))
        assertEquals(listOf("consent denied"), log("Tappx"))
    }

    @Test
    fun amazonRegistersItsSlotsAndTheGoogleCmpInsideTheConsentRegion() {
        AmazonAdsInitializer.init(app, GoogleAdsConsent(app), "amazon-key", "", "banner-slot", "inters-slot")
        val amazon = log("AmazonAds")
        assertTrue(amazon.contains("cmp flavor GOOGLE_CMP"))
        assertTrue(amazon.contains("slot group ${AmazonAdsInitializer.SLOT_GROUP_BANNER} [320x50:banner-slot]"))
        assertEquals("inters-slot", AmazonAdsInitializer.SLOT_ID_INTERSTITIAL)
    }

    @Test
    fun adPreferencesKeepTheInterstitialRules() {
        val preferences = AdPreferencesUseCase(app)
        preferences.setTimestampForLastInterstitialDismissed(1234L)
        preferences.resetInterstitialRules(zappingClicks = 2)
        assertEquals(-1L, preferences.getTimestampForLastInterstitialDismissed())
        assertEquals(2, preferences.getZappingClickCount())

        val legacy = LegacyAdPreferencesUseCase(app)
        assertTrue(legacy.legacyHasConsentedPersonalizedAds())
        legacy.setLegacyConsentedPersonalizedAds(false)
        assertFalse(LegacyAdPreferencesUseCase(app).legacyHasConsentedPersonalizedAds())
    }
}
