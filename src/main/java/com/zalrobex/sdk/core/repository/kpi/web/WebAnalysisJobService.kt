/*
 * Runs one web analysis as a JobScheduler job. scheduleJob replaces any pending job with id 3011
 * and puts the URL and the settings JSON in the job extras. onStartJob reads them back and runs a
 * WebView analysis on a background task. It sends any non-null result and then calls jobFinished.
 * The job stays active until that callback fires.
 */
package com.zalrobex.sdk.core.repository.kpi.web

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.PersistableBundle
import androidx.annotation.RequiresApi
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.AnalysisResultSender
import com.zalrobex.weplansdk.ExtendedWebAnalysis
import com.zalrobex.weplansdk.WebAnalysisSettings

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
internal class WebAnalysisJobService : JobService() {

    companion object JobScheduling {
        /**
         * Cancelling id 3011 first means at most one analysis is ever queued, and a new call
         * replaces the older request. Any exception is swallowed, so a scheduling failure is
         * silent.
         */
        fun scheduleJob(context: Context, url: String, settings: WebAnalysisSettings) {
            try {
                (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).apply {
                    cancel(3011)

                    val componentName = ComponentName(context, WebAnalysisJobService::class.java)
                    JobInfo.Builder(3011, componentName)
                        .setPersisted(false)
                        .setRequiresCharging(false)
                        .apply {
                            val bundle = PersistableBundle().apply {
                                putString("WebUrl", url)
                                // The settings are passed as a string because a PersistableBundle
                                // holds only simple values; getWebAnalysisSettings parses this
                                // string back.
                                putString("WebAnalysisSettings", settings.toJsonString())
                            }
                            setExtras(bundle)
                        }.build().apply {
                            schedule(this)
                        }
                }
            } catch (ex: Exception) {
            }
        }
    }

    private fun getWebAnalysisSettings(params: JobParameters): WebAnalysisSettings {
        // Missing extras fall back to the default analysis settings.
        return with(params.extras.getString("WebAnalysisSettings")) {
            this?.let {
                WebAnalysisSettings.JsonParser.parse(it)
            }
        } ?: WebAnalysisSettings.WebAnalysisSettingsDefaults
    }

    private fun sendResult(result: ExtendedWebAnalysis) {
        try {
            AnalysisResultSender.sdk.send(this, result)
        } catch (ex: Exception) {
        }
    }

    private fun analyze(
        url: String,
        settings: WebAnalysisSettings,
        callback: (ExtendedWebAnalysis?) -> Unit
    ) {
        try {
            // A failure thrown synchronously still reaches the callback with null, so the job is
            // finished either way.
            WebViewWebAnalysisDataSource(this)
                .doAnalysis(
                    url,
                    settings
                ) { callback(it) }
        } catch (ex: Exception) {
            callback(null)
        }
    }

    private fun getWebUrl(params: JobParameters): String {
        // A missing URL becomes an empty string, which makes onStartJob return false without
        // running an analysis.
        return params.extras.getString("WebUrl", "")
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        // Returning true asks the system to reschedule the job if it is stopped before jobFinished
        // is called.
        return true
    }

    override fun onStartJob(params: JobParameters?): Boolean {
        try {
            Logger.Log.info("StartWeb Analysis Job")
            if (params == null) {
                return false
            }

            val url = getWebUrl(params)
            val settings = getWebAnalysisSettings(params)
            // For example, with an empty URL the method returns false and the job ends
            // immediately; with a URL it returns true, and the job continues until jobFinished.
            if (url.isNotEmpty()) {
                doAsync {
                    analyze(
                        url,
                        settings
                    ) { result ->
                        result?.let {
                            sendResult(it)
                        }
                        // Runs whether or not there is a result, and false means no retry.
                        jobFinished(params, false)
                    }
                }
                return true
            }
        } catch (ex: Exception) {
        }

        return false
    }

}
