package com.garlano.ituner

import android.app.Activity
import com.garlano.ituner.ad.AdManager
import com.garlano.ituner.application.DefaultActivityLifecycleCallbacks
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

internal class MyApplicationObserveAdManagerEventsClosure(
    private val isFirstMainActivityVisit: AtomicBoolean,
    private val application: MyApplication,
    private val activityCount: AtomicInteger
) : DefaultActivityLifecycleCallbacks {

    override fun onActivityStarted(activity: Activity) {
        // Back from the background: have an app-open ad ready for the resume
        if (activityCount.getAndIncrement() == 0 && !isFirstMainActivityVisit.getAndSet(false)) {
            AdManager.preloadAppOpen()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        activityCount.decrementAndGet()
    }
}
