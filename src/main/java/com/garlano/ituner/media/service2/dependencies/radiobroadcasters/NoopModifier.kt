/*
 * Stream modifier that hands back the URL exactly as given.
 */
package com.garlano.ituner.media.service2.dependencies.radiobroadcasters

internal class NoopModifier : StreamModifier {
	override fun modifyStream(url: String): String = url
}
