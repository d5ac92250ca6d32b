package com.zalrobex.weplansdk

import android.content.Context
import android.content.pm.ApplicationInfo

/** The SDK as the host app runs it. */
class Sdk private constructor(context: Context) {
    val settings = Settings(context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)

    /** The host app's build: a debug build generates no data. */
    class Settings(val isDebug: Boolean)

    companion object {
        @Volatile
        private var instance: Sdk? = null

        @JvmStatic
        fun get(context: Context): Sdk =
            instance ?: synchronized(this) { instance ?: Sdk(context.applicationContext).also { instance = it } }
    }
}
