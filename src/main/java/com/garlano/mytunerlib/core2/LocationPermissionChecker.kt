package com.garlano.mytunerlib.core2

/** Tells whether the app may read the location (FineLocationPermissionCheck); a sync's coordinator holds one. */
interface LocationPermissionChecker : () -> Boolean
