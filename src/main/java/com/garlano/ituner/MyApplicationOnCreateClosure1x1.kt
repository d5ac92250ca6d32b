package com.garlano.ituner

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.garlano.ituner.usagetracker.AppUsageTrackerSessionUtils

internal class MyApplicationOnCreateClosure1x1 : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        AppUsageTrackerSessionUtils.onSessionStarted(MyApplication.instance.appUsageTrackerModule)
    }

    override fun onStop(owner: LifecycleOwner) {
        AppUsageTrackerSessionUtils.onSessionStopped(MyApplication.instance.appUsageTrackerModule)
    }
}
