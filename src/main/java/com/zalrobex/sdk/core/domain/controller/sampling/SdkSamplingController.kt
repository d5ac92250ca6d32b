/*
 * Registers a persisted JobScheduler job and runs SDK sampling inside its job service. scheduleJob
 * cancels and re-registers the job under a fixed id, and hasPendingJob looks for that same id.
 * When the job starts, the service either starts the sampler with no time limit or, if unlimited
 * sampling is not allowed, starts it and posts a delayed runnable that ends it after 585 s. Both
 * the timed end and onStopJob post a SamplingEvent and call scheduleJob again, so a fresh job is
 * registered after each run.
 */
package com.zalrobex.sdk.core.domain.controller.sampling

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.annotation.RequiresApi
import com.zalrobex.sdk.core.service.ServiceTracker
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.AppLifecycle
import com.zalrobex.weplansdk.Capabilities
import com.zalrobex.weplansdk.SdkEventBus
import com.zalrobex.weplansdk.SdkSampler
import com.zalrobex.weplansdk.SamplerFactory
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
object SdkSamplingController {

    /**
     * Returns true while JobScheduler still holds a pending job with the id that scheduleJob uses.
     */
    fun hasPendingJob(context: Context): Boolean {
        return (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler)
            .allPendingJobs.find { it.id == 27071987 } != null
    }

    fun scheduleJob(context: Context) {
        Logger.info("Start Scheduler")
        val mJobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // Any earlier job under the same id is cancelled first, so repeated calls leave a single
        // registration.
        mJobScheduler.cancel(27071987)
        // The job is persisted across reboots, needs any network connection, and on retry backs
        // off linearly from 10 s.
        val jobInfo = JobInfo.Builder(27071987,
            ComponentName(context, SdkSampleJobService::class.java))
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .setPersisted(true)
            .setRequiresCharging(false)
            .setBackoffCriteria(10000L, JobInfo.BACKOFF_POLICY_LINEAR)
            .build()

        mJobScheduler.schedule(jobInfo)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    class SdkSampleJobService: JobService() {

        /**
         * The sampler is built on first use, which is in onStartJob or endLimitedJob, so
         * baseContext is already attached by then.
         */
        private val sampler: SdkSampler by lazy {
            SamplerFactory.create(context = baseContext)
        }

        /**
         * Because the handler is bound to the main looper, endJobRunnable, and with it
         * endLimitedJob, runs on the main thread.
         */
        private val handler: Handler by lazy {
             Handler(Looper.getMainLooper())
        }

        /**
         * A single lazy instance lets onStopJob remove exactly the runnable that
         * startLimitedSampling posted.
         */
        private val endJobRunnable: Runnable by lazy {
            Runnable {
                endLimitedJob(this@SdkSampleJobService)
            }
        }

        /**
         * This is set only in limited mode. In unlimited mode it stays null, and endLimitedJob
         * then skips jobFinished.
         */
        private var jobParameters: JobParameters? = null

        /**
         * Posts End, waits on the latch, stops the sampler, reports the job finished, and then
         * registers a new job.
         */
        private fun endLimitedJob(service: SdkSampleJobService) {
            Logger.info("End Limited Job")
            SdkEventBus.eventBus.post(SamplingEvent.End)
            // Give the End event up to 5 s (at most 10 s) before stopping the sampler
            val latch = CountDownLatch(1)
            Thread {
                Thread.sleep(5000L); releaseLatch(latch)
            }.start()
            latch.await(10000L, TimeUnit.MILLISECONDS)
            this.sampler.stop()
            try {
                // wantsReschedule is false because scheduleJob below registers the next job
                // itself.
                jobParameters?.let { service.jobFinished(it, false) }
            } catch (e: Exception) {
                Logger.error(e, "Error finishing job")
            }
            scheduleJob(service.baseContext)
        }

        private fun releaseLatch(latch: CountDownLatch) {
            latch.countDown()
        }

        /**
         * No end timer is posted and no parameters are stored here, so the job runs until the
         * system calls onStopJob.
         */
        private fun startUnlimitedSampling() {
            this.sampler.start { _ ->
                Logger.info("SdkController started from unlimited job")
                SdkEventBus.eventBus.post(SamplingEvent.Start)
            }
        }

        private fun startLimitedSampling(params: JobParameters?) {
            Logger.info("Start Limited Job")
            // The parameters are kept so that endLimitedJob can pass them to jobFinished later.
            jobParameters = params
            // Limited jobs end themselves after 585 s
            handler.postDelayed(endJobRunnable, 585000L)
            this.sampler.start { _ ->
                Logger.info("SdkController started from limited job")
                SdkEventBus.eventBus.post(SamplingEvent.Start)
            }
        }

        /**
         * Lifecycle registration and service tracking happen before the mode is chosen. Returning
         * true tells JobScheduler that work continues after this method returns.
         */
        override fun onStartJob(params: JobParameters?): Boolean {
            Logger.info("Job Started")
            AppLifecycle.AppLifecycleHolder.register(this)
            ServiceTracker.instance.track(ServiceTracker.JobScheduler)
            if (Capabilities.canSampleUnlimited()) {
                startUnlimitedSampling()
            } else {
                startLimitedSampling(params)
            }

            return true

        }

        /**
         * The pending timed end is removed so that endLimitedJob cannot run after the stop. Stop
         * is posted and the job is re-registered, and returning true also asks the system to retry
         * under the backoff policy.
         */
        override fun onStopJob(params: JobParameters?): Boolean {
            try {
                handler.removeCallbacks(endJobRunnable)
            } catch (e: Exception) {
                Logger.error(e, "Error trying to remove future job end")
            }
            SdkEventBus.eventBus.post(SamplingEvent.Stop)
            scheduleJob(baseContext)
            return true
        }

    }

}
