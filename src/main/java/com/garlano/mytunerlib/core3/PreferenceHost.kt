package com.garlano.mytunerlib.core3

import android.content.Context

/** The holder of the context from which the SDK's stores are opened (StorageManager, ProgressBarStoreLambda). */
class PreferenceHost(@JvmField val context: Context)
