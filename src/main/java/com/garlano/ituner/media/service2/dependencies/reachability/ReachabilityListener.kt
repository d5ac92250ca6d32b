/*
 * Callback receiving the outcome of each reachability check as one boolean.
 */
package com.garlano.ituner.media.service2.dependencies.reachability

interface ReachabilityListener {
	fun onNetworkReachableChanged(isReachable: Boolean)
}
