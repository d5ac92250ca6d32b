/*
 * Coordinates playback for a media service. It resolves a requested playable, rebuilds the
 * playback queue, selects and loads a stream, drives a local-or-remote player and pushes full
 * state snapshots to a view. Work runs in coroutines on the presenter's own scope, which defaults
 * to the IO dispatcher. Player calls and view updates are moved onto the main dispatcher. Player,
 * audio-focus and remote-connection callbacks arrive through inner listener classes, which mostly
 * hand off to the closure classes. Mutable fields such as the current playable, the loaded stream,
 * the metadata gate and the games-reporting items are shared across these coroutines. The usual
 * order is: prepareAndPlay sets the playable, play selects a stream, and onPrepared and
 * onPlaySuccess start metadata and tracking. Pause, stop and errors then run the post-stream
 * cleanup.
 */
package com.garlano.ituner.media.service2

import com.garlano.gamesapi.model.GamePlayableType
import com.garlano.gamesapi.repository.GamesStartedItem
import com.garlano.ituner.MyApplication
import com.garlano.ituner.analytics2.AnalyticsManager
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.media.player.LocalRemotePlayer
import com.garlano.ituner.media.player.listeners.PlayerStateListener
import com.garlano.ituner.media.player.listeners.RemoteConnectionListener
import com.garlano.ituner.media.service2.dependencies.audiofocus.AudioFocusManager
import com.garlano.ituner.media.service2.dependencies.crashreporter.CrashReporter
import com.garlano.ituner.media.service2.dependencies.metadata.MetadataResponse
import com.garlano.ituner.media.service2.dependencies.metadata.RxMasterMetadataObservable
import com.garlano.ituner.media.service2.dependencies.metadata.toMusicMetadata
import com.garlano.ituner.media.service2.dependencies.quality.RadioStatisticsRepository
import com.garlano.ituner.media.service2.dependencies.radiobroadcasters.StreamModifier
import com.garlano.ituner.media.service2.dependencies.reachability.ReachabilityVerifier
import com.garlano.ituner.media.service2.dependencies.streams.StreamSelector
import com.garlano.ituner.media.service2.dependencies.timestatistics.UpdatePlayTimeUseCase
import com.garlano.ituner.media.service2.dependencies.unavailable.UnavailableSound
import com.garlano.ituner.media.service2.queue.PlaybackQueueManager
import com.garlano.ituner.media.service2.queue.PlaylistOrigin
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState
import com.garlano.ituner.preference.Preferences
import com.garlano.ituner.repositories.AppContentRepository
import com.garlano.ituner.repositories.PlayableContentRepository
import com.garlano.ituner.usagetracker.AppUsageTrackerModule
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.usecases.playables.GetRemoteTopStationsUseCase
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.ituner.usecases.volume.UserVolumeChangedUseCase
import com.garlano.mytuner.dataprovider.db.objects.AppSongEvent
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.StreamWrapper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.time.Duration
import java.time.Instant
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * VIEW_DISPATCHER and NATIVE_PLAYER_DISPATCHER both resolve to Dispatchers.Main, so view updates
 * and player calls run on the same thread and cannot interleave. Changing one of these values does
 * not change the other.
 */
internal val VIEW_DISPATCHER: MainCoroutineDispatcher = Dispatchers.Main
/**
 * Default dispatcher for everything launched on the presenter's scope without an explicit context.
 */
internal val BACKGROUND_DISPATCHER: CoroutineDispatcher = Dispatchers.IO
internal val NATIVE_PLAYER_DISPATCHER: MainCoroutineDispatcher = Dispatchers.Main

/**
 * Every plain launch in this class runs on IO under the single job, so cancelling that job in
 * onDestroy also cancels pending children. Collaborators are injected, and the closures reach some
 * of them through the internal properties.
 */
internal class MediaService2Presenter(
    internal var view: MediaService2View,
    internal val queueManager: PlaybackQueueManager,
    private val playableContentRepository: PlayableContentRepository,
    internal val appContentRepository: AppContentRepository,
    internal val nativePlayer: LocalRemotePlayer,
    private val streamSelector: StreamSelector,
    private val reachabilityVerifier: ReachabilityVerifier,
    internal val crashReporter: CrashReporter,
    private val audioFocusManager: AudioFocusManager,
    internal val recentFavorites: RecentFavoritesUseCase,
    private val unavailableSound: UnavailableSound,
    internal val appUsageTrackerModule: AppUsageTrackerModule,
    private val updatePlayTimeUseCase: UpdatePlayTimeUseCase,
    internal val radioStatisticsRepository: RadioStatisticsRepository,
    private val streamModifier: StreamModifier,
    private val analyticsManager: AnalyticsManager,
    private val userVolumeChangedUseCase: UserVolumeChangedUseCase,
    private val getRemoteTopStations: GetRemoteTopStationsUseCase
): CoroutineScope {

    companion object {
        /**
         * Used as both position and duration in error view updates.
         */
        private const val UNDEFINED_POSITION: Long = 0L
    }

    private val job = Job()
    /**
     * The getter builds a new context on each access, but the job is always the same instance, so
     * every coroutine started here is a child of that job.
     */
    override val coroutineContext: CoroutineContext
        get() = job + BACKGROUND_DISPATCHER + CoroutineName("PresenterBackground")

    /**
     * Gate for metadata. subscribeMetadataEvents opens it and unsubscribeMetadataEvents closes it.
     * processNewMetadata and the view closure both check it, so updates that arrive after pause,
     * stop or an error are dropped.
     */
    internal var acceptMetadata = AtomicBoolean(false)
    /**
     * Set when the user raises the volume while an item with metadata is current. It is reported
     * in AppSongEvent and cleared on any decrease and by resetVolumeState.
     */
    private var volumeIncreased = AtomicBoolean(false)

    /**
     * A single focus listener instance. It is reset before each focus request and again when
     * playback finishes.
     */
    internal val onFocusChanged = OnFocusChanged()
    /**
     * Holds the metadata subscription. clear() disposes it but leaves the container reusable for
     * the next subscribe.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Set from the result of requestFocus and cleared in onPlaybackFinished. runPreStreamTasks
     * requests focus only while this is false.
     */
    internal var hasFocus = false
    internal var currentPlayable: Playable? = null
        /**
         * The private setter keeps the crash reporter in step with every change of the current
         * item.
         */
        private set(value) {
            field = value
            crashReporter.setPlayable(value)
        }

    /**
     * Passed to reportPlayableBegin when stream selection starts.
     */
    private var statisticsCurrentOpenSource: String? = null

    /**
     * gamesStartedItem is the result of a completed start registration. pendingGamesStart is the
     * registration still in flight.
     */
    private var gamesStartedItem: GamesStartedItem? = null
    private var pendingGamesStart: Deferred<GamesStartedItem?>? = null

    /**
     * Cleared by unsubscribeMetadataEvents. A non-null value also tells onVolumeChanged that
     * something is actively playing.
     */
    internal var lastReceivedMetadata: MetadataResponse? = null

    /**
     * When non-null, a stream is already selected for the current item and play() resumes it. When
     * null, play() starts a fresh selection.
     */
    private var lastLoadedStream: StreamSelector.LoadResult? = null
    /**
     * Time at which stream selection began. onPrepared, pause, stop and load failures clear it.
     * Offline errors use it to decide whether to report a start failure.
     */
    private var lastLoadedStreamBegin: Instant? = null

    /**
     * Kept so that resetPlayerBeforePrepare can re-attach the same listener after a reset.
     */
    private var playerListener: PresenterPlayerListener? = null

    init {
        configurePlayerObservables()
        nativePlayer.setRemoteConnectionListener(PresenterRemoteListener())
    }

    /**
     * Cancelling the job stops any pending coroutine before the player is released. The listeners
     * are detached before stop and release, so callbacks from those calls have no presenter
     * listener to reach.
     */
    fun onDestroy() {
        unavailableSound.release()
        audioFocusManager.abandonFocus()

        unsubscribeMetadataEvents()
        job.cancel()

        nativePlayer.setRemoteConnectionListener(null)
        unregisterPlayerListener()
        nativePlayer.stop()
        nativePlayer.release()
    }

    // ** ======= PUBLIC METHODS =======

    fun prepareAndPlayFromSearch(query: String) {
        // Station lookup and the forward to prepareAndPlay happen in the closure, on the IO scope.
        launch(block = MediaService2PresenterPrepareAndPlayFromSearchClosure(query, this))
    }

    /**
     * Returns silently when the id resolves to no playable. Otherwise it tears down the previous
     * item, updates the queue and records the new item, then checks geolocation and radio
     * availability before playing.
     */
    fun prepareAndPlay(playableId: MediaServiceMediaId, statisticsOpenSource: String?, origin: PlaylistOrigin?) {
        launch {
            val playable = playableContentRepository.getPlayable(playableId) ?: return@launch

            if (currentPlayable?.mediaID == playable.mediaID) {
                // The player state is read on the player thread. Only an item that is both the
                // same and currently playing is a no-op. The same item while paused falls through
                // and is reloaded from scratch.
                val playing = withContext(NATIVE_PLAYER_DISPATCHER, MediaService2PresenterPrepareAndPlayIsPlayingClosure1x1(this@MediaService2Presenter))
                if (playing) return@launch
            }

            // Runs while the old item is still current, so the reset and teardown apply to it.
            if (currentPlayable != null) currentPlayableWillChange()

            // Skip next and skip previous pass a null origin, which leaves the existing queue
            // untouched.
            updatePlaylist(playable, origin)
            currentPlayable = playable
            statisticsCurrentOpenSource = statisticsOpenSource
            // Clearing this forces play() to run a new stream selection instead of resuming.
            lastLoadedStream = null

            // Both refusal paths report a failed games start. An unavailable radio gets the
            // warning sound instead of a stream.
            when {
                !AppSettingsManager.isGeolocationPermitted(currentPlayable) -> {
                    gamesReportPlayStarted(false, playable)
                    showGeolocationError()
                }
                playable is Radio && playable.isStatusUnavailable -> {
                    gamesReportPlayStarted(false, playable)
                    playUnavailableWarning(playable)
                }
                else -> {
                    play()
                }
            }
        }
    }

    fun play() {
        launch {
            // The item is snapshotted once, because other coroutines may replace currentPlayable
            // during this method.
            val playableSnapshot = currentPlayable

            if (!AppSettingsManager.isGeolocationPermitted(playableSnapshot)) {
                gamesReportPlayStarted(false, playableSnapshot)
                showGeolocationError()
                return@launch
            }

            val playable = playableSnapshot ?: return@launch
            // Checks network reachability and acquires audio focus before any stream work.
            runPreStreamTasks()

            val isFavorite = isFavorite(playable)

            when (playable) {
                is Radio -> analyticsManager.stationPlayed(playable.id)
            }

            // Fresh load: post the closure's view update, record the start time, prime the
            // selector with the playable's URLs and try the first stream. If a stream is already
            // loaded, the player is simply resumed.
            if (lastLoadedStream == null) {
                launch(VIEW_DISPATCHER, block = MediaService2PresenterPlayClosure1x1(this@MediaService2Presenter, isFavorite))
                lastLoadedStreamBegin = Instant.now()

                streamSelector.prepare(playable.urls)
                tryNextStream()
            } else {
                resumePlayer(playable)
            }
        }
    }

    /**
     * runPostStreamTasks runs before unsubscribeMetadataEvents, because unsubscribing nulls
     * lastReceivedMetadata, which the final song event needs. Unlike stop, pause keeps
     * lastLoadedStream, so the next play() resumes the same stream.
     */
    fun pause() {
        launch {
            runPostStreamTasks(true)

            unsubscribeMetadataEvents()
            gamesReportPlayEnded(false)
            lastLoadedStreamBegin = null

            val playable = currentPlayable
            val isFavorite = isFavorite(playable)

            launch(NATIVE_PLAYER_DISPATCHER, block = MediaService2PresenterPauseClosure1x1(this@MediaService2Presenter, playable, isFavorite))
        }
    }

    /**
     * Uses the same cleanup order as pause, but clears lastLoadedStream so the next play() selects
     * a stream again. It resets the player and then shows STOPPED.
     */
    fun stop() {
        launch {
            runPostStreamTasks(true)

            unsubscribeMetadataEvents()
            gamesReportPlayEnded(false)
            lastLoadedStream = null
            lastLoadedStreamBegin = null

            launch(NATIVE_PLAYER_DISPATCHER, block = MediaService2PresenterStopClosure1x1(this@MediaService2Presenter))

            val isFavorite = isFavorite(currentPlayable)
            launch(VIEW_DISPATCHER, block = MediaService2PresenterStopClosure1x2(this@MediaService2Presenter, isFavorite))
        }
    }

    fun seekTo(position: Long) {
        launch(NATIVE_PLAYER_DISPATCHER) {
            nativePlayer.seekTo(position)
        }
    }

    fun setCurrentIsFavorite(isFavorite: Boolean) {
        // Does nothing when no item is current. The repository write runs on IO.
        val playable = currentPlayable ?: return

        launch {
            recentFavorites.setIsFavorite(playable, isFavorite)
        }
    }

    fun skipToNext() {
        // A null result, such as at the end of the queue, does nothing. The null origin keeps the
        // queue as it is.
        val mediaServiceMediaId = queueManager.skipToNext()
        if (mediaServiceMediaId != null) prepareAndPlay(mediaServiceMediaId, null, null)
    }

    /**
     * Builds the list for the origin, locates the current item by objectId and converts entries to
     * media ids, dropping any that fail to parse. A null origin leaves the queue untouched. An
     * item missing from the list gives index -1, which is passed to setQueue as is.
     */
    private fun updatePlaylist(playable: Playable, origin: PlaylistOrigin?) {
        if (origin == null) return

        val list = when (origin) {
            PlaylistOrigin.None -> emptyList()
            // Favorites and recents hold mixed selectables. Only Radio entries are kept.
            PlaylistOrigin.FavoriteStations -> appContentRepository.getFavorites().map { it.selectable }.filter { it is Radio }
            PlaylistOrigin.NearMeStations -> appContentRepository.getNearMeStations()
            PlaylistOrigin.RecentStations -> appContentRepository.getRecents().map { it.selectable }.filter { it is Radio }
            // Top-station and region lists are capped at 200 entries.
            PlaylistOrigin.TopStations -> appContentRepository.getTopStations(200)
            is PlaylistOrigin.RegionStations -> appContentRepository.getStationsFromRegion(origin.regionId, 200)
            is PlaylistOrigin.Podcast -> appContentRepository.getPodcastEpisodes(origin.podcastId)
        }

        val currentIndex = list.indexOfFirst { it.objectId == playable.objectId }
        val playlist = list.mapNotNull { MediaServiceMediaId.fromMediaId(it.mediaID) }
        queueManager.setQueue(playlist, currentIndex)
    }

    fun skipToPrevious() {
        val mediaServiceMediaId = queueManager.skipToPrevious()
        if (mediaServiceMediaId != null) prepareAndPlay(mediaServiceMediaId, null, null)
    }

    fun onVolumeChanged(normalizedVolume: Float, increased: Boolean) {
        launch {
            // True only when an item is current and has received metadata. For example, raising
            // the volume before metadata arrives leaves the flag unchanged, while any decrease
            // clears it.
            val hasPendingPlayer = currentPlayable != null && lastReceivedMetadata != null

            if (increased) {
                if (hasPendingPlayer) {
                    volumeIncreased.set(true)
                }
            } else {
                volumeIncreased.set(false)
            }

            if (hasPendingPlayer) {
                userVolumeChangedUseCase.invoke(normalizedVolume)
            }
        }
    }

    fun setEqualizerPreset(preset: Short) {
        // Equalizer changes go to the player on its dispatcher.
        launch(NATIVE_PLAYER_DISPATCHER) {
            nativePlayer.setEqualizerPreset(preset)
        }
    }

    // ** ======= PRIVATE METHODS =======

    private suspend fun currentPlayableWillChange() {
        unavailableSound.stopWarning()

        val wasPlaying = withContext(NATIVE_PLAYER_DISPATCHER) {
            val playing = nativePlayer.isPlaying
            resetPlayerBeforePrepare()
            playing
        }

        withContext(BACKGROUND_DISPATCHER, MediaService2PresenterCurrentPlayableWillChangeClosure2(wasPlaying, this))

        if (wasPlaying) gamesReportPlayEnded(false)
    }

    /**
     * Clearing stale loss state first keeps a previous session's focus loss from affecting
     * shouldKeepForeground.
     */
    private fun runPreStreamTasks() {
        testNetworkReachability()
        onFocusChanged.reset()

        if (!hasFocus) {
            hasFocus = audioFocusManager.requestFocus(onFocusChanged)
        }
    }

    /**
     * On success it reports the statistics end and a final song event with stationListeningSuccess
     * set, using the last metadata. In every case it clears the volume flag, stops play-time
     * tracking and releases focus.
     */
    private fun runPostStreamTasks(playSuccess: Boolean) {
        if (playSuccess) {
            radioStatisticsRepository.reportPlayableEndWithSuccess()
            sendAppSongEvent(
                response = lastReceivedMetadata,
                stationListeningSuccess = true
            )
        }

        resetVolumeState()
        onPlaybackFinished()
    }

    /**
     * Stops and syncs play-time tracking, then drops the focus state and focus itself.
     */
    internal fun onPlaybackFinished() {
        updatePlayTimeUseCase.stopAndSync()

        onFocusChanged.reset()
        audioFocusManager.abandonFocus()
        hasFocus = false
    }

    private fun showGeolocationError() {
        // Favorite status is read on the calling thread. The view then gets an ERROR snapshot with
        // zero position and no focus.
        val isFavorite = isFavorite(currentPlayable)
        launch(VIEW_DISPATCHER) {
            view.updateView(PlayerState.ERROR, UNDEFINED_POSITION, queueManager.hasPrevious, queueManager.hasNext, currentPlayable, isFavorite, UNDEFINED_POSITION, null, ErrorState.GEOLOCATION_INVALID, false)
        }
    }

    /**
     * Shows PLAYABLE_UNAVAIALBLE with focus true, then plays the warning sound on IO. The callback
     * closure receives the radio.
     */
    private fun playUnavailableWarning(radio: Radio) {
        val isFavorite = isFavorite(currentPlayable)
        launch(VIEW_DISPATCHER) {
            view.updateView(PlayerState.ERROR, UNDEFINED_POSITION, queueManager.hasPrevious, queueManager.hasNext, currentPlayable, isFavorite, UNDEFINED_POSITION, null, ErrorState.PLAYABLE_UNAVAIALBLE, true)
        }

        launch {
            unavailableSound.playWarning(MediaService2PresenterPlayUnavailableWarningClosure2x1(this@MediaService2Presenter, radio))
        }
    }

    internal fun playSuggestedRadio(radio: Radio) {
        // Handled by the closure on the presenter scope.
        launch(block = MediaService2PresenterPlaySuggestedRadioClosure(radio, this))
    }

    private fun testNetworkReachability() {
        // Passes no callback. tryNextStream later reads the outcome through latestIsReachable.
        reachabilityVerifier.verify(null)
    }

    internal fun resetVolumeState() {
        volumeIncreased.set(false)
    }

    // *** Players functions

    private fun configurePlayerObservables() {
        playerListener = PresenterPlayerListener()
        registerPlayerListener()
    }

    private fun registerPlayerListener() {
        nativePlayer.setStateListener(playerListener)
    }

    private fun unregisterPlayerListener() {
        nativePlayer.setStateListener(null)
    }

    /**
     * Remote sessions get no metadata subscription. Precondition: currentPlayable is set, as in
     * onPlaySuccess. Both subscribe and observe run on io, so processNewMetadata runs off the main
     * thread.
     */
    internal fun subscribeMetadataEvents() {
        if (!nativePlayer.isUsingLocalPlayer) return

        FirebaseCrashlytics.getInstance().log("setting acceptMetadata true (SUBSCRIBE)")

        acceptMetadata.set(true)
        val objectId = currentPlayable!!.objectId

        val observableMetadata = RxMasterMetadataObservable
            .observeMetadata(
                nativePlayer,
                objectId,
                Preferences.getDefaultCountryCode(),
                Preferences.getDeviceToken(),
                AppSettingsManager.getAppCodename()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())

        val disposable = observableMetadata.subscribe { processNewMetadata(it) }

        compositeDisposable.add(disposable)
    }

    /**
     * The gate closes before disposal, so an item already in flight is dropped by
     * processNewMetadata. clear() keeps the container usable for a later subscribe.
     */
    internal fun unsubscribeMetadataEvents() {
        FirebaseCrashlytics.getInstance().log("setting acceptMetadata false (UNSUBSCRIBE)")
        acceptMetadata.set(false)

        FirebaseCrashlytics.getInstance().log("Will cancel disposable")
        compositeDisposable.clear()
        FirebaseCrashlytics.getInstance().log("Disposable cancelled")
        lastReceivedMetadata = null
    }

    /**
     * The listener is detached during reset and re-attached afterwards.
     */
    private fun resetPlayerBeforePrepare() {
        unregisterPlayerListener()
        nativePlayer.reset()
        registerPlayerListener()
    }

    /**
     * Drops responses once the gate is closed. Otherwise it stores the response, counts it for
     * statistics when it is not empty, logs a song event that is not yet a success and forwards
     * the metadata to the view.
     */
    private fun processNewMetadata(response: MetadataResponse) {
        if (!acceptMetadata.get()) return

        lastReceivedMetadata = response
        if (!response.isEmpty()) radioStatisticsRepository.reportWrapperHasMetadata()

        sendAppSongEvent(response, false)
        sendMetadataToView(response)
    }

    private fun sendMetadataToView(response: MetadataResponse) {
        val musicMetadata = response.toMusicMetadata()

        FirebaseCrashlytics.getInstance().log("sendMetadataToView()   playable=${currentPlayable?.mediaID}  accept=${acceptMetadata.get()}  metadata=(source=${response.debugSource}, artist=${response.artist}, song=${response.song})")

        val isFavorite = isFavorite(currentPlayable)
        // Player state is snapshotted on the player thread, then passed to the view closure, which
        // rechecks the gate because an unsubscribe may occur in between.
        launch(NATIVE_PLAYER_DISPATCHER) {
            val position = nativePlayer.currentPosition
            val duration = nativePlayer.duration
            val isPlaying = nativePlayer.isPlaying
            val isBuffering = nativePlayer.isBuffering
            val isUsingLocalPlayer = nativePlayer.isUsingLocalPlayer

            launch(VIEW_DISPATCHER, block = MediaService2PresenterSendMetadataToViewClosure1x1(this@MediaService2Presenter, isPlaying, isUsingLocalPlayer, isBuffering, position, isFavorite, duration, musicMetadata))
        }
    }

    /**
     * Clears the previous result, then asks the selector for the next stream, with callbacks
     * feeding the statistics repository. A resultType other than 0 or 1 does nothing.
     */
    internal suspend fun tryNextStream() {
        lastLoadedStream = null

        val result = streamSelector.loadNextStream(object: StreamSelector.OnSelectorEvent {
            override fun onBeginSelector() {
                // No statistics are reported when no item is current.
                radioStatisticsRepository.reportPlayableBegin(currentPlayable ?: return, statisticsCurrentOpenSource)
            }

            override fun onBeginReadingWrapper(wrapper: StreamWrapper) {
                radioStatisticsRepository.reportWrapperBegin(wrapper)
            }

            override fun onEndReadingWrapper(wrapper: StreamWrapper) {
                radioStatisticsRepository.reportWrapperError()
            }
        })

        when (result.resultType) {
            // a stream was selected
            0 -> {
                lastLoadedStream = result
                // The URL is modified on IO, and playStream then runs on the player dispatcher.
                val selectedStream = withContext(BACKGROUND_DISPATCHER) { streamModifier.modifyStream(result.selectedStream) }
                withContext(NATIVE_PLAYER_DISPATCHER, MediaService2PresenterTryNextStreamClosure2(this, selectedStream))
            }
            // no stream could be loaded
            1 -> {
                lastLoadedStream = null
                lastLoadedStreamBegin = null

                runPostStreamTasks(false)
                gamesReportPlayStreamError(currentPlayable)
                radioStatisticsRepository.reportPlayableParseError()

                val playable = currentPlayable
                when (playable) {
                    is Radio -> analyticsManager.radioPlayStartFailed(playable.id, reachabilityVerifier.latestIsReachable)
                    is PodcastEpisode -> analyticsManager.podcastPlayStartFailed(playable.podcastId, reachabilityVerifier.latestIsReachable)
                }

                appUsageTrackerModule.raterReceivedStreamError()

                val isFavorite = isFavorite(playable)
                // A reachable network yields PLAYABLE_LOAD_ERROR; otherwise NETWORK_UNREACHABLE.
                val errorState = if (reachabilityVerifier.latestIsReachable) ErrorState.PLAYABLE_LOAD_ERROR else ErrorState.NETWORK_UNREACHABLE
                withContext(VIEW_DISPATCHER) { view.updateView(PlayerState.ERROR, UNDEFINED_POSITION, queueManager.hasPrevious,queueManager.hasNext, playable, isFavorite, UNDEFINED_POSITION, null, errorState, false) }
            }
        }
    }

    /**
     * Must run on the player dispatcher and requires currentPlayable to be set. The subtitle is
     * built from the last known location.
     */
    internal fun playStream(stream: String) {
        val playable = currentPlayable!!
        val subTitle = playable.getSubTitle(GetLastLocationAny())
        val itemInfo = LocalRemotePlayer.ItemInfo(stream, playable.isSeekable, playable.title, subTitle, playable.imageURL)
        nativePlayer.prepareDataSource(itemInfo)
    }

    private fun resumePlayer(playable: Playable) {
        // In the resume closure, radios count as live feeds.
        val isRadio = playable is Radio
        val isFavorite = isFavorite(playable)
        launch(NATIVE_PLAYER_DISPATCHER, block = MediaService2PresenterResumePlayerClosure(isRadio, this, playable, isFavorite))
    }

    internal fun isFavorite(playable: Playable?): Boolean {
        // Returns false for null without querying the use case.
        return playable != null && recentFavorites.isFavorite(playable)
    }

    //=== Player Listener

    internal fun onPlaySuccess(playable: Playable?) {
        subscribeMetadataEvents()

        appUsageTrackerModule.incrementRaterSuccessfulPlayCount()
        updatePlayTimeUseCase.startTracking()

        gamesReportPlayStarted(true, playable)
    }

    /**
     * Radios report their id and episodes report their podcastId. Other types report nothing. The
     * registration runs async, and its result is adopted only if it is still the latest pending
     * one. For example, if start A is followed by start B before A completes, A's result is
     * discarded.
     */
    private fun gamesReportPlayStarted(playSuccess: Boolean, playable: Playable?) {
        val cdnId: Long?
        val type: GamePlayableType?

        if (playable is Radio) {
            cdnId = playable.id
            type = GamePlayableType.RADIO
        } else if (playable is PodcastEpisode) {
            cdnId = playable.podcastId
            type = GamePlayableType.PODCAST
        } else {
            cdnId = null
            type = null
        }

        if (cdnId != null && type != null) {
            // Favorite status comes from currentPlayable rather than from the parameter.
            val isFavorite = isFavorite(currentPlayable)

            val gamesRepository = MyApplication.getInstance().gamesRepository
            val registration = async { gamesRepository.registerPlayStarted(cdnId, type, playSuccess, isFavorite) }
            pendingGamesStart = registration
            launch {
                val item = registration.await()
                if (pendingGamesStart === registration) {
                    pendingGamesStart = null
                    gamesStartedItem = item
                }
            }
        }
    }

    /**
     * If a start was recorded, it is ended; otherwise a failed start is reported.
     */
    private fun gamesReportPlayStreamError(playable: Playable?) {
        if (gamesStartedItem != null) {
            gamesReportPlayEnded(true)
        } else {
            gamesReportPlayStarted(false, playable)
        }
    }

    /**
     * If no start has completed, it takes the pending registration and clears it so that its own
     * completion will not store the item. It then awaits it and reports the end if the
     * registration returned an item. With neither present it does nothing.
     */
    internal fun gamesReportPlayEnded(playSuccess: Boolean) {
        val startedItem = gamesStartedItem
        if (startedItem == null) {
            val pendingStart = pendingGamesStart ?: return
            pendingGamesStart = null
            launch {
                val pendingItem = pendingStart.await() ?: return@launch
                this@MediaService2Presenter.launch(block = MediaService2PresenterGamesReportPlayEndedClosure(MyApplication.getInstance().gamesRepository, pendingItem, playSuccess, this@MediaService2Presenter))
            }
            return
        }
        gamesStartedItem = null

        val gamesRepository = MyApplication.getInstance().gamesRepository
        launch(block = MediaService2PresenterGamesReportPlayEndedClosure(gamesRepository, startedItem, playSuccess, this))
    }

    /**
     * Applies only to radios with metadata. The flag is sampled when the event is reported. A
     * missing requestDate aborts the report through the elvis return.
     */
    internal fun sendAppSongEvent(response: MetadataResponse?, stationListeningSuccess: Boolean) {
        if (response == null) return

        val radio = currentPlayable as? Radio
        if (radio != null) {
            val didVolumeIncrease = volumeIncreased.get()

            AppSongEvent.reportEvent(
                MyApplication.getInstance().daoSession,
                radio.objectId,
                response.itunesSongId,
                response.rawMetadata,
                stationListeningSuccess,
                didVolumeIncrease,
                response.requestDate ?: return
            )
        }
    }

    // ** ======= INNER CLASSES =======

    inner class OnFocusChanged: AudioFocusManager.OnFocusListener {

        /**
         * Both fields are cleared by reset(). A null lostFocusType means focus has not been lost
         * since the last reset.
         */
        internal var wasPlayingWhenFocusLost = false
        internal var lostFocusType: AudioFocusManager.LostFocusType? = null

        /**
         * With no recorded loss the answer follows hasFocus. A permanent loss drops the
         * foreground. Transient losses, with or without ducking, keep it.
         */
        fun shouldKeepForeground(): Boolean {
            val _type = lostFocusType
            return when (_type) {
                null -> hasFocus
                AudioFocusManager.LostFocusType.PERMANENT -> false
                AudioFocusManager.LostFocusType.SHORT, AudioFocusManager.LostFocusType.SHORT_CAN_DUCK -> true
            }
        }

        fun reset() {
            wasPlayingWhenFocusLost = false
            lostFocusType = null
        }

        override fun onFocusGained() {
            // Handled by the closure on the IO scope.
            launch(block = MediaService2PresenterOnFocusChangedOnFocusGainedClosure(this@OnFocusChanged, this@MediaService2Presenter))
        }

        override fun onFocusLost(type: AudioFocusManager.LostFocusType) {
            FirebaseCrashlytics.getInstance().log("onFocusLost $type    before check")
            // Handled by the closure on the player dispatcher.
            launch(NATIVE_PLAYER_DISPATCHER, block = MediaService2PresenterOnFocusChangedOnFocusLostClosure(type, this@MediaService2Presenter, this@OnFocusChanged))
        }
    }

    inner class PresenterPlayerListener : PlayerStateListener {
        /**
         * Clearing the load start means later offline errors are not counted as start failures.
         * Player state is read directly here and passed to both the background closure and the
         * view closure.
         */
        override fun onPrepared() {
            val playable = currentPlayable
            Timber.d("onPrepared()")
            FirebaseCrashlytics.getInstance().log("onPrepared() => ${currentPlayable?.mediaID}")

            lastLoadedStreamBegin = null
            when (playable) {
                is Radio -> analyticsManager.radioPlayStartSuccess()
                is PodcastEpisode -> analyticsManager.podcastPlayStartSuccess()
            }

            val position = nativePlayer.currentPosition
            val duration = nativePlayer.duration
            val isPlaying = nativePlayer.isPlaying

            launch(BACKGROUND_DISPATCHER, block = MediaService2PresenterPresenterPlayerListenerOnPreparedClosure(isPlaying, this@MediaService2Presenter, playable))

            val isFavorite = isFavorite(currentPlayable)
            launch(VIEW_DISPATCHER, block = MediaService2PresenterPresenterPlayerListenerOnPreparedClosure2(isPlaying, this@MediaService2Presenter, position, isFavorite, duration))
        }

        override fun onBufferingChanged(isBuffering: Boolean) {
            FirebaseCrashlytics.getInstance().log("onBufferingChanged($isBuffering)   playable=${currentPlayable?.mediaID}")
            val isFavorite = isFavorite(currentPlayable)
            // The closure runs on the player dispatcher.
            launch(NATIVE_PLAYER_DISPATCHER, block = MediaService2PresenterPresenterPlayerListenerOnBufferingChangedClosure(this@MediaService2Presenter, isBuffering, isFavorite))
        }

        override fun onPlayPauseChanged(isPlaying: Boolean) {
            Timber.d("onPlayPauseChanged() => $isPlaying")
            FirebaseCrashlytics.getInstance().log("onPlayPauseChanged($isPlaying)   playable=${currentPlayable?.mediaID}")

            val isFavorite = isFavorite(currentPlayable)
            // As with buffering, the closure runs on the player dispatcher.
            launch(NATIVE_PLAYER_DISPATCHER, block = MediaService2PresenterPresenterPlayerListenerOnPlayPauseChangedClosure(this@MediaService2Presenter, isPlaying, isFavorite))
        }

        override fun onCompletion() {
            FirebaseCrashlytics.getInstance().log("onCompletion()   playable=$currentPlayable")
            // Clears the volume flag before the completion closure runs on IO.
            resetVolumeState()

            launch(BACKGROUND_DISPATCHER, block = MediaService2PresenterPresenterPlayerListenerOnCompletionClosure(this@MediaService2Presenter))
        }

        override fun onError(tag: String?, type: Int, code: Int) {
            Timber.d("onError(tag=$tag  type=$type  code=$code)")
            FirebaseCrashlytics.getInstance().log("onError() from player (tag=$tag, type=$type)")

            val playable = currentPlayable
            val isNetworkOnline = MyApplication.getInstance().isNetworkAvailable()
            // Metadata stops first, whichever branch runs.
            unsubscribeMetadataEvents()

            when {
                // Online errors go to the closure with a non-null tag.
                isNetworkOnline -> launch(block = MediaService2PresenterPresenterPlayerListenerOnErrorClosure(this@MediaService2Presenter, tag.orEmpty(), type, code))
                else -> {
                    val loadStart = lastLoadedStreamBegin
                    if (loadStart != null) {
                        lastLoadedStreamBegin = null

                        val elapsed = Duration.between(loadStart, Instant.now())
                        // A start failure is reported only within 60 seconds of the load starting.
                        // For example, 45 s after the start it is reported with reachable false;
                        // after 90 s it is not.
                        if (elapsed.toMillis() <= 60_000L) {
                            when (playable) {
                                is Radio -> analyticsManager.radioPlayStartFailed(playable.id, false)
                                is PodcastEpisode -> analyticsManager.podcastPlayStartFailed(playable.podcastId, false)
                            }
                        }
                    }

                    val isFavorite = isFavorite(playable)

                    runPostStreamTasks(false)
                    gamesReportPlayStreamError(playable)
                    // Clearing the stream makes the next play() select again instead of resuming.
                    lastLoadedStream = null
                    launch(VIEW_DISPATCHER, block = MediaService2PresenterPresenterPlayerListenerOnErrorClosure2(this@MediaService2Presenter, playable, isFavorite))
                }
            }
        }

        override fun onSeekComplete() {
            val position = nativePlayer.currentPosition
            val duration = nativePlayer.duration
            val isPlaying = nativePlayer.isPlaying
            // Seek completion shows PLAYING or PAUSED from the player's isPlaying.
            val playerState = if (isPlaying) PlayerState.PLAYING else PlayerState.PAUSED

            val isFavorite = isFavorite(currentPlayable)
            launch(VIEW_DISPATCHER, block = MediaService2PresenterPresenterPlayerListenerOnSeekCompleteClosure(this@MediaService2Presenter, playerState, position, isFavorite, duration, isPlaying))
        }
    }

    inner class PresenterRemoteListener : RemoteConnectionListener {
        override fun onConnectionChanged(isConnected: Boolean, isConnecting: Boolean) {
            // Connection changes are handled by the closure on IO.
            launch(BACKGROUND_DISPATCHER, block = MediaService2PresenterPresenterRemoteListenerOnConnectionChangedClosure(this@MediaService2Presenter, isConnected, isConnecting))
        }
    }

}
