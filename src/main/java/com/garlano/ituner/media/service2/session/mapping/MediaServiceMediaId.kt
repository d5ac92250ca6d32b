/*
 * Models media session ids for radios and podcast episodes. Each subclass writes its prefixed
 * string through toMediaSessionId, and fromMediaId reads that string back by checking the prefix.
 * It returns null for null input, unknown prefixes or numbers that do not parse.
 */
package com.garlano.ituner.media.service2.session.mapping

sealed class MediaServiceMediaId {
	abstract fun toMediaSessionId(): String

	data class RadioId(
		val radioId: Long
	): MediaServiceMediaId() {
		/**
		 * For example, radioId 42 gives "Radio:42".
		 */
		override fun toMediaSessionId(): String = "$MEDIA_TYPE_RADIO$radioId"
	}

	data class PodcastEpisodeId(
		val episodeId: Long,
		val podcastId: Long
	): MediaServiceMediaId() {
		/**
		 * For example, episode 7 of podcast 3 gives "PodcastEpisode:7/Podcast:3", which
		 * fromMediaId parses back.
		 */
		override fun toMediaSessionId(): String = "$MEDIA_TYPE_PODCAST_EPISODE$episodeId/$MEDIA_TYPE_PODCAST$podcastId"
	}

	/**
	 * Compares serialised forms, so a null argument is always false.
	 */
	fun equalsMediaId(mediaId: String?): Boolean {
		return this.toMediaSessionId() == mediaId
	}

	companion object {
		private const val MEDIA_TYPE_RADIO = "Radio:"
		private const val MEDIA_TYPE_PODCAST_EPISODE = "PodcastEpisode:"
		private const val MEDIA_TYPE_PODCAST = "Podcast:"

		@JvmStatic
		fun fromMediaId(mediaId: String?): MediaServiceMediaId? {
			if (mediaId == null) return null
			return when {
				mediaId.startsWith(MEDIA_TYPE_RADIO) -> {
					// "Radio:42" gives RadioId(42); "Radio:abc" returns null.
					val radioId = mediaId.substringAfter(MEDIA_TYPE_RADIO).toLongOrNull() ?: return null
					RadioId(radioId)
				}
				mediaId.startsWith(MEDIA_TYPE_PODCAST_EPISODE) -> {
					// The episode part comes before the slash and the podcast part after it.
					val (episode, podcast) = mediaId.split('/')
					val episodeId = episode.substringAfter(MEDIA_TYPE_PODCAST_EPISODE).toLongOrNull()
					val podcastId = podcast.substringAfter(MEDIA_TYPE_PODCAST).toLongOrNull()

					// If either number fails to parse, the whole id is null.
					PodcastEpisodeId(episodeId ?: return null, podcastId ?: return null)
				}
				else -> null
			}
		}
	}
}
