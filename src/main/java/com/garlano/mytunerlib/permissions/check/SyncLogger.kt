package com.garlano.mytunerlib.permissions.check

import android.util.Log

/** The log of a sync coordinator's runs; [debug] logs each step. */
class SyncLogger(private val debug: Boolean) {
    fun log(message: String) {
        if (debug) Log.d("SyncCoordinator", message)
    }
}
