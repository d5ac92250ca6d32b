/*
 * Tracks whether any non-ignored activity is started and reports the transitions to a subclass.
 * register installs lifecycle callbacks that increment a shared atomic counter on each start and
 * decrement it on each stop. Going from 0 to 1 calls onAppForegrounded and going from 1 to 0 calls
 * onAppBackgrounded, each with the activity that caused the change.
 */
package com.garlano.ituner.application.foreground

import android.app.Activity
import android.app.Application
import android.os.Bundle

import java.util.concurrent.atomic.AtomicInteger

abstract class AppForegroundObserver {

    private val startedCounter = AtomicInteger(0)

    /**
     * Matching is by exact class, so subclasses of a listed activity are still counted; changing
     * the list while a listed activity is started would count only one of its start and stop and
     * unbalance the counter.
     */
    var ignoreActivities: List<Class<out Activity>> = emptyList()

    abstract fun onAppForegrounded(activity: Activity)

    abstract fun onAppBackgrounded(activity: Activity)

    companion object {
        fun register(application: Application, observer: AppForegroundObserver) {
            application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityStarted(activity: Activity) {
                    if (observer.ignoreActivities.contains(activity::class.java)) {
                        return
                    }

                    // Example: A starts (1, foregrounded), B starts (2), A stops (1), B stops (0,
                    // backgrounded).
                    if (observer.startedCounter.incrementAndGet() == 1) {
                        observer.onAppForegrounded(activity)
                    }
                }

                override fun onActivityStopped(activity: Activity) {
                    if (observer.ignoreActivities.contains(activity::class.java)) {
                        return
                    }

                    if (observer.startedCounter.decrementAndGet() == 0) {
                        observer.onAppBackgrounded(activity)
                    }
                }

                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                }

                override fun onActivityResumed(activity: Activity) {
                }

                override fun onActivityPaused(activity: Activity) {
                }

                override fun onActivityDestroyed(activity: Activity) {
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                }
            })
        }
    }
}
