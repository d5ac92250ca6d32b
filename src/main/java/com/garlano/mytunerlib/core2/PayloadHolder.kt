package com.garlano.mytunerlib.core2

import com.garlano.mytunerlib.storage.local.dao.keys.types.SettingsHolder

/** Hands the SDK's settings store to the job's scheduler (AlarmScheduler). */
class PayloadHolder(val payload: SettingsHolder)
