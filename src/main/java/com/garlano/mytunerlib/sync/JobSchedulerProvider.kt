/*
 * Looks up the system JobScheduler through the application context, so no shorter-lived context is
 * used; a null lookup makes the cast throw.
 */
package com.garlano.mytunerlib.sync

import android.app.job.JobScheduler
import android.content.Context

internal class JobSchedulerProvider(private val scheduler: RadioJobScheduler) : () -> JobScheduler {
    override fun invoke(): JobScheduler = scheduler.context.applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
}
