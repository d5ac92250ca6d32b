package com.garlano.mytunerlib.core

import android.app.job.JobParameters
import android.app.job.JobService
import com.garlano.mytunerlib.flow.ErrorReporter
import com.garlano.mytunerlib.pagecache.SuccessResult
import com.garlano.mytunerlib.runtime.applicationScope
import com.garlano.mytunerlib.runtime.async.scope.builders.launch
import com.garlano.mytunerlib.runtime.media.gateway.binding.ServiceBinding
import kotlinx.coroutines.Job

abstract class ScheduledJobService : JobService() {

    @Volatile
    private var job: Job? = null

    final override fun onStartJob(params: JobParameters): Boolean {
        job = launch(applicationScope()) {
            runCatching {
                val mediaGateway = ServiceBinding.provider.bind(applicationContext)
                val retry = mediaGateway.retryHandler
                retry.execute(crossMediaRestart = true).also { result ->
                    if (result is SuccessResult) {
                        ErrorReporter.report(result.value)
                    }
                }
            }.onFailure {
                ErrorReporter.report(it)
            }
            jobFinished(params, false)
        }
        return true
    }

    final override fun onStopJob(params: JobParameters): Boolean {
        job?.cancel()
        return false
    }
}
