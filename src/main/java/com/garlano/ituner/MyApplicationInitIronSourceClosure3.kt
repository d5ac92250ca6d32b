package com.garlano.ituner

import android.app.Activity
import com.garlano.coreprovider.ads.networks.ironsource.IronSourceInitializer
import com.garlano.ituner.application.DefaultActivityLifecycleCallbacks

class MyApplicationInitIronSourceClosure3 : DefaultActivityLifecycleCallbacks {

    override fun onActivityResumed(activity: Activity) {
        IronSourceInitializer.resume(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        IronSourceInitializer.pause(activity)
    }
}
