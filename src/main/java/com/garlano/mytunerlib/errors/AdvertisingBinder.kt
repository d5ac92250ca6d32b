package com.garlano.mytunerlib.errors

import android.os.IBinder

/** The advertising id service's binder with the interface descriptor that its calls carry. */
class AdvertisingBinder(val binder: IBinder, val descriptor: String)
