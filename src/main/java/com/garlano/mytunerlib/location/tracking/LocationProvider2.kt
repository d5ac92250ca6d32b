package com.garlano.mytunerlib.location.tracking

import android.content.Context

/** The SDK's location tracking source; ConfigLookupFunction builds its "auto_start" pending intent from [context]. */
class LocationProvider2(val context: Context)
