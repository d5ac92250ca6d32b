package com.garlano.mytunerlib.location.tracking

import android.app.PendingIntent
import com.garlano.mytunerlib.contract.impl.InterestAlarms

class ConfigLookupFunction(private val source: LocationProvider) : () -> PendingIntent? {
    override fun invoke(): PendingIntent? =
        InterestAlarms.buildPendingIntent(source.context, 726007)
}
