package com.garlano.mytunerlib.broadcastreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.garlano.mytunerlib.flow.ErrorReporter
import com.garlano.mytunerlib.pagecache.SuccessResult
import com.garlano.mytunerlib.runtime.applicationScope
import com.garlano.mytunerlib.runtime.async.scope.builders.launch
import com.garlano.mytunerlib.runtime.media.gateway.binding.ServiceBinding

/**
 * The receiver of the SDK's "auto_start" broadcast (InterestAlarms' pending intent, ConfigLookupFunction's for the
 * location tracking): one run of the SDK's job, as its scheduled service runs it.
 */
class InterestReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val pending = goAsync()
        launch(applicationScope()) {
            runCatching {
                ServiceBinding.provider.bind(context).retryHandler.execute(crossMediaRestart = true).also { result ->
                    if (result is SuccessResult) ErrorReporter.report(result.value)
                }
            }.onFailure { ErrorReporter.report(it) }
            pending.finish()
        }
    }
}
