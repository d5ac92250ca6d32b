/*
 * Module-wide log tag, taken from the simple class name of the warning sound player.
 */
package com.garlano.ituner.media.service2.dependencies.unavailable

internal val TAG = UnavailableSoundImpl::class.java.simpleName
