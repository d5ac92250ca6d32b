package com.garlano.mytunerlib.pagecache.registry

import com.garlano.mytunerlib.location.LocationProviders
import com.garlano.mytunerlib.pagecache.LifecycleRegistry

/** The process lifecycle's registry that LocationProviders keeps. */
fun defaultLifecycleRegistry(): LifecycleRegistry = LocationProviders.getProvider()
