package com.garlano.mytunerlib.location

import com.garlano.mytunerlib.pagecache.LocationClient

/** The fused client's location callback, under the name that RemoveListenerLambda gives it. */
typealias LocationUpdateCallback = LocationResultCallback

/** Stops the fused updates that [locationListener] receives; there are none to stop without a fused client. */
fun LocationClient?.removeListener(locationListener: LocationUpdateCallback) {
    this?.removeUpdates(locationListener)
}
