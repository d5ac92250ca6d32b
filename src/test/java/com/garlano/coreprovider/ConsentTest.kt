package com.garlano.coreprovider

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import com.garlano.coreprovider.ads.legacy.LegacyConsentActivity
import com.garlano.coreprovider.consent.AdsConsent
import com.garlano.coreprovider.consent.CmpConsentResult
import com.garlano.coreprovider.consent.GoogleAdsConsent
import com.garlano.coreprovider.consent.LegacyAdsConsent
import com.garlano.coreprovider.consent.listeners.AdsCmpListener
import com.garlano.coreprovider.consent.tcfextensions.TcfExtensions
import com.garlano.coreprovider.consent.tcfextensions.getAdsMode
import com.google.android.ump.FormError
import com.google.android.ump.UmpStandIn
import com.iabtcf.encoder.TCStringEncoder
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ConsentTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val changes = mutableListOf<Any>()
    private val listener = object : AdsCmpListener {
        override fun onLegacyConsentChanged(hasConsented: Boolean) { changes += hasConsented }
        override fun onCmpConsentChanged(hasConsent: Boolean, result: CmpConsentResult) { changes += result }
    }

    @After
    fun reset() {
        UmpStandIn.inEea = true
        UmpStandIn.failUpdatesWith = 0
        System.clearProperty("remoteconfig.file")
    }

    private fun preloaded(consent: AdsConsent): List<Boolean> {
        var answer: List<Boolean>? = null
        consent.whenPreloadFinished { success, inside, needs -> answer = listOf(success, inside, needs) }
        waitFor { answer != null }
        return answer!!
    }

    @Test
    fun googleConsentPreloadsShowsTheFormAndDecodesTheAnswer() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val consent = GoogleAdsConsent(app)
        consent.addCmpListener(listener)
        consent.preloadConsentInfo(activity)
        assertEquals(listOf(true, true, true), preloaded(consent))

        consent.loadAndShowConsentPopup(activity, true)
        shadowOf(Looper.getMainLooper()).idle()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        val form = content.getChildAt(content.childCount - 1) as ViewGroup
        (1 until form.childCount).map { form.getChildAt(it) as Button }.first { it.text == "Consent" }.performClick()

        val result = changes.single() as CmpConsentResult.InsideGdpr
        assertEquals(CmpConsentResult.AdsMode.FULL_CONSENT, result.adsMode)
        assertTrue(result.hasFullConsentForAds)
        assertTrue(consent.hasUserRepliedToConsentOrNotRequired())
        assertTrue(consent.userConsentedToDataCollection())
        assertTrue(consent.timestampFromLastConsent > 0)

        GoogleAdsConsent.resetData(app, initialResetValue = true)
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("IABTCF_TCString"))
        assertTrue(consent.needsUserConsent())
    }

    @Test
    fun outsideTheEeaNoConsentIsNeeded() {
        UmpStandIn.inEea = false
        val consent = GoogleAdsConsent(app)
        consent.preloadConsentInfo(Robolectric.buildActivity(Activity::class.java).setup().get())
        assertEquals(listOf(true, false, false), preloaded(consent))
    }

    @Test
    fun aTimedOutPreloadIsRetried() {
        UmpStandIn.failUpdatesWith = FormError.ErrorCode.TIME_OUT
        val consent = GoogleAdsConsent(app)
        consent.preloadConsentInfo(Robolectric.buildActivity(Activity::class.java).setup().get())
        assertEquals(false, preloaded(consent)[0])
        assertEquals(AdsConsent.PreloadState.ERROR, consent.preloadState)

        UmpStandIn.failUpdatesWith = 0
        val end = System.currentTimeMillis() + 8_000
        while (consent.preloadState != AdsConsent.PreloadState.FINISHED && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(AdsConsent.PreloadState.FINISHED, consent.preloadState)
    }

    private fun tcString(consents: IntRange?, legitimate: IntArray) = TCStringEncoder.newBuilder()
        .version(2).cmpId(300).consentLanguage("EN").vendorListVersion(1)
        .apply { consents?.forEach { addPurposesConsent(it) } }
        .apply { legitimate.forEach { addPurposesLITransparency(it) } }
        .toTCString()

    @Test
    fun tcfRulesGiveTheAdsMode() {
        val li = intArrayOf(2, 7, 9, 10)
        assertEquals(CmpConsentResult.AdsMode.FULL_CONSENT, tcString(1..10, intArrayOf()).getAdsMode())
        assertEquals(CmpConsentResult.AdsMode.PERSONALIZED, tcString(1..4, li).getAdsMode())
        assertEquals(CmpConsentResult.AdsMode.NON_PERSONALIZED, tcString(1..1, li).getAdsMode())
        assertEquals(CmpConsentResult.AdsMode.UNKNOWN, tcString(null, intArrayOf()).getAdsMode())

        val additional = TcfExtensions.decodeGoogleAdditionalConsent("1~89.1301")
        assertTrue(additional.hasUserConsented("1301"))
        assertFalse(additional.hasUserConsented("2878"))
    }

    @Test
    fun legacyConsentAsksWithTheRemoteTextsAndStoresTheAnswer() {
        val texts = File.createTempFile("remote", ".properties").apply {
            writeText("consert_ads=v|1|First -app_name-|Second|Third|Privacy policy|No|Yes\n")
            deleteOnExit()
        }
        System.setProperty("remoteconfig.file", texts.path)
        val consent = LegacyAdsConsent(app, "pub-0000000000000000")
        consent.addCmpListener(listener)
        assertEquals(listOf(true, true, false), preloaded(consent))

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        consent.loadAndShowConsentPopup(host, true)
        assertEquals(LegacyConsentActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        val activity = Robolectric.buildActivity(LegacyConsentActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val first = activity.findViewById<android.widget.TextView>(R.id.tv_message_first)!!
        assertEquals("First " + app.getString(R.string.app_header_name), first.text.toString())
        val buttons = activity.findViewById<ViewGroup>(R.id.cr_consent_buttons_container)!!
        assertEquals("Yes", (buttons.getChildAt(0) as Button).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cr_consent_layout)!!.visibility)

        activity.findViewById<View>(R.id.tv_message_link)!!.performClick()
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog())

        buttons.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(listOf<Any>(false), changes)
        assertEquals(true, consent.legacyPersonalizedAdsDisabled())
    }
}
