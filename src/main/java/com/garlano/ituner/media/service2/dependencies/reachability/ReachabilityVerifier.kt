/*
 * Contract for an asynchronous reachability check whose last outcome stays readable.
 */
package com.garlano.ituner.media.service2.dependencies.reachability

internal interface ReachabilityVerifier {
	val latestIsReachable: Boolean

	fun verify(listener: ReachabilityListener?)
}
