package com.zalrobex.weplansdk

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

/** Whether the host app is in the foreground. */
interface AppLifecycle {
    val isAppInForeground: Boolean

    /** Follows the host process's lifecycle once a component of the SDK registers it (on the main thread). */
    object AppLifecycleHolder : AppLifecycle, DefaultLifecycleObserver {
        @Volatile
        override var isAppInForeground = false
            private set
        private var registered = false

        fun register(context: Context) {
            if (registered) return
            registered = true
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        }

        override fun onStart(owner: LifecycleOwner) {
            isAppInForeground = true
        }

        override fun onStop(owner: LifecycleOwner) {
            isAppInForeground = false
        }
    }
}
