/*
 * Singleton whose init and deactivateIfNecessary calls have empty bodies.
 */
package com.tordato.speedchecker.wrapper

import android.content.Context

object SpeedCheckerWrapper {
    fun init(context: Context) { }
    fun deactivateIfNecessary(context: Context) { }
}
