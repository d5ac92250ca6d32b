package com.garlano.mytunerlib.session

/** Where one of the SDK's recorded events came from, uploaded as its [code]. */
open class EventOrigin(val code: Int)

/** An event that the server's answer told (UserDataSyncer.sendRequest's feedback). */
object ServerOrigin : EventOrigin(1)
