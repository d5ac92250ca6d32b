/*
 * Keeps the current playable, its stream wrapper and the open-source label as state shared between
 * calls, and turns one playback session into success or error events. reportPlayableBegin must
 * come first and clears the wrapper; reportWrapperBegin then sets it, and the later reports read
 * both fields. Most reports return quietly while either field is still null, and events are
 * written through the application's daoSession.
 */
package com.garlano.ituner.media.service2.dependencies.quality

import com.garlano.ituner.MyApplication
import com.garlano.mytuner.dataprovider.db.objects.AppPlaybackEvent
import com.garlano.mytuner.dataprovider.db.objects.AppPodcastEvent
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.StreamWrapper
import timber.log.Timber
import java.util.Date

internal class RadioStatisticsRepositoryImpl : RadioStatisticsRepository {
	private var playable: Playable? = null
	private var wrapper: StreamWrapper? = null
	private var statisticsOpenSource: String? = null

	// region begin
	override fun reportPlayableBegin(playable: Playable, statisticsOpenSource: String?) {
		Timber.d("playable begin - playable=$playable")

		this.playable = playable
		this.statisticsOpenSource = statisticsOpenSource
		// Clearing the wrapper keeps a wrapper from the previous playable from being reported
		// against this one.
		wrapper = null

		// This start date is what reportPlayableEndWithSuccess subtracts from to get a podcast's
		// listened time.
		playable.setStartDateToNow()
	}

	override fun reportWrapperBegin(wrapper: StreamWrapper) {
		Timber.d("wrapper begin - playable=$playable  wrapper=$wrapper")
		this.wrapper = wrapper

		wrapper.setStartDateToNow()
	}

	override fun reportWrapperHasMetadata() {
		Timber.d("wrapper has metadata - playable=$playable  wrapper=$wrapper")

		wrapper?.let { it.setHasMetadata(true) }
	}

	override fun reportWrapperPrepared() {
		Timber.d("wrapper prepared - playable=$playable  wrapper=$wrapper")

		playable ?: return
		wrapper ?: return

		// A Radio marks its wrapper as played, which later gates its success event; a
		// PodcastEpisode stamps the play date on the playable itself.
		when (playable) {
			is Radio -> wrapper?.run {
				setDidPlay(true)
				setPlayDateToNow()
			}
			is PodcastEpisode -> playable!!.setPlayDateToNow()
		}
	}
	// endregion

	// region success
	override fun reportPlayableEndWithSuccess() {
		Timber.d("playable end - playable=$playable  wrapper=$wrapper")

		val playable = this.playable
		val wrapper = this.wrapper

		playable ?: return
		wrapper ?: return

		MyApplication.getInstance().apply {
			// A Radio reports success only if reportWrapperPrepared marked its wrapper as played,
			// with an empty label when none was given; a podcast reports milliseconds since begin,
			// e.g. begun at 10,000 and ending at 70,000 gives 60,000.
			when (playable) {
				is Radio -> if (wrapper.didPlay()) AppPlaybackEvent.reportStreamSuccess(wrapper, daoSession, statisticsOpenSource ?: "")
				is PodcastEpisode -> AppPodcastEvent.reportPodcastSuccess(playable, daoSession, Date().time - playable.startDate.time)
			}
		}
	}
	// endregion

	// region error
	override fun reportPlayableParseError() {
		Timber.d("playable parse error - playable=$playable")

		// Needs only a playable, and passes the wrapper as null, so for a Radio reportError sends
		// nothing.
		playable?.let {
			reportError(it, null, "The radio could not play")
		}
	}

	override fun reportWrapperError() {
		Timber.d("wrapper error - playable=$playable  wrapper=$wrapper")

		val playable = this.playable
		val wrapper = this.wrapper

		playable ?: return
		wrapper ?: return

		reportError(playable, wrapper, "The stream could not play")
	}

	override fun reportPlayerError(tag: String, type: Int, code: Int) {
		Timber.d("player error - playable=$playable  wrapper=$wrapper")

		val playable = this.playable
		val wrapper = this.wrapper

		playable ?: return
		wrapper ?: return

		reportError(playable, wrapper, "Player error (tag=$tag  type=$type  code=$code)")
	}

	private fun reportError(playable: Playable, wrapper: StreamWrapper?, error: String) {
		// Nothing is reported without network. A Radio needs a non-null wrapper whose didFail() is
		// true; a PodcastEpisode event ignores both the wrapper and the message.
		if (MyApplication.getInstance().isNetworkAvailable()) {
			MyApplication.getInstance().apply {
				when (playable) {
					is Radio -> if (wrapper != null) {
						if (wrapper.didFail()) AppPlaybackEvent.reportStreamError(wrapper, daoSession, error, playable.title,
								statisticsOpenSource ?: "")
					}
					is PodcastEpisode -> AppPodcastEvent.reportPodcastError(playable, daoSession)
				}
			}
		}
	}
	// endregion
}
