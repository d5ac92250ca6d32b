package com.zalrobex.weplansdk

import android.app.Application
import android.app.Notification
import android.app.job.JobScheduler
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import com.zalrobex.sdk.core.database.sdk.SdkDatabaseHelper
import com.zalrobex.sdk.core.domain.controller.sampling.SamplingEvent
import com.zalrobex.sdk.core.repository.kpi.throughput.speedtest.PreferencesSpeedTestSettingsRepository
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlPreferenceDataSource
import com.zalrobex.sdk.core.domain.controller.sampling.SdkSamplingController
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind
import com.zalrobex.sdk.core.R
import com.zalrobex.weplansdk.init.WeplanSdkException
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the SDK alone, without the app's start
class SdkSamplingTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val jobs = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

    private fun enable(): List<String> {
        com.garlano.mytuner.dataprovider.StubServer.start()
        val answers = mutableListOf<String>()
        WeplanSdk.withContext(app).withClientId("local-weplan-client").withClientSecret("local-weplan-secret")
            .listening(object : WeplanSdkCallback {
                override fun onSdkInit() { answers += "init" }
                override fun onSdkError(error: WeplanSdkException) { answers += "error" }
            }).enable()
        val end = System.currentTimeMillis() + 10_000
        while (answers.isEmpty() && System.currentTimeMillis() < end) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        return answers
    }

    @Test
    fun enableSchedulesTheSamplingJobWhichSamplesEndsAndReschedulesAndDisableCancelsIt() {
        assertEquals(listOf("init"), enable())
        val job = jobs.getPendingJob(27071987)!!
        assertTrue(job.isPersisted)
        assertEquals(SdkSamplingController.SdkSampleJobService::class.java.name, job.service.className)

        val events = mutableListOf<Any>()
        SdkEventBus.eventBus.register { events += it }
        val service = Robolectric.buildService(SdkSamplingController.SdkSampleJobService::class.java).create().get()
        assertTrue(service.onStartJob(null))
        assertEquals(listOf(SamplingEvent.Start), events)
        jobs.cancelAll()

        // limited mode (Android O and later): the job ends itself after 585 s and schedules the next one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(585))
        assertEquals(listOf(SamplingEvent.Start, SamplingEvent.End), events)
        assertTrue(SdkSamplingController.hasPendingJob(app))

        WeplanSdk.disable(app)
        assertEquals(SamplingEvent.Stop, events.last())
        assertTrue(jobs.allPendingJobs.isEmpty())

        // a job that still starts after disable() samples nothing
        Robolectric.buildService(SdkSamplingController.SdkSampleJobService::class.java).create().get().onStartJob(null)
        assertEquals(SamplingEvent.Stop, events.last())
    }

    @Test
    fun enableKeepsItsFlagAndCredentialsInTheSdkDatabaseAcrossARestart() {
        enable()
        // what a restarted process reads: the database file itself
        val file = SQLiteDatabase.openDatabase(app.getDatabasePath(SdkDatabaseHelper.DATABASE_NAME).path, null,
            SQLiteDatabase.OPEN_READONLY)
        val stored = file.rawQuery("SELECT key, value FROM sdk_preference ORDER BY key", null).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getString(0) + "=" + cursor.getString(1) else null }.toList()
        }
        file.close()
        assertEquals(listOf("WeplanSdkClientId=local-weplan-client", "WeplanSdkClientSecret=local-weplan-secret",
            "WeplanSdkEnabled=true"), stored.filter { it.startsWith("WeplanSdkC") || it.startsWith("WeplanSdkE") })
        val preferences = SqlPreferenceDataSource(app)
        assertTrue(preferences.getBooleanPreference("WeplanSdkEnabled", false))
        assertEquals("local-weplan-client", preferences.getStringPreference("WeplanSdkClientId", null))
        assertEquals(7L, preferences.getLongPreference("missing", 7L))
        // each kind of settings is stored, the defaults as nothing came from the server yet
        val end = System.currentTimeMillis() + 5_000
        val keys = listOf("TemporalIdSettings", "DataInfoSettings", "TriggerSettings", "wifiProviderSettings", "WebSettings",
            "speedtestSettings")
        while (keys.any { preferences.getStringPreference(it, "") == "" } && System.currentTimeMillis() < end) Thread.sleep(20)
        keys.forEach { assertTrue(it, preferences.getStringPreference(it, "").orEmpty().isNotEmpty()) }
        assertEquals(SpeedTestSettings.Default.getBanTimeMinutesWifi(),
            PreferencesSpeedTestSettingsRepository(preferences).getSettings().getBanTimeMinutesWifi())
    }

    @Test
    fun enableWithoutCredentialsAnswersAnError() {
        val answers = mutableListOf<String>()
        WeplanSdk.withContext(app).withClientId("").withClientSecret("secret").listening(object : WeplanSdkCallback {
            override fun onSdkInit() { answers += "init" }
            override fun onSdkError(error: WeplanSdkException) { answers += "error" }
        }).enable()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("error"), answers)
        assertTrue(jobs.allPendingJobs.isEmpty())
    }

    @Test
    fun theCustomNotificationKindBuildsItsNotificationOnTheSdkChannel() {
        enable()
        val kind = SdkNotificationKind.Custom(app, R.drawable.sdk_notification_white_logo, "Measuring", "Coverage")
        val notification = kind.getAppHostNotification()
        assertEquals(27071987, kind.getNotificationId())
        assertEquals("coverage_analytics", notification.channelId)
        assertEquals(R.drawable.sdk_notification_white_logo, notification.smallIcon.resId)
        assertEquals("Measuring", notification.extras.getString(Notification.EXTRA_SUMMARY_TEXT))
        assertEquals("Coverage", notification.extras.getString(Notification.EXTRA_TITLE_BIG))
    }
}
