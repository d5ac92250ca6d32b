package com.garlano.mytunerlib.location.tracking

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.garlano.mytunerlib.services.RadioService

/** The alarm that runs the SDK's job where JobScheduler is not used: its pending intent names the job's service. */
class EvictionTask(private val context: Context) {
    fun pendingIntent(): PendingIntent = PendingIntent.getService(
        context, 0, Intent(context, RadioService::class.java),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
    )
}
