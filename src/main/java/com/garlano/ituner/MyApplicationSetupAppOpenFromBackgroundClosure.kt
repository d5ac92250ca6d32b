package com.garlano.ituner

import android.app.Activity
import com.garlano.ituner.application.DefaultActivityLifecycleCallbacks
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

internal class MyApplicationSetupAppOpenFromBackgroundClosure(
    private val activitiesRunningCount: AtomicInteger,
    private val firstActivityHasNotResumed: AtomicBoolean,
    private val application: MyApplication
) : DefaultActivityLifecycleCallbacks {

    override fun onActivityStarted(activity: Activity) {
        activitiesRunningCount.incrementAndGet()
    }

    override fun onActivityStopped(activity: Activity) {
        if (activitiesRunningCount.decrementAndGet() == 0) {
            firstActivityHasNotResumed.set(true)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (firstActivityHasNotResumed.getAndSet(false)) {
            application.processAppOpenFromBackground(activity)
        }
    }
}
