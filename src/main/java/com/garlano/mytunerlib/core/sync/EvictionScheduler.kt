package com.garlano.mytunerlib.core.sync

import android.os.Build

/** Chooses how the page cache's eviction is scheduled: JobScheduler from Android 6 on, an alarm before. */
object EvictionScheduler {
    fun isAtLeastMarshmallow(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
}
