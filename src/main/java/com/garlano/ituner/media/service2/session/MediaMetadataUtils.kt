/*
 * Converts between app playables and MediaMetadataCompat for the media session, and reads that
 * metadata back into MediaServicePlayable or MediaServiceDisplayPlayable. toMetadata writes three
 * groups of keys: custom extras describing the playable, standard song keys from MusicMetadata,
 * and display keys that prefer song details over playable details. fromMetadataToPlayable reads
 * back the extras and song keys, while fromMetadataToDisplayInfo reads only the display keys.
 * Nothing is shared between calls, and every entry point accepts null.
 */
package com.garlano.ituner.media.service2.session

import android.content.Context
import android.support.v4.media.MediaMetadataCompat

import com.garlano.ituner.media.service2.session.mapping.MediaServiceDisplayPlayable
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.media.service2.session.mapping.MediaServicePlayable
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.garlano.mytuner.dataprovider.db.objects.Radio

// Duration reported for radios and for playables without a known duration
private const val ZERO_DURATION_FIX = -9223372036854775807

object MediaMetadataUtils {
	/**
	 * Extra keys that toMetadata writes and fromMetadataToPlayable reads; renaming one breaks that
	 * round trip.
	 */
	private const val EXTRA_PLAYABLE_TITLE = "tordato.media.metadata.PLAYABLE_TITLE"
	private const val EXTRA_PLAYABLE_SUBTITLE = "tordato.media.metadata.PLAYABLE_SUBTITLE"
	private const val EXTRA_PLAYABLE_ICON_URI = "tordato.media.metadata.PLAYABLE_ICON_URI"
	private const val EXTRA_PLAYABLE_IS_SEEKABLE = "tordato.media.metadata.PLAYABLE_IS_SEEKABLE"

	@JvmStatic
	fun fromMetadataToId(metadataCompat: MediaMetadataCompat?): MediaServiceMediaId? {
		// A null metadata or a missing media id key both reach fromMediaId as null, which gives a
		// null id.
		val mediaId = metadataCompat?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
		return MediaServiceMediaId.fromMediaId(mediaId)
	}

	@JvmStatic
	fun fromMetadataToPlayable(metadataCompat: MediaMetadataCompat?): MediaServicePlayable? {
		if (metadataCompat == null) return null
		val mediaId = fromMetadataToId(metadataCompat)
		// Metadata whose id does not parse yields no playable, even if its other keys are filled.
		if (mediaId == null) return null

		val title = metadataCompat.getString(EXTRA_PLAYABLE_TITLE)
		val subtitle = metadataCompat.getString(EXTRA_PLAYABLE_SUBTITLE)
		val artworkUrl = metadataCompat.getString(EXTRA_PLAYABLE_ICON_URI)
		// Seekability is stored as a long (1 or 0), so any non-zero value counts as true.
		val isSeekable = metadataCompat.getLong(EXTRA_PLAYABLE_IS_SEEKABLE) != 0L
		val duration = metadataCompat.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)

		val songTitle = metadataCompat.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
		val songArtist = metadataCompat.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
		val songAlbumCover = metadataCompat.getString(MediaMetadataCompat.METADATA_KEY_ART_URI)

		// Song details are kept only when both title and artist are present; the album cover may
		// still be null.
		val musicMetadata = if (songTitle == null || songArtist == null) {
			null
		} else {
			MusicMetadata(
				songArtist,
				songTitle,
				songAlbumCover,
				null
			)
		}

		return MediaServicePlayable(mediaId, title, subtitle, artworkUrl, isSeekable, duration, musicMetadata)
	}

	/**
	 * Reads the display keys, so subtitle and artwork may be the song's values rather than the
	 * playable's.
	 */
	@JvmStatic
	fun fromMetadataToDisplayInfo(metadataCompat: MediaMetadataCompat?): MediaServiceDisplayPlayable? {
		if (metadataCompat == null) return null
		return MediaServiceDisplayPlayable(
			mediaId = fromMetadataToId(metadataCompat),
			title = metadataCompat.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE),
			subtitle = metadataCompat.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE),
			artworkUrl = metadataCompat.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI)
		)
	}

	@JvmStatic
	fun toMetadata(
		context: Context,
		playable: Playable?,
		duration: Long? = null,
		musicMetadata: MusicMetadata? = null
	): MediaMetadataCompat? {
		if (playable == null) return null
		// Starts from a fresh builder; a null playable returns null instead of cleared metadata.
		return toMetadata(context, MediaMetadataCompat.Builder(), playable, duration, musicMetadata).build()
	}

	@JvmStatic
	fun toMetadata(
		context: Context,
		builder: MediaMetadataCompat.Builder,
		playable: Playable?,
		/**
		 * This duration will be ignored for [Radio] and set to ZERO_DURATION_FIX
		 * This duration will be used for the MediaMetadata in any other case but a null [Playable];
		 * a null duration falls back to ZERO_DURATION_FIX
		 */
		duration: Long? = null,
		musicMetadata: MusicMetadata? = null
	): MediaMetadataCompat.Builder {
		// Writes null or 0 to every key the non-null branch sets, so a reused builder keeps
		// nothing from an earlier playable; the duration here is 0, not ZERO_DURATION_FIX.
		if (playable == null) {
			builder
				.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, null)
				.putText(EXTRA_PLAYABLE_TITLE, null)
				.putText(EXTRA_PLAYABLE_SUBTITLE, null)
				.putString(EXTRA_PLAYABLE_ICON_URI, null)
				.putLong(EXTRA_PLAYABLE_IS_SEEKABLE, 0)
				.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0L)
				.putString(MediaMetadataCompat.METADATA_KEY_TITLE, null)
				.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, null)
				.putString(MediaMetadataCompat.METADATA_KEY_ART_URI, null)
				.putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, null)
				.putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, null)
				.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, null)
			return builder
		}

		val isStreaming = playable is Radio
		// A Radio always gets ZERO_DURATION_FIX; other playables use the given duration, for
		// example 1800000 stays 1800000, and null falls back to ZERO_DURATION_FIX.
		val finalDuration = if (isStreaming) ZERO_DURATION_FIX else duration ?: ZERO_DURATION_FIX

		// The result is passed to getSubTitle, so the subtitle can depend on it.
		val userLocation = GetLastLocationAny()

		val playableTitle = playable.getTitle()
		val playableSubtitle = playable.getSubTitle(userLocation)
		val artworkUri = playable.getImageURL()

		val songTitle = musicMetadata?.song
		val songArtist = musicMetadata?.artist
		val songAlbumCover = musicMetadata?.albumCoverUrl

		// A null, empty or whitespace-only song display string falls back to the playable
		// subtitle; toDisplayInfo checks only null or empty.
		val songSubtitle = if (musicMetadata?.getDisplayString().isNullOrBlank()) {
			playableSubtitle
		} else {
			musicMetadata?.getDisplayString()
		}

		// A blank album cover falls back to the playable image; toDisplayInfo uses any non-null
		// cover, even an empty one.
		val songArtworkUri = if (musicMetadata?.albumCoverUrl.isNullOrBlank()) {
			artworkUri
		} else {
			musicMetadata?.albumCoverUrl
		}

		builder
			.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, playable.getMediaID())
			.putText(EXTRA_PLAYABLE_TITLE, playableTitle)
			.putText(EXTRA_PLAYABLE_SUBTITLE, playableSubtitle)
			.putString(EXTRA_PLAYABLE_ICON_URI, artworkUri)
			.putLong(EXTRA_PLAYABLE_IS_SEEKABLE, if (playable is PodcastEpisode) {
				1
			} else {
				0
			})
			.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, finalDuration)
			.putString(MediaMetadataCompat.METADATA_KEY_TITLE, songTitle)
			.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, songArtist)
			.putString(MediaMetadataCompat.METADATA_KEY_ART_URI, songAlbumCover)
			// Display info: playable title, with the song's subtitle and artwork when available
			.putText(
				MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE,
				playableTitle
			)
			.putText(
				MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE,
				songSubtitle
			)
			.putString(
				MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,
				songArtworkUri
			)

		// Returns the same builder so callers can add keys before building.
		return builder
	}

	/**
	 * Builds the same display values as toMetadata's display keys, without going through
	 * MediaMetadataCompat; mediaId is null when getMediaID has an unrecognised form.
	 */
	@JvmStatic
	fun toDisplayInfo(
		playable: Playable,
		musicMetadata: MusicMetadata?
	): MediaServiceDisplayPlayable {
		val displayString = musicMetadata?.getDisplayString()
		val displaySubtitle = if (displayString.isNullOrEmpty())
			playable.getSubTitle(GetLastLocationAny())
		else displayString

		return MediaServiceDisplayPlayable(
			mediaId = MediaServiceMediaId.fromMediaId(playable.getMediaID()),
			title = playable.getTitle(),
			subtitle = displaySubtitle,
			artworkUrl = musicMetadata?.albumCoverUrl ?: playable.getImageURL()
		)
	}

}
