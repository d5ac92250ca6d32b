package com.zalrobex.weplansdk

import android.app.Application
import com.garlano.mytuner.dataprovider.StubServer
import com.zalrobex.sdk.core.repository.server.interceptor.TokenInterceptor
import com.zalrobex.sdk.core.repository.sqlite.user.datasource.OldAccessTokenDataSource
import com.zalrobex.sdk.core.repository.sqlite.user.datasource.SqlSdkAccountDataSource
import com.zalrobex.sdk.core.repository.sqlite.user.datasource.SqlSdkSimDataSource
import com.zalrobex.sdk.core.repository.sqlite.user.datasource.SqlTemporalIdDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlSdkConfigDataSource
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.init.WeplanSdkException
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.CellIdentityLteBuilder
import org.robolectric.shadows.CellInfoLteBuilder
import org.robolectric.shadows.ShadowSubscriptionManager
import org.robolectric.shadows.ShadowUsageStatsManager
import com.zalrobex.sdk.core.repository.kpi.app.stats.DefaultAppStatsDateRepository
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SdkServerAuthTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val base = StubServer.start() + "sdk/"

    private fun post(interceptor: TokenInterceptor, kpi: String): Int =
        OkHttpClient.Builder().addInterceptor(interceptor).build().newCall(Request.Builder().url(base + "2.0/kpi/v2/$kpi")
            .post("""[{"kpi":"$kpi"}]""".toRequestBody("application/json".toMediaType())).build()).execute().use { it.code }

    private fun recorded(path: String) =
        StubServer.recorded().getAsJsonArray("sdk").map { it.asJsonObject }.filter { it["path"].asString == path }

    @Test
    fun anOldAccountTradesItsPasswordForATokenThatLaterCallsCarry() {
        SqlSdkAccountDataSource(app).update(object : SdkAccount {
            override val weplanAccountId = 0
            override val creationDate = WeplanDate(1L)
            override val username = "old-user"
            override val password = "old-password"
            override val isOptIn = true
        })
        val migrations = recorded("2.0/migrationFromApi03").size
        // no token and a refused client: the call is not made
        assertEquals(600, post(TokenInterceptor(app, SdkCredentials("local-weplan-client", "wrong"), base), "battery"))
        assertNull(SdkProvider.get(app).getTokenRepository().getApiCredential())

        // password login of the old API (client fields added by the auth interceptor), migration, then the call with the JWT
        val interceptor = TokenInterceptor(app, SdkCredentials("local-weplan-client", "local-weplan-secret"), base)
        assertEquals(200, post(interceptor, "battery"))
        assertEquals(200, post(interceptor, "ping"))
        assertEquals(migrations + 1, recorded("2.0/migrationFromApi03").size)
        val token = SdkProvider.get(app).getTokenRepository().getApiCredential()!!.getJwtToken()
        assertTrue(token.startsWith("jwt."))
        assertEquals("ping", recorded("2.0/kpi/v2/ping").last()["body"].asJsonArray[0].asJsonObject["kpi"].asString)
    }

    @Test
    fun aStoredOldApiTokenIsTradedForAJwt() {
        SqlSdkAccountDataSource(app).update(object : SdkAccount {
            override val weplanAccountId = 0
            override val creationDate = WeplanDate(1L)
            override val username: String? = null
            override val password: String? = null
            override val isOptIn = true
        })
        val form = okhttp3.FormBody.Builder().add("grant_type", "password").add("username", "old-user")
            .add("password", "old-password").add("client_id", "local-weplan-client").add("client_secret", "local-weplan-secret").build()
        val old = OkHttpClient().newCall(Request.Builder().url(base + "0.3/oauth/token").post(form).build()).execute()
            .use { com.google.gson.Gson().fromJson(it.body!!.string(), com.google.gson.JsonObject::class.java) }
        OldAccessTokenDataSource(app).save(kotlin.Pair(SqlSdkAccountDataSource(app).getFirst()!!, object : AccessTokenInfo {
            override fun getToken() = old["accessToken"].asString
            override fun getRefreshToken() = old["refreshToken"].asString
            override fun getType() = "bearer"
            override fun getExpireTime() = WeplanDate(old["expiresAt"].asLong)
        }))
        val migrations = recorded("2.0/migrationFromApi03").size
        assertEquals(200, post(TokenInterceptor(app, SdkCredentials("local-weplan-client", "local-weplan-secret"), base), "ping"))
        assertEquals(migrations + 1, recorded("2.0/migrationFromApi03").size)
    }

    private fun enable(secret: String): String {
        var answer = ""
        WeplanSdk.withContext(app).withClientId("local-weplan-client").withClientSecret(secret).listening(object : WeplanSdkCallback {
            override fun onSdkInit() { answer = "init" }
            override fun onSdkError(error: WeplanSdkException) { answer = "error" }
        }).enable()
        val end = System.currentTimeMillis() + 10_000
        while (answer.isEmpty() && System.currentTimeMillis() < end) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        return answer
    }

    @Test
    fun enableRegistersTheClientThenLogsInWithItsTokenAndAWrongSecretEndsInAnError() {
        val registrations = recorded("2.0/user").size
        assertEquals("init", enable("local-weplan-secret"))
        assertEquals(registrations + 1, recorded("2.0/user").size)
        val token = SdkProvider.get(app).getTokenRepository().getApiCredential()!!.getJwtToken()
        val account = SqlSdkAccountDataSource(app).get()!!.weplanAccountId
        assertTrue(account > 0)
        assertEquals(7, SqlSdkConfigDataSource(app).get()!!.temporalIdSettings.validDays)
        assertTrue(jobs().getPendingJob(27071987) != null)

        // the next start logs in with the stored account's token and gets a new one
        val logins = recorded("2.0/login").size
        assertEquals("init", enable("local-weplan-secret"))
        assertEquals(logins + 1, recorded("2.0/login").size)
        assertNotEquals(token, SdkProvider.get(app).getTokenRepository().getApiCredential()!!.getJwtToken())
        jobs().cancelAll()
        assertEquals("error", enable("wrong"))
        assertTrue(jobs().allPendingJobs.isEmpty())
    }

    @Test
    fun aSamplingRunStoresTheBatteryRecordAndTheSyncStepUploadsItWithItsSectionsThenDeletesIt() {
        // the device: a SIM in slot 0 and a registered LTE cell
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(android.telephony.SubscriptionManager::class.java)).setActiveSubscriptionInfoList(listOf(
            ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(7).setSimSlotIndex(0).setCarrierName("Orange")
                .setIccId("8934071").setMcc("214").setMnc("03").buildSubscriptionInfo()))
        shadowOf(app.getSystemService(android.telephony.TelephonyManager::class.java)).setAllCellInfo(listOf(
            CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("214").setMnc("03").setCi(123456).build()).build()))
        app.sendStickyBroadcast(android.content.Intent(android.content.Intent.ACTION_BATTERY_CHANGED)
            .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 42).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100)
            .putExtra(android.os.BatteryManager.EXTRA_STATUS, android.os.BatteryManager.BATTERY_STATUS_DISCHARGING))
        assertEquals("init", enable("local-weplan-secret"))
        val uploads = recorded("2.0/kpi/v2/battery").size
        val service = org.robolectric.Robolectric.buildService(
            com.zalrobex.sdk.core.domain.controller.sampling.SdkSamplingController.SdkSampleJobService::class.java).create().get()
        assertTrue(service.onStartJob(null))
        val end = System.currentTimeMillis() + 10_000
        while (recorded("2.0/kpi/v2/battery").size == uploads && System.currentTimeMillis() < end) Thread.sleep(50)
        val event = recorded("2.0/kpi/v2/battery").last()["body"].asJsonArray.single().asJsonObject
        assertEquals(42, event["batteryEnd"].asInt)
        assertEquals(60, event["granularity"].asInt)
        assertTrue(listOf("sdk", "sync", "network", "app", "deviceInfo").all { event.has(it) })
        assertEquals("local-weplan-client", event["sdk"].asJsonObject["rawClientId"].asString)
        // the SIM of the server's slot, stored at login, and its temporal id go with the event; the cell it discharged on too
        val sim = SqlSdkSimDataSource(app).getSimSubscriptionList().single()
        assertEquals(listOf("Orange", "8934071", "214", "7"), listOf(sim.carrierName, sim.iccId, "${sim.mcc}", "${sim.subscriptionId}"))
        val sdk = event["sdk"].asJsonObject
        assertEquals(sim.getRelationLinePlanId(), sdk["rlp"].asInt)
        val temporalId = SqlTemporalIdDataSource(app).getAllByRlp(sim.getRelationLinePlanId()).single()
        assertEquals(temporalId.id, sdk["tempId"].asString)
        assertEquals(26, temporalId.id.length)
        val cell = CellDataModel.Factory.fromJson(event["cellDischarging"].toString())!!.toCellSdk()
        assertEquals(123456L, cell.identity.getCellId())
        while (BatteryStatusDataSource(app).count > 0 && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(0L, BatteryStatusDataSource(app).count)
        jobs().cancelAll()
    }

    @Test
    fun withTheUsagePermissionASamplingRunUploadsYesterdaysAppUsageFromThePlatformAsUsageRecords() {
        val zone = java.time.ZoneId.of(com.zalrobex.utils.date.WeplanDateUtils.getDefaultTimeZone())
        val yesterday = java.time.LocalDate.now(zone).minusDays(1).atStartOfDay(zone).toInstant().toEpochMilli()
        shadowOf(app.getSystemService(android.app.AppOpsManager::class.java)).setMode(android.app.AppOpsManager.OPSTR_GET_USAGE_STATS,
            android.os.Process.myUid(), app.packageName, android.app.AppOpsManager.MODE_ALLOWED)
        shadowOf(app.getSystemService(android.app.usage.UsageStatsManager::class.java)).addUsageStats(
            android.app.usage.UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(app.packageName).setFirstTimeStamp(yesterday + 3_600_000).setLastTimeStamp(yesterday + 7_200_000)
                .setTotalTimeInForeground(600_000).build())
        assertEquals("init", enable("local-weplan-secret"))
        val uploads = recorded("2.0/kpi/v2/appUsage").size
        val service = org.robolectric.Robolectric.buildService(
            com.zalrobex.sdk.core.domain.controller.sampling.SdkSamplingController.SdkSampleJobService::class.java).create().get()
        assertTrue(service.onStartJob(null))
        val end = System.currentTimeMillis() + 10_000
        while (recorded("2.0/kpi/v2/appUsage").size == uploads && System.currentTimeMillis() < end) Thread.sleep(50)
        val record = recorded("2.0/kpi/v2/appUsage").last()["body"].asJsonArray.single().asJsonObject
        assertEquals(app.packageName, record["appPackage"].asString)
        assertEquals("0 0 600000", "${record["type"]} ${record["periodType"]} ${record["durationInMillis"]}")
        assertTrue(record.has("sdk") && record.has("network"))
        // the day is kept as sent: the next read has no usage of it
        while (DefaultAppStatsDateRepository(com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlPreferenceDataSource(app))
                .getUsageDailyDate().millis < yesterday && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(DefaultAppStatsDateRepository(com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlPreferenceDataSource(app))
            .getDailyDates().none { it.millis <= yesterday })
        jobs().cancelAll()
    }

    private fun jobs() = app.getSystemService(android.content.Context.JOB_SCHEDULER_SERVICE) as android.app.job.JobScheduler
}
