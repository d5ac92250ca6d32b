/*
 * Holds the optional id, title, subtitle and artwork shown for a playable.
 */
package com.garlano.ituner.media.service2.session.mapping

data class MediaServiceDisplayPlayable(
	val mediaId: MediaServiceMediaId?,
	val title: String?,
	val subtitle: String?,
	val artworkUrl: String?
)
