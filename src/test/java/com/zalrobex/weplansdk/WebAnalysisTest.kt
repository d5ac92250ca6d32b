package com.zalrobex.weplansdk

import android.app.Application
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.Context
import android.os.Looper
import android.webkit.WebView
import com.garlano.mytuner.dataprovider.StubServer
import com.google.gson.JsonObject
import com.zalrobex.sdk.core.domain.controller.sampling.SdkSamplingController
import com.zalrobex.sdk.core.repository.kpi.web.PreferencesWebSettingsRepository
import com.zalrobex.sdk.core.repository.kpi.web.WebAnalysisJavascriptReceiver
import com.zalrobex.sdk.core.repository.kpi.web.WebAnalysisJobService
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlPreferenceDataSource
import com.zalrobex.weplansdk.init.WeplanSdkException
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [WebAnalysisTest.TrackedWebView::class])
class WebAnalysisTest {
    /** Robolectric's WebView shadow that also keeps the WebViews that loaded a page, so the test can drive them. */
    @Implements(WebView::class)
    class TrackedWebView : ShadowWebView() {
        @field:RealObject
        lateinit var view: WebView

        @Implementation
        override fun loadUrl(url: String) {
            super.loadUrl(url)
            if (!views.contains(view)) views += view
        }
    }

    companion object {
        val views = CopyOnWriteArrayList<WebView>()
    }

    private val app: Application = RuntimeEnvironment.getApplication()
    private val jobs = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
    private val waits = object : WebAnalysisSettings {
        override val loadWaitTimeMillis = 500L
        override val maxWaitTimeMillis = 8_000L
        override fun toJsonString() = WebAnalysisSettings.WebAnalysisSettingsHelper.toJsonString(this)
    }

    /** The server's web settings name [page]; the SDK is enabled and its sampling job runs, as the engine runs it. */
    private fun sampleWithWebSettings(page: String): JobInfo {
        val preferences = SqlPreferenceDataSource(app)
        PreferencesWebSettingsRepository(preferences).setSettings(object : WebSettings by WebSettings.WebSettingsDefaults {
            override fun getUrlList() = listOf(page)
            override fun get2gWebAnalysisSettings() = waits
            override fun get3gWebAnalysisSettings() = waits
            override fun get4gWebAnalysisSettings() = waits
            override fun get5gWebAnalysisSettings() = waits
            override fun getWifiWebAnalysisSettings() = waits
        })
        val end = System.currentTimeMillis() + 5_000
        while (PreferencesWebSettingsRepository(preferences).getSettings().getUrlList() != listOf(page) &&
            System.currentTimeMillis() < end) Thread.sleep(20)
        WeplanSdk.withContext(app).withClientId("client").withClientSecret("secret").listening(object : WeplanSdkCallback {
            override fun onSdkInit() {}
            override fun onSdkError(error: WeplanSdkException) {}
        }).enable()
        Robolectric.buildService(SdkSamplingController.SdkSampleJobService::class.java).create().get().onStartJob(null)
        return jobs.getPendingJob(3011)!!
    }

    /** Starts the web-analysis job as the scheduler would, and gives the WebView it loads the page in. */
    private fun startJob(job: JobInfo): Pair<WebAnalysisJobService, WebView> {
        val params = JobParameters::class.java.constructors.first { it.parameterCount == 13 }
            .newInstance(null, null, job.id, job.extras, null, null, 0, false, false, false, null, null, null) as JobParameters
        val service = Robolectric.buildService(WebAnalysisJobService::class.java).create().get()
        views.clear()
        assertTrue(service.onStartJob(params))
        val end = System.currentTimeMillis() + 5_000
        while (views.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return service to views.last()
    }

    private fun results(): MutableList<ExtendedWebAnalysis> =
        CopyOnWriteArrayList<ExtendedWebAnalysis>().also { list ->
            SdkEventBus.eventBus.register { if (it is ExtendedWebAnalysis) list += it }
        }

    /** What the page's script reports: its navigation timing, here taken from loading the page from the server. */
    private fun pageTiming(page: String): JsonObject {
        val fetchStart = System.currentTimeMillis()
        val connection = URL(page).openConnection() as HttpURLConnection
        connection.connect()
        val requestStart = System.currentTimeMillis()
        val responseStart = connection.responseCode.let { System.currentTimeMillis() }
        connection.inputStream.use { it.readBytes() }
        val responseEnd = System.currentTimeMillis()
        return JsonObject().apply {
            listOf("navigationStart", "fetchStart", "domainLookupStart", "domainLookupEnd", "connectStart")
                .forEach { addProperty(it, fetchStart) }
            addProperty("connectEnd", requestStart)
            addProperty("requestStart", requestStart)
            addProperty("responseStart", responseStart)
            addProperty("responseEnd", responseEnd)
            listOf("domLoading", "domInteractive", "domContentLoadedEventStart", "domContentLoadedEventEnd",
                "domComplete", "loadEventStart").forEach { addProperty(it, responseEnd) }
            addProperty("loadEventEnd", responseEnd + 3)
        }
    }

    @Test
    fun theEngineSchedulesTheJobWhichLoadsTheServersPageAndSendsItsTiming() {
        val page = StubServer.start() + "web/radio.html"
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(android.telephony.TelephonyManager::class.java)).setAllCellInfo(listOf(
            org.robolectric.shadows.CellInfoLteBuilder.newBuilder().setRegistered(true).setCellIdentity(
                org.robolectric.shadows.CellIdentityLteBuilder.newBuilder().setCi(123456).build()).build()))
        val job = sampleWithWebSettings(page)
        assertEquals(page, job.extras.getString("WebUrl"))
        // the analysis is banned for the settings' ban time: the next sampling schedules none
        jobs.cancel(3011)
        val end = System.currentTimeMillis() + 5_000
        while (PreferencesWebSettingsRepository(SqlPreferenceDataSource(app)).getAnalysisDate().millis == 0L &&
            System.currentTimeMillis() < end) Thread.sleep(20)
        Robolectric.buildService(SdkSamplingController.SdkSampleJobService::class.java).create().get().onStartJob(null)
        assertNull(jobs.getPendingJob(3011))

        val results = results()
        val (service, view) = startJob(job)
        val web = shadowOf(view)
        assertEquals(page, web.lastLoadedUrl)
        web.webViewClient.onPageStarted(view, page, null)
        web.webViewClient.onPageFinished(view, page)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waits.loadWaitTimeMillis))
        assertTrue(web.lastLoadedUrl, web.lastLoadedUrl.startsWith("javascript:") &&
            web.lastLoadedUrl.contains("WeplanAnalytics.getRawTiming"))

        val timing = pageTiming(page)
        (web.getJavascriptInterface("WeplanAnalytics") as WebAnalysisJavascriptReceiver).getRawTiming(timing.toString())
        val result = results.single()
        assertEquals(page, result.url)
        assertNull(result.error)
        assertEquals(timing["responseEnd"].asLong, result.timing!!.responseEnd.millis)
        assertEquals(timing["responseEnd"].asLong - timing["responseStart"].asLong, result.delta!!.responseTime)
        assertEquals(3L, result.delta!!.loadEventTime)
        // the result is stored in the web table with the platform's cell
        val row = com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SyncableEventDataSource.Web(app)
            .getData(0, Long.MAX_VALUE, 10).single()
        assertEquals(listOf(page, "${timing["responseEnd"].asLong}", "123456"), listOf(row.webAnalysis.url,
            "${row.webAnalysis.timing!!.responseEnd.millis}", "${row.cellSdk!!.identity.getCellId()}"))
        // and uploaded by the KPI sync once the client has logged in
        var loggedIn = false
        WeplanSdk.withContext(app).withClientId("local-weplan-client").withClientSecret("local-weplan-secret")
            .listening(object : WeplanSdkCallback {
                override fun onSdkInit() { loggedIn = true }
                override fun onSdkError(error: WeplanSdkException) {}
            }).enable()
        val login = System.currentTimeMillis() + 10_000
        while (!loggedIn && System.currentTimeMillis() < login) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        EventKpiSync(app).run()
        val upload = StubServer.recorded().getAsJsonArray("sdk").map { it.asJsonObject }.last { it["path"].asString == "2.0/kpi/v2/web" }
        assertTrue(upload["body"].toString().contains(page))
        assertTrue(shadowOf(service).isJobFinished)
        // the page has loaded: the maximum wait adds no timeout
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waits.maxWaitTimeMillis))
        assertEquals(1, results.size)
    }

    @Test
    fun aPageThatFailsOrNeverFinishesGivesItsError() {
        val page = StubServer.start() + "web/missing.html"
        val results = results()
        val job = sampleWithWebSettings(page)
        val (_, view) = startJob(job)
        shadowOf(view).webViewClient.onReceivedError(view, WebViewClientErrors.request(page),
            WebViewClientErrors.error(android.webkit.WebViewClient.ERROR_HOST_LOOKUP, "unknown host"))
        assertEquals(ErrorCode.HostLookup, results.single().error!!.errorType)

        // a page that never reports its load ends at the maximum wait
        val (_, second) = startJob(job)
        assertEquals(page, shadowOf(second).lastLoadedUrl)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waits.maxWaitTimeMillis))
        assertEquals(WebAnalysisErrors.Timeout, results.last().error)
        assertNull(results.last().timing)
    }
}

/** A WebView load error as the platform hands it to the client. */
private object WebViewClientErrors {
    fun request(url: String) = object : android.webkit.WebResourceRequest {
        override fun getUrl() = android.net.Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    fun error(code: Int, description: String) = object : android.webkit.WebResourceError() {
        override fun getErrorCode() = code
        override fun getDescription(): CharSequence = description
    }
}
