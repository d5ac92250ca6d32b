/*
 * Contract mapping a stream URL string to a rewritten URL string.
 */
package com.garlano.ituner.media.service2.dependencies.radiobroadcasters

internal interface StreamModifier {
	fun modifyStream(url: String): String
}
