/*
 * Runs the app's media playback as a MediaBrowserServiceCompat. It owns one MediaSessionCompat,
 * exposes a catalogue that clients can browse and search through CarMediaBrowser, and forwards
 * every transport command from the session callback to MediaService2Presenter. Control flows one
 * way into the presenter, which reports back through updateView. updateView rebuilds the session's
 * playback state and metadata, drives the foreground notification and shows error toasts. onCreate
 * must build the session before the notification helper and presenter, because both depend on its
 * token, and onDestroy tears the same pieces down. A coroutine scope on the main dispatcher,
 * created in onCreate and cancelled in onDestroy, bounds all browse, search and location work.
 */
package com.garlano.ituner.media.service2

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.provider.Settings
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.preference.PreferenceManager
import com.garlano.itunerlib.R
import com.garlano.ituner.MyApplication
import com.garlano.ituner.media.player.LocalRemotePlayerImpl
import com.garlano.ituner.media.service2.dependencies.audiofocus.AudioFocusManagerImpl
import com.garlano.ituner.media.service2.dependencies.crashreporter.CrashReporterImpl
import com.garlano.ituner.media.service2.dependencies.quality.RadioStatisticsRepositoryImpl
import com.garlano.ituner.media.service2.dependencies.radiobroadcasters.CrpPeruModifier
import com.garlano.ituner.media.service2.dependencies.radiobroadcasters.NoopModifier
import com.garlano.ituner.media.service2.dependencies.radiobroadcasters.StreamModifier
import com.garlano.ituner.media.service2.dependencies.reachability.ReachabilityVerifierImpl
import com.garlano.ituner.media.service2.dependencies.streams.MyTunerStreamSelector
import com.garlano.ituner.media.service2.dependencies.streams.parser.MyTunerPlaylistParser
import com.garlano.ituner.media.service2.dependencies.timestatistics.UpdatePlayTimeUseCaseImpl
import com.garlano.ituner.media.service2.dependencies.unavailable.UnavailableSoundImpl
import com.garlano.ituner.media.service2.dependencies.volume.SystemSettingsContentObserver
import com.garlano.ituner.media.service2.mediabrowser.CarMediaBrowser
import com.garlano.ituner.media.service2.notification.ForegroundNotificationHelper
import com.garlano.ituner.media.service2.notification.MediaServiceNotificationManager
import com.garlano.ituner.media.service2.queue.PlaybackQueueManager
import com.garlano.ituner.media.service2.queue.PlaylistOrigin
import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.media.service2.session.MusicMetadata
import com.garlano.ituner.media.service2.session.mapping.MediaServiceDisplayPlayable
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState
import com.garlano.ituner.media.service2.state.toAndroid
import com.garlano.ituner.repositories.AppContentRepository
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.PlayableContentRepository
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.repositories.search.SearchRepositoryImpl
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.usecases.playables.GetLastHeardStationUseCase
import com.garlano.ituner.usecases.playables.GetRemoteTopStationsUseCase
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.ituner.usecases.volume.UserVolumeChangedUseCase
import com.garlano.ituner.utils.UserSleepTimerUseCase
import com.garlano.ituner.utils.Utils
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Implements MediaService2View so the presenter can push state back. The service keeps no playback
 * logic of its own beyond turning presenter output into session, notification and toast updates.
 */
class MediaService2 : MediaBrowserServiceCompat(), MediaService2View {

    /**
     * Keys and command names shared with callers: EXTRA_KEY_STATISTICS is read from
     * onPlayFromMediaId extras and COMMAND_PLAY_ALARM is matched in onCommand. Each format
     * constant takes one %s argument, so STATISTICS_OPEN_HOME_TAB_FORMAT with "X" yields
     * "HOMETAB:X".
     */
    companion object {
        const val EXTRA_KEY_STATISTICS = "tordato.STATISTICS"
        const val COMMAND_PLAY_ALARM = "COMMAND_PLAY_ALARM"

        const val STATISTICS_PLAYER = "PLAYER"
        const val STATISTICS_MINI_PLAYER = "MINI_PLAYER"
        const val STATISTICS_OPEN_SEARCH = "SEARCH"
        const val STATISTICS_OPEN_REGION_DETAIL_FORMAT = "RADIOLIST:%s"
        const val STATISTICS_OPEN_HOME_TAB_FORMAT = "HOMETAB:%s"
    }

    /**
     * These are lazy, so nothing is built until first use. appContentRepository wraps the same
     * userContentRepository instance that the presenter's RecentFavoritesUseCase receives, so
     * browsing and favorites work against one user content source.
     */
    private val getLocation: GetLastLocationAny by lazy { GetLastLocationAny }
    private val userContentRepository: UserContentRepository by lazy { UserContentRepository() }
    private val appContentRepository: AppContentRepository by lazy {
        val remoteRepository = CountryContentRepository(getLocation)
        AppContentRepository(remoteRepository, userContentRepository)
    }

    /**
     * Checked in updateNotification before it launches a last-location lookup when the
     * notification first enters the foreground.
     */
    private val isTrackingLocation = AtomicBoolean(false)

    /**
     * Null until onCreate builds it. onLoadChildren, onSearch and updateNotification all launch
     * through a safe call on it.
     */
    private var mediaServiceScope: CoroutineScope? = null
    private var carMediaBrowser: CarMediaBrowser? = null
    private var presenter: MediaService2Presenter? = null

    /**
     * Lateinit, so every member that touches the session, including updateView and onDestroy,
     * requires onCreate to have run createMediaSession first.
     */
    private lateinit var mediaSessionCompat: MediaSessionCompat
    /**
     * Created once in createMediaSession and reused by every updateView call, which sets the
     * actions, state and error on it before building.
     */
    private var playbackStateBuilder: PlaybackStateCompat.Builder? = null
    private var mediaMetadataBuilder: MediaMetadataCompat.Builder? = null

    private var volumeContentObserver: SystemSettingsContentObserver? = null
    private var packageValidator: PackageValidator? = null
    private lateinit var notificationHelper: ForegroundNotificationHelper

    /**
     * The parent id most recently requested through onLoadChildren. onPlayFromMediaId maps it to
     * the PlaylistOrigin of the chosen item, so it reflects whichever list was browsed last. It is
     * written from an IO coroutine and read on the session callback.
     */
    internal var latestParentId: String? = null

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot {
        // A caller that packageValidator does not know gets the root id "__EMPTY__" with no extras
        // instead of the browsable root. packageValidator is only set in onCreate, so this check
        // relies on onCreate having run.
        if (!packageValidator!!.isKnownCaller(clientPackageName, clientUid)) {
            return BrowserRoot("__EMPTY__", null)
        }
        // These root extras ask browsing clients to use content style hint value 1 for both
        // browsable and playable items, and they advertise search support, so clients may send
        // queries to onSearch.
        val rootExtrasBundle = Bundle()
        rootExtrasBundle.putInt(
            "android.media.browse.CONTENT_STYLE_BROWSABLE_HINT",
            1
        )
        rootExtrasBundle.putInt(
            "android.media.browse.CONTENT_STYLE_PLAYABLE_HINT",
            1
        )
        rootExtrasBundle.putBoolean(
            "android.media.browse.SEARCH_SUPPORTED",
            true
        )
        return BrowserRoot("__ROOT__", rootExtrasBundle)
    }

    override fun onLoadChildren(
        parentId: String,
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        // detach() lets the result be sent later from the coroutine. sendResult is then called
        // once, after loadChildren finishes on Dispatchers.IO.
        result.detach()
        val mediaBrowser = carMediaBrowser ?: return
        mediaServiceScope?.launch(Dispatchers.IO) {
            latestParentId = parentId
            result.sendResult(mediaBrowser.loadChildren(parentId)?.toMutableList())
        }
    }

    override fun onSearch(query: String, extras: Bundle?, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        // Uses the same detach-then-send pattern as onLoadChildren, and passes the raw query
        // string to CarMediaBrowser.search.
        result.detach()
        val mediaBrowser = carMediaBrowser ?: return
        mediaServiceScope?.launch(Dispatchers.IO) {
            result.sendResult(mediaBrowser.search(query)?.toMutableList())
        }
    }

    /**
     * The order of steps matters. The scope must exist before browse requests arrive, and the
     * session must exist before its token goes to the notification manager. The presenter is
     * created after the volume observer, whose callback calls presenter through a safe call, so
     * volume changes that arrive earlier are dropped.
     */
    override fun onCreate() {
        super.onCreate()
        Timber.d("Creating service...")
        FirebaseCrashlytics.getInstance().log("MediaService onCreate() begin")

        // Initialize Media Service scope
        mediaServiceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

        // Media Session
        createMediaSession()
        createNotificationManager(mediaSessionCompat.sessionToken)
        carMediaBrowser = CarMediaBrowser(this, appContentRepository, SearchRepositoryImpl, getLocation, MediaService2OnCreateClosure)
        // The allowed callers come from the R.xml.allowed_media_browser_callers resource, and
        // onGetRoot checks every client against them.
        packageValidator = PackageValidator(this, R.xml.allowed_media_browser_callers)
        registerVolumeObserver()

        //Presenter
        createPresenter()
        // Publishing the token to MediaBrowserServiceCompat lets browser clients connect to this
        // session. The session is activated only after the presenter exists, so the callbacks that
        // forward to it have a target.
        sessionToken = mediaSessionCompat.sessionToken
        mediaSessionCompat.isActive = true

        // Registers the receiver for equalizer preset changes. It is paired with
        // unsubscribeEqualizerChanges in onDestroy.
        subscribeEqualizerChanges()
        FirebaseCrashlytics.getInstance().log("MediaService onCreate() end")
    }

    override fun onDestroy() {
        super.onDestroy()
        FirebaseCrashlytics.getInstance().log("MediaService onDestroy() begin")
        // The scope is cancelled first, so browse, search and location coroutines still running
        // are stopped before the objects they use are released below.
        mediaServiceScope?.cancel("MediaService was destroyed")
        unsubscribeEqualizerChanges()
        unregisterVolumeObserver()
        // Assumes onCreate ran, because presenter is dereferenced with !!.
        presenter!!.onDestroy()
        notificationHelper.destroyNotification()
        mediaSessionCompat.isActive = false
        // The callback is cleared before release, so late transport commands no longer reach the
        // presenter that was just destroyed.
        mediaSessionCompat.setCallback(null)
        mediaSessionCompat.release()
        carMediaBrowser = null
        packageValidator = null
        // Any pending sleep timer is cancelled together with the service.
        stopSleepTimer()
        Timber.d("onDestroy: Presenter stopped, and MediaSession released")
        FirebaseCrashlytics.getInstance().log("MediaService onDestroy() end")
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        FirebaseCrashlytics.getInstance().log("MediaService onTaskRemoved() was called")
        super.onTaskRemoved(rootIntent)
        // When the app's task is swiped away, the service asks to be stopped instead of keeping
        // playback alive.
        stopSelf()
    }

    private fun createMediaSession() {
        // Create a new MediaSession
        mediaSessionCompat = MediaSessionCompat(this, MediaService2::class.java.simpleName)
        // The session starts inactive. onCreate activates it only after the presenter is wired up.
        mediaSessionCompat.isActive = false
        mediaSessionCompat.setCallback(MediaSessionCallback())

        // The initial state is STATE_NONE with an unknown position and speed 0. With that state
        // and no previous or next item, only the play-from-media-id and play-from-search actions
        // are advertised until the presenter reports a real state.
        playbackStateBuilder = PlaybackStateCompat.Builder()
            .setState(PlaybackStateCompat.STATE_NONE, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0f)
            .setActions(getPlaybackStateActions(PlaybackStateCompat.STATE_NONE, false, false))

        mediaMetadataBuilder = MediaMetadataCompat.Builder()

        mediaSessionCompat.setPlaybackState(playbackStateBuilder!!.build())

        // Define extras
        val mediaBrowseHintsBundle = Bundle(2)
        // These extras ask clients to keep room for the skip previous and skip next buttons even
        // when the current actions omit them. The controls therefore do not shift as hasPrevious
        // and hasNext change.
        mediaBrowseHintsBundle.putBoolean(
            "android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_PREVIOUS", true
        )
        mediaBrowseHintsBundle.putBoolean(
            "android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_NEXT", true
        )
        mediaSessionCompat.setExtras(mediaBrowseHintsBundle)

        // Tapping the session in system UI opens the app's launcher activity, or does nothing when
        // launchIntent is null.
        mediaSessionCompat.setSessionActivity(launchIntent)
    }

    /**
     * Computed on each read. It returns null when the package has no launch intent. FLAG_IMMUTABLE
     * is passed from API 23 (M) onward, and no flags below that.
     */
    private val launchIntent: PendingIntent?
        get() {
            val packageManager = packageManager
            if (packageManager != null) {
                val intent = packageManager.getLaunchIntentForPackage(packageName)
                if (intent != null) {
                    return PendingIntent.getActivity(
                        this, 0, intent,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
                    )
                }
            }
            return null
        }

    /**
     * The helper wraps a notification manager bound to the session token. Later the helper is the
     * one that moves the service into and out of the foreground.
     */
    private fun createNotificationManager(token: MediaSessionCompat.Token) {
        val mediaServiceNotificationManager = MediaServiceNotificationManager(this, token)
        notificationHelper = ForegroundNotificationHelper(this, mediaServiceNotificationManager)
    }

    /**
     * Builds the presenter with all of its collaborators. appContentRepository is the same lazy
     * instance CarMediaBrowser uses, while a separate CountryContentRepository backs the
     * top-stations use case.
     */
    private fun createPresenter() {
        val app = MyApplication.getInstance()
        val appUsageTrackerModule = app.appUsageTrackerModule
        val analyticsManager = app.analyticsManager

        val countryRepository = CountryContentRepository(GetLastLocationAny)
        val homeTabsRepository = app.homeTabsRepository

        val getRemoteTopStationsUseCase = GetRemoteTopStationsUseCase(homeTabsRepository, countryRepository)

        val connector = LocalRemotePlayerImpl.create(this)
        // If equalizer setup fails, the error is only logged, and the presenter is still built
        // with the same connector. The preset comes from equalizerCurrentPreset, which reads the
        // stored preference.
        runCatching {
            connector.initEqualizer()
            connector.setEqualizerPreset(this.equalizerCurrentPreset)
        }.onFailure { Timber.e(it, "Error initializing equalizer") }
        presenter = MediaService2Presenter(
            this,
            PlaybackQueueManager(),
            PlayableContentRepository(),
            appContentRepository,
            connector,
            MyTunerStreamSelector(MyTunerPlaylistParser()),
            ReachabilityVerifierImpl(this),
            CrashReporterImpl,
            AudioFocusManagerImpl(this),
            RecentFavoritesUseCase(
                userContentRepository,
                PodcastsRepository,
                analyticsManager
            ),
            UnavailableSoundImpl(this),
            appUsageTrackerModule,
            UpdatePlayTimeUseCaseImpl(appUsageTrackerModule, analyticsManager),
            RadioStatisticsRepositoryImpl(),
            buildStreamModifier(),
            analyticsManager,
            UserVolumeChangedUseCase(CrashReporterImpl),
            getRemoteTopStationsUseCase,
        )
    }

    /**
     * The handler uses the current thread's looper, which is the main looper when called from
     * onCreate. Volume and mute changes are forwarded to the presenter once it exists.
     */
    private fun registerVolumeObserver() {
        volumeContentObserver = SystemSettingsContentObserver(Handler(Looper.myLooper()!!), application) { volume: Float, muted: Boolean ->
            presenter?.onVolumeChanged(volume, muted)
        }
        // notifyForDescendants is true, so changes under any Settings.System URI are delivered to
        // the observer, not only volume changes.
        this.contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, volumeContentObserver!!)
    }

    /**
     * Does nothing when no observer is registered. The field is cleared afterwards, so a second
     * call also does nothing.
     */
    private fun unregisterVolumeObserver() {
        volumeContentObserver?.run { contentResolver.unregisterContentObserver(this) }
        volumeContentObserver = null
    }

    ////////////////////////////////////////////////////////////
    /////////////////////  PLAYER STATE   //////////////////////
    ////////////////////////////////////////////////////////////

    override fun updateView(
        state: PlayerState,
        positionMillis: Long,
        hasPrevious: Boolean,
        hasNext: Boolean,
        currentPlayable: Playable?,
        isCurrentFavorite: Boolean,
        durationMillis: Long,
        currentMetadata: MusicMetadata?,
        currentError: ErrorState, foreground: Boolean
    ) {
        // Every field is logged both to Timber and to the Crashlytics log. Crash reports then
        // carry the last states the presenter pushed.
        Timber.d("updateView(state=$state, position=$positionMillis, previous=$hasPrevious, next=$hasNext, playable=$currentPlayable, isFavorite=$isCurrentFavorite, duration=$durationMillis, metadata=$currentMetadata, error=$currentError)")
        FirebaseCrashlytics.getInstance()
            .log("updateView(foreground=$foreground, state=$state, position=$positionMillis, previous=$hasPrevious, next=$hasNext, playable=$currentPlayable, isFavorite=$isCurrentFavorite, duration=$durationMillis, metadata=$currentMetadata, error=$currentError)")

        // actual data
        val playbackSpeed: Float = if (state == PlayerState.PAUSED) {
            // Speed is 0 only for PAUSED and 1 for every other state, STOPPED and ERROR included.
            // Clients extrapolate the position from speed, so a paused stream reported at 42000 ms
            // stays at 42000.
            0.toFloat()
        } else {
            (1.toFloat())
        }
        // A null message means there is no error. A non-null message is also shown as a toast at
        // the end of this method.
        val errorMessage = getErrorMessage(currentError)

        // Actions and state are both derived from the same state.toAndroid() value, so the
        // advertised buttons match the reported state. The shared builder is updated in place on
        // each call.
        val playbackState = playbackStateBuilder
            ?.setActions(getPlaybackStateActions(
                state.toAndroid(),
                hasPrevious,
                hasNext
            ))
            ?.setState(
                state.toAndroid(),
                positionMillis,
                playbackSpeed
            )
            ?.setErrorMessage(currentError.toAndroid(), errorMessage)
            ?.build()

        // Metadata stays null when no playable is loaded, and that null is passed to the session,
        // which clears its metadata.
        var mediaMetadata: MediaMetadataCompat? = null
        if (currentPlayable != null) {
            mediaMetadata = MediaMetadataUtils.toMetadata(
                this,
                mediaMetadataBuilder!!,
                currentPlayable,
                durationMillis,
                currentMetadata
            ).build()
        }

        // The session and the notification receive the same built PlaybackStateCompat instance.
        updateMediaSession(playbackState, mediaMetadata)
        updateNotification(state, playbackState!!, currentPlayable, currentMetadata, foreground)
        if (errorMessage != null) {
            Utils.showToast(this, errorMessage)
        }
    }

    override fun showPlayStartedSuccess() {
        EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PLAYABLE_START_SUCCESS")
    }

    /**
     * Maps each ErrorState to a translated string. NONE is the only case that yields null, so it
     * is the only one that shows no toast. The when is used as a return expression, so it must
     * cover every ErrorState value.
     */
    private fun getErrorMessage(currentError: ErrorState): String? {
        return when (currentError) {
            ErrorState.NONE -> {
                null
            }

            ErrorState.NETWORK_UNREACHABLE -> {
                getString(R.string.TRANS_NETWORK_ERROR)
            }

            ErrorState.GEOLOCATION_INVALID -> {
                getString(R.string.TRANS_PLAYER_LOCATION_ERROR)
            }

            ErrorState.PLAYABLE_UNAVAIALBLE -> {
                getString(R.string.TRANS_PLAYER_LOCATION_ERROR)
            }

            ErrorState.PLAYABLE_LOAD_ERROR -> {
                getString(R.string.TRANS_PLAYER_ERROR)
            }
        }
    }

    private fun updateMediaSession(
        playbackState: PlaybackStateCompat?,
        mediaMetadata: MediaMetadataCompat?
    ) {
        // Metadata is set before playback state on every update.
        mediaSessionCompat.setMetadata(mediaMetadata)
        mediaSessionCompat.setPlaybackState(playbackState)
    }

    private fun updateNotification(
        state: PlayerState,
        playbackState: PlaybackStateCompat,
        currentPlayable: Playable?,
        currentMetadata: MusicMetadata?,
        foreground: Boolean
    ) {
        // With no playable there is nothing to show, so the notification is removed and the sleep
        // timer cancelled, whatever the state.
        if (currentPlayable == null)
        {
            notificationHelper.destroyNotification()
            stopSleepTimer()
            return
        }

        val displayable: MediaServiceDisplayPlayable = MediaMetadataUtils.toDisplayInfo(currentPlayable, currentMetadata)

        // Captured before the update, so the check below can detect a transition into the
        // foreground.
        val wasInForeground = notificationHelper.isInForeground
        // CONNECTING and PLAYING always show the foreground notification. PAUSED does so only when
        // the presenter passes foreground as true. IDLE and ERROR drop to a non-foreground
        // notification. STOPPED removes the notification and cancels the sleep timer, and any
        // other state leaves the notification untouched.
        when (state) {
            PlayerState.CONNECTING -> {
                FirebaseCrashlytics.getInstance().log("Will call showLoadingNotification()")
                notificationHelper.showForegroundNotification(playbackState, displayable)
            }

            PlayerState.PLAYING -> {
                FirebaseCrashlytics.getInstance().log("Will call showPlayingNotification()")
                notificationHelper.showForegroundNotification(playbackState, displayable)
            }

            PlayerState.PAUSED -> {
                if (foreground) {
                    FirebaseCrashlytics.getInstance().log("Will call showPausedNotification(FOREGROUND)")
                    notificationHelper.showForegroundNotification(playbackState, displayable)
                } else {
                    FirebaseCrashlytics.getInstance().log("Will call showPausedNotification(NON-FOREGROUND)")
                    notificationHelper.showNonForegroundNotification(playbackState, displayable)
                }
            }
            PlayerState.IDLE, PlayerState.ERROR -> {
                FirebaseCrashlytics.getInstance().log("Will call showPausedNotification(state = $state)")
                notificationHelper.showNonForegroundNotification(playbackState, displayable)
            }
            PlayerState.STOPPED -> {
                notificationHelper.destroyNotification()
                stopSleepTimer()
            }
            else -> {}
        }
        // Runs only on the first move of the notification from background to foreground in this
        // service, for example the first PLAYING after IDLE. It then launches a last-location lookup.
        if (!wasInForeground && notificationHelper.isInForeground) {
            if (!isTrackingLocation.getAndSet(true)) {
                mediaServiceScope?.launch {
                    GetLastLocationAny.invoke()
                }
            }
        }
    }

    ////////////////////////////////////////////////////////////
    ////////////////////  INTERNAL UTILS  //////////////////////
    ////////////////////////////////////////////////////////////

    private fun processPlayAlarm() {
        // Chooses the alarm station. A stored id of "0", which is also the default when unset,
        // means the last heard station. Any other id is looked up in the database and falls back
        // to the last heard station when no Radio is found. Nothing plays when neither step yields
        // a Radio.
        var lastPlayed: Radio? = null
        val app = application
        val storedAlarmId = PreferencesHelpers.getStringSetting(app, R.string.pref_key_alarm_radio, "0")
        if ("0" == storedAlarmId) {
            lastPlayed = GetLastHeardStationUseCase.invoke()
        } else {
            lastPlayed = Radio.get(MyApplication.getInstance().daoSession, storedAlarmId.toLong())
            if (lastPlayed == null) {
                lastPlayed = GetLastHeardStationUseCase.invoke()
            }
        }
        if (lastPlayed != null) {
            val mediaId = lastPlayed.id
            val p = presenter
            // Alarm playback passes no statistics string and no playlist origin.
            p?.prepareAndPlay(MediaServiceMediaId.RadioId(mediaId), null, null)
        }
    }

    /**
     * Cancels the user sleep timer kept in the default shared preferences. It is called whenever
     * the notification is destroyed and when the service is destroyed.
     */
    private fun stopSleepTimer() {
        UserSleepTimerUseCase.cancelSleepTimer(
            this, PreferenceManager.getDefaultSharedPreferences(
                this
            )
        )
    }

    /**
     * Chooses CrpPeruModifier only when the app's package name equals one fixed id, compared
     * without regard to case. Every other package gets NoopModifier.
     */
    private fun buildStreamModifier(): StreamModifier {
        return if (packageName.equals("com.tordato.radios.pe", ignoreCase = true)) {
            CrpPeruModifier(application)
        } else {
            NoopModifier()
        }
    }

    ///
    // MediaSessionCallback
    ///
    inner class MediaSessionCallback : MediaSessionCompat.Callback() {
        /**
         * Override to handle custom commands sent to the session. See
         * [MediaControllerCompat.sendCommand].
         *
         * @param command The custom command
         * @param extras Optional parameters for the command
         * @param cb A callback to receive a result from the command.
         */
        override fun onCommand(command: String?, extras: Bundle?, cb: ResultReceiver?) {
            Timber.d("onCommand() => $command")
            FirebaseCrashlytics.getInstance().log("MediaService onCommand() begin => $command")
            // Only COMMAND_PLAY_ALARM is handled. Other commands are logged and ignored, and cb is
            // never answered.
            when (command) {
                COMMAND_PLAY_ALARM -> processPlayAlarm()
                else -> {}
            }
            FirebaseCrashlytics.getInstance().log("MediaService onCommand() end => $command")
        }

        /**
         * Both rating overloads treat a heart rating as the favorite flag and ignore a null
         * rating. Both assume onCreate has created the presenter.
         */
        override fun onSetRating(rating: RatingCompat?) {
            rating ?: return
            val isFavourite = rating.hasHeart()
            presenter!!.setCurrentIsFavorite(isFavourite)
        }

        override fun onSetRating(rating: RatingCompat?, extras: Bundle?) {
            rating ?: return
            val isFavourite = rating.hasHeart()
            presenter!!.setCurrentIsFavorite(isFavourite)
        }

        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            Timber.d("onPlayFromMediaId() => $mediaId")
            FirebaseCrashlytics.getInstance()
                .log("MediaService onPlayFromMediaId() begin => $mediaId")
            // Ids that fromMediaId cannot parse come back as null, and those requests are ignored.
            val itemId = MediaServiceMediaId.fromMediaId(mediaId)
            if (itemId != null) {
                // When the statistics key is absent, an empty string is used rather than null.
                val statistics = extras
                    ?.getString(EXTRA_KEY_STATISTICS, "")

                // Tracking runs on GlobalScope, so cancelling mediaServiceScope does not cancel
                // it.
                GlobalScope.launch(Dispatchers.IO) {
                    MyApplication.getInstance().appUsageTrackerModule.trackCarPlay()
                }

                // The origin comes from latestParentId, the list most recently loaded through
                // onLoadChildren. It is null when carMediaBrowser is null.
                var previousPlaylistOrigin: PlaylistOrigin? = null
                if (extras != null) {
                    previousPlaylistOrigin = carMediaBrowser?.mapParentIdToPlaylist(latestParentId)
                }
                presenter?.prepareAndPlay(itemId, statistics, previousPlaylistOrigin)
                FirebaseCrashlytics.getInstance()
                    .log("MediaService onPlayFromMediaId() end => $mediaId")
            }
        }

        override fun onPlayFromSearch(query: String?, extras: Bundle?) {
            Timber.d("onPlayFromSearch() => \"$query\"")
            FirebaseCrashlytics.getInstance()
                .log("MediaService onPlayFromSearch() begin => $query")
            // A null query is ignored, while an empty string is still passed on to the presenter.
            query ?: return
            presenter?.prepareAndPlayFromSearch(query)
            FirebaseCrashlytics.getInstance().log("MediaService onPlayFromSearch() end => $query")
        }

        override fun onPlay() {
            Timber.d("onPlay()")
            FirebaseCrashlytics.getInstance().log("MediaService onPlay() begin")
            presenter?.play()
            FirebaseCrashlytics.getInstance().log("MediaService onPlay() end")
        }

        override fun onPause() {
            FirebaseCrashlytics.getInstance().log("MediaService onPause() begin")
            Timber.d("onPause()")
            presenter?.pause()
            FirebaseCrashlytics.getInstance().log("MediaService onPause() end")
        }

        override fun onStop() {
            Timber.d("onStop()")
            FirebaseCrashlytics.getInstance().log("MediaService onStop() begin")
            presenter?.stop()
            FirebaseCrashlytics.getInstance().log("MediaService onStop() end")
        }

        /**
         * The position in milliseconds is passed straight to the presenter, which decides what
         * seeking does.
         */
        override fun onSeekTo(pos: Long) {
            Timber.d("onSeekTo($pos)")
            presenter?.seekTo(pos)
        }

        override fun onSkipToNext() {
            Timber.d("onSkipToNext()")
            presenter?.skipToNext()
        }

        override fun onSkipToPrevious() {
            Timber.d("onSkipToPrevious()")
            presenter?.skipToPrevious()
        }
    }

    ///
    // Internals
    ///
    private fun subscribeEqualizerChanges() {
        // Registers for the equalizer preset change action only. onReceive checks that same action
        // again.
        EventsHelper.registerReceiver(this, broadcastReceiver, "com.garlano.mytuner.events.PREF_EQUALIZER_PRESET_CHANGED")
    }

    private fun unsubscribeEqualizerChanges() {
        EventsHelper.unregisterReceiver(this, broadcastReceiver)
    }

    /**
     * Created together with the service instance, so the same object that is registered in
     * onCreate is unregistered in onDestroy.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null) return
            if (intent == null) return
            if ("com.garlano.mytuner.events.PREF_EQUALIZER_PRESET_CHANGED" == intent.action) {
                // Reads the stored preset string on every broadcast, defaulting to "-1" when
                // unset, and converts it with toShort, just as equalizerCurrentPreset does.
                val currentPreset = PreferencesHelpers.getStringSetting(
                    context, R.string.pref_key_eq, "-1"
                )
                presenter?.setEqualizerPreset(currentPreset.toShort())
            }
        }
    }

    /**
     * The preset is stored as a string preference. The default "-1" becomes the Short -1.
     */
    private val equalizerCurrentPreset: Short
        get() {
            val currentPresetStr = PreferencesHelpers.getStringSetting(
                this,
                R.string.pref_key_eq,
                "-1"
            )
            return currentPresetStr.toShort()
        }

    /**
     * Builds the action bitmask. Play-from-media-id and play-from-search are always allowed, the
     * skip actions follow hasPrevious and hasNext, and the state adds transport actions. For
     * example, STATE_PLAYING with hasPrevious false and hasNext true gives PLAY_FROM_MEDIA_ID,
     * PLAY_FROM_SEARCH, SKIP_TO_NEXT, STOP, PAUSE and SEEK_TO.
     */
    private fun getPlaybackStateActions(
        androidState: Int,
        hasPrevious: Boolean,
        hasNext: Boolean
    ): Long {
        var actions: Long = PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
        if (hasPrevious) actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        if (hasNext) actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
        // STATE_NONE adds nothing, STOPPED adds only PLAY, and PAUSED adds STOP and PLAY. PLAYING
        // adds STOP, PAUSE and SEEK_TO, while BUFFERING and CONNECTING add STOP and PAUSE. Any
        // other state value allows STOP, PAUSE and PLAY together.
        actions = when (androidState) {
            PlaybackStateCompat.STATE_NONE -> actions
            PlaybackStateCompat.STATE_STOPPED ->
                actions or PlaybackStateCompat.ACTION_PLAY
            PlaybackStateCompat.STATE_PAUSED ->
                actions or (PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_PLAY)
            PlaybackStateCompat.STATE_PLAYING ->
                actions or (PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_SEEK_TO)
            PlaybackStateCompat.STATE_BUFFERING, PlaybackStateCompat.STATE_CONNECTING ->
                actions or (PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_PAUSE)
            else -> actions or (
                    PlaybackStateCompat.ACTION_STOP
                    or PlaybackStateCompat.ACTION_PAUSE
                    or PlaybackStateCompat.ACTION_PLAY)
        }
        return actions
    }

}
