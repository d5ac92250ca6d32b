/*
 * Records when the app goes to the background. On each return to a non-splash activity, it passes
 * that time and the first-launch splash flag to checkRestartSplash.
 */
package com.tordato.countryradios

import android.app.Activity
import com.garlano.ituner.application.foreground.AppForegroundObserver
import com.tordato.countryradios.screens.splash.SplashActivity
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

class CountryRadiosApplicationObserveSplashRestartsObserverClosure(
    private val exitTimestamp: AtomicLong,
    private val appCreatedFromSplash: AtomicReference<Boolean?>,
    private val app: CountryRadiosApplication
) : AppForegroundObserver() {

    override fun onAppBackgrounded(activity: Activity) {
        exitTimestamp.set(System.currentTimeMillis())
    }

    override fun onAppForegrounded(activity: Activity) {
        // Each background time is used only once; coming to the foreground again without going to
        // the background passes 0.
        val lastExitTimestamp = exitTimestamp.getAndSet(0L)
        // Only the first foregrounding sets the flag, because compareAndSet acts only while it is
        // null.
        appCreatedFromSplash.compareAndSet(null, activity is SplashActivity)
        if (activity !is SplashActivity) {
            app.checkRestartSplash(activity, appCreatedFromSplash.get()!!, lastExitTimestamp)
            appCreatedFromSplash.set(true)
        }
    }
}
