package com.tordato.weplan

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import com.tordato.countryradios.CountryRadiosApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class WeplanWrapperTest {

    private fun enables() = ShadowLog.getLogsForTag("WeplanSdk").count { it.msg.startsWith("Enabling WeplanSdk") }

    private fun answerConsent(app: CountryRadiosApplication, button: String) {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        app.adsConsent.preloadConsentInfo(activity)
        shadowOf(Looper.getMainLooper()).idle()
        app.adsConsent.loadAndShowConsentPopup(activity, true)
        shadowOf(Looper.getMainLooper()).idle()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        val form = content.getChildAt(content.childCount - 1) as ViewGroup
        (0 until form.childCount).map { form.getChildAt(it) }.filterIsInstance<Button>().first { it.text == button }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theAppEnablesTheSdkOnlyOnceTheUserConsentsAndItsSamplingJobUploadsTheBattery() {
        val app = RuntimeEnvironment.getApplication() as CountryRadiosApplication
        val registrations = registrations()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        assertEquals(0, enables()) // inside the consent region, nothing answered yet

        answerConsent(app, "Do not consent")
        assertEquals(0, enables())

        answerConsent(app, "Consent")
        assertEquals(1, enables())
        assertTrue(ShadowLog.getLogsForTag("WeplanSdk").any { it.msg == "Enabling WeplanSdk for client local-weplan-client" })
        // the SDK registers the client on the local server, and then schedules its sampling
        val jobs = app.getSystemService(android.app.job.JobScheduler::class.java)!!
        val end = System.currentTimeMillis() + 10_000
        while (jobs.getPendingJob(27071987) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(registrations + 1, registrations())
        assertTrue(jobs.getPendingJob(27071987) != null)

        // the system starts the job: its run stores the battery record, which the sync step uploads and then deletes
        app.sendStickyBroadcast(android.content.Intent(android.content.Intent.ACTION_BATTERY_CHANGED)
            .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 80).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100))
        val uploads = sdkCalls("2.0/kpi/v2/battery").size
        Robolectric.buildService(jobs.getPendingJob(27071987)!!.service.className.let { Class.forName(it) }
            .asSubclass(android.app.job.JobService::class.java)).create().get().onStartJob(null)
        while (sdkCalls("2.0/kpi/v2/battery").size == uploads && System.currentTimeMillis() < end + 10_000) Thread.sleep(50)
        val event = sdkCalls("2.0/kpi/v2/battery").last()["body"].asJsonArray.single().asJsonObject
        assertEquals(80, event["batteryEnd"].asInt)
        assertTrue(listOf("sdk", "sync", "network", "app", "deviceInfo").all { event.has(it) })
        val rows = com.zalrobex.weplansdk.BatteryStatusDataSource(app)
        while (rows.count > 0 && System.currentTimeMillis() < end + 10_000) Thread.sleep(20)
        assertEquals(0L, rows.count)
        jobs.cancelAll()
    }

    private fun sdkCalls(path: String) = com.garlano.mytuner.dataprovider.StubServer.recorded().getAsJsonArray("sdk")
        .map { it.asJsonObject }.filter { it["path"].asString == path }

    private fun registrations() = sdkCalls("2.0/user").size
}
