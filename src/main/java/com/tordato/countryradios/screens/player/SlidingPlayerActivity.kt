/*
 * Full-screen player that links to MediaService2 through a media browser connection, shows the
 * session's metadata and playback state, and sends play, pause, seek and rating commands back
 * through the controller. The connection is built in onCreate, connected in onStart and
 * disconnected in onStop. Its listener callbacks drive refreshUI, refreshTotalDuration and the ad
 * flip cycle. For seekable items a ProgressHandler on the main looper ticks every 100 ms and
 * estimates the position from the last playback state, while touch and seek flags stop it from
 * overwriting a drag. A seek bar and the system music stream volume are kept in step in both
 * directions.
 */
package com.tordato.countryradios.screens.player

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.database.ContentObserver
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.provider.Settings
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.SeekBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.os.bundleOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.garlano.coreprovider.billing.BillingModule
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.coreprovider.cast.GoogleCastMediaButton
import com.garlano.coreprovider.cast.GoogleCastVolumeHelper
import com.garlano.coreprovider.utils.Utils
import com.garlano.fullstory.FSWrapper
import com.garlano.ituner.MyApplication
import com.garlano.ituner.ad.AdManager
import com.garlano.ituner.ad.natives.AdvancedNativeAd
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.media.service2.session.MusicMetadata
import com.garlano.ituner.media.service2.session.PlaybackStateUtils
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.media.service2.session.mapping.MediaServicePlayable
import com.garlano.ituner.repositories.PlayableContentRepository
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.utils.Utils as ITunerUtils
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.common.usecases.ClickedPlayUseCase
import com.tordato.countryradios.databinding.ActivitySlidingPlayerBinding
import com.tordato.countryradios.screens.preferences.SettingsDialogActivity
import com.tordato.picasso.transformations.BlurTransformation
import com.squareup.picasso.Picasso

import java.lang.ref.WeakReference

import radios.de.honduras.gratis.R

class SlidingPlayerActivity : AppCompatActivity() {

    companion object {

        /**
         * Observed from onStart to onStop so that changes to this system setting update sbVolume;
         * the URI is resolved once, when the companion is initialised.
         */
        val SYSTEM_MUSIC_VOLUME_URI: Uri = Settings.System.getUriFor("volume_music_speaker")

        /**
         * Plain explicit intent with no extras; the screen reads everything it shows from the
         * media session once connected.
         */
        fun startIntent(context: Context): Intent {
            return Intent(context, SlidingPlayerActivity::class.java)
        }
    }

    /**
     * Resolved on first use; only used to check whether the current media id is a favorite.
     */
    private val mainContentRepository: PlayableContentRepository by lazy {
        MyApplication.instance.mainContentRepository
    }

    /**
     * Inflated in onCreate; every view access, including the volume observer's callback, assumes
     * this has already happened.
     */
    lateinit var binding: ActivitySlidingPlayerBinding

    /**
     * Assigned in onCreate before onViewCreated, which dereferences it with !!, as do both volume
     * paths.
     */
    private var audioManager: AudioManager? = null

    /**
     * Null until initializeMediaBrowser runs and again after onDestroy; the derived controller is
     * also null until the browser connects, so every caller null-checks it.
     */
    private var mediaBrowserConnection: MyMediaBrowserConnection? = null
    private val mediaControllerCompat: MediaControllerCompat? get() = mediaBrowserConnection?.mediaController

    /**
     * Only created when the MREC banner is disabled; destroyed and nulled in the lifecycle
     * onDestroy.
     */
    private var playerNativeAd: AdvancedNativeAd? = null

    private var placeholderDrawable: Drawable? = null
    /**
     * Last URL loaded into the blurred background, so repeated refreshes with the same image skip
     * a new load and blur.
     */
    private var backgroundImageUrl = ""

    /**
     * isSeeking is set when seekTo is sent and cleared on the next playback state callback; with
     * touchingProgressSeekbar it stops refreshCurrentPosition from overwriting playableElapsed.
     */
    private var isSeeking: Boolean = false
    private var touchingProgressSeekbar: Boolean = false

    /**
     * Holds the activity only weakly, so queued ticks do not keep a finished activity reachable.
     */
    private val progressHandler = ProgressHandler(Looper.getMainLooper(), this@SlidingPlayerActivity)
    private var lastPlaybackState: PlaybackStateCompat? = null
    /**
     * Both in milliseconds; -1 until refreshTotalDuration first resets them to 0.
     */
    private var playableElapsed: Long = -1
    private var playableDuration: Long = -1

    /**
     * Guards against starting MREC banners twice; reset in the lifecycle onStop so the next shown
     * ad loads them again.
     */
    private var loadedMrecBanner = false
    private var useMrecBanner = false
    /**
     * Runs the 8-second flip between artwork and ad; all its callbacks are dropped by
     * hideSpinningAd.
     */
    private val adsAnimationHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySlidingPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Tablets and TV follow the sensor in every orientation; phones are locked to portrait.
        requestedOrientation = when {
            MyApplication.instance.isTablet || MyApplication.instance.isAndroidTV ->
                ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            else ->
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Must run after the binding is inflated, because it adds the native ad view to or resizes
        // spinningAdContainer.
        initAds()

        // Needed before onViewCreated, which reads the stream range from it.
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

        onViewCreated()

        @Suppress("DEPRECATION")
        overridePendingTransition(R.anim.activity_in, 0)

        maskFullStoryElements()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending progress tick so no refresh runs against a destroyed screen.
        progressHandler.removeCallbacksAndMessages(null)

        mediaBrowserConnection = null
    }

    /**
     * The exit animation is applied on every finish, including the close button.
     */
    override fun finish() {
        super.finish()
        @Suppress("DEPRECATION")
        overridePendingTransition(0, R.anim.activity_out)
    }

    /**
     * The cast volume helper gets the event first; the default dispatch runs only if it did not
     * consume it.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return GoogleCastVolumeHelper.processVolumeEvents(event) || super.dispatchKeyEvent(event)
    }

    private fun onViewCreated() {
        // Clock mode also keeps the screen on for as long as this window is shown.
        val useClockMode = useClockMode()
        binding.clockMode.applyClockModeElements(useClockMode)
        if (useClockMode) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        // Creates the connection only; it is connected in onStart.
        initializeMediaBrowser()

        binding.ivSpArtwork.setOnClickListener { artworkClicked() }
        binding.ibSpDetailPlay.setOnClickListener { playPauseClicked() }
        binding.ibSpStationShare.setOnClickListener { shareClicked() }
        binding.ibSpStationFavs.setOnClickListener { toggleFavoriteClicked() }
        binding.ibSpAlarm.setOnClickListener { alarmClicked() }
        GoogleCastMediaButton.setup(this.applicationContext, binding.ibSpChromecast)
        // The volume bar's range and start value come from the music stream, so one bar step
        // equals one stream volume step.
        binding.sbVolume.max = audioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        binding.sbVolume.progress = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        binding.sbVolume.setOnSeekBarChangeListener(volumeChanged)
        binding.ibSpIconClose.setOnClickListener { finish() }

        placeholderDrawable = AppCompatResources.getDrawable(this, R.drawable.mytuner_vec_placeholder_stations)
    }

    override fun onStart() {
        super.onStart()

        // Paired with disconnect in onStop, so the controller is only available between start and
        // stop.
        mediaBrowserConnection!!.connect()
        billingModule.addPurchaseListener(purchaseListener)
        this.contentResolver.registerContentObserver(SYSTEM_MUSIC_VOLUME_URI, true, systemVolumeObserver)

        // Restarts the artwork/ad cycle on return only when all three views are actually on
        // screen.
        if (binding.ivSpArtwork.isShown
                && binding.ivSpStation.isShown
                && binding.spinningAdContainer.isShown) {
            showCoverAndReloadSpinningAd()
        }
    }

    override fun onStop() {
        super.onStop()

        // Undoes onStart's registrations so no callbacks reach a stopped screen.
        this.contentResolver.unregisterContentObserver(systemVolumeObserver)
        billingModule.removePurchaseListener(purchaseListener)
        mediaBrowserConnection!!.disconnect()

        // Cancels the flip timer and turns the artwork back to the front.
        hideSpinningAd()
    }

    override fun onResume() {
        super.onResume()

        // The controller may not be connected yet here; refreshUI then falls back to the
        // placeholder station.
        refreshUI()
        refreshTotalDuration()
    }

    /**
     * Station used as placeholder and as the play target when the session has nothing loaded.
     */
    private val autoPlayRadio: LiveData<Radio> = CountryRadiosApplication.instance.autoPlayRadio

    /**
     * Both the remote flag and the user preference must be on; the preference defaults to true
     * when unset.
     */
    private fun useClockMode(): Boolean {
        return CountryRadiosApplication.instance.uiRemoteConfig.getEnableClockMode() &&
                PreferencesHelpers.getBooleanSetting(this, R.string.pref_key_clock_mode, true)
    }

    private val billingModule: BillingModule by lazy {
        MyApplication.instance.billingModule
    }
    /**
     * Posts recreate to the main looper whatever thread the callback arrives on; recreating reruns
     * initAds and the ad checks with the new purchase state.
     */
    private val purchaseListener = object : BillingModule.PurchaseListener {
        override fun onAppPurchased(price: AppSkuPrice?, refundable: Boolean) {
            Handler(Looper.getMainLooper()).post {
                this@SlidingPlayerActivity.recreate()
            }
        }
    }

    /**
     * Chooses between a native ad view and an MREC slot from remote config, then ties AdManager
     * calls to this activity's lifecycle.
     */
    private fun initAds() {
        useMrecBanner = CountryRadiosApplication.instance.uiRemoteConfig.getEnablePlayerMREC()
        if (!useMrecBanner) {
            playerNativeAd = AdvancedNativeAd(this).apply {
                setLayoutResource(R.layout.native_ad)
                binding.spinningAdContainer.addView(this, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        } else {
            // The MREC slot wraps its content with no side margins and is at least 300 by 250 dp.
            with(binding.spinningAdContainer) {
                (layoutParams as RelativeLayout.LayoutParams).apply {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                    leftMargin = 0
                    rightMargin = 0
                }.also {
                    layoutParams = it
                }
                minimumWidth = Utils.dpToPx(this@SlidingPlayerActivity, 300)
                minimumHeight = Utils.dpToPx(this@SlidingPlayerActivity, 250)
            }
        }
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                AdManager.onCreate(this@SlidingPlayerActivity)
            }
            override fun onStart(owner: LifecycleOwner) {
                AdManager.onStart(this@SlidingPlayerActivity, null)
            }
            // Stops MREC banners only if they were started and resets the flag, so showing the ad
            // after a restart loads them again.
            override fun onStop(owner: LifecycleOwner) {
                if (loadedMrecBanner) {
                    loadedMrecBanner = false
                    AdManager.stopMrecBanners()
                }

                AdManager.onStop()
            }
            override fun onDestroy(owner: LifecycleOwner) {
                destroyNativeAd()
                AdManager.onDestroy()
            }
        })
    }

    /**
     * Starts MREC banners once, and only for free users.
     */
    private fun lazyLoadMrecBanner() {
        if (AppSettingsManager.isFree && !loadedMrecBanner) {
            loadedMrecBanner = true
            AdManager.startMrecBanners(this, binding.spinningAdContainer)
        }
    }

    private fun destroyNativeAd() {
        playerNativeAd?.onDestroy()
        playerNativeAd = null
    }

    /**
     * Listeners are attached before the first connect so no connection or data event is missed.
     */
    private fun initializeMediaBrowser() {
        mediaBrowserConnection = MyMediaBrowserConnection(this, MediaService2::class.java).apply {
            setConnectionListener(BrowserConnectionListener())
            addMediaControllerListener(BrowserDataListener())
        }
    }

    /**
     * Writes every progress change to the music stream with no flags, including changes set by the
     * volume observer below.
     */
    private val volumeChanged = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            audioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}
        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    }

    /**
     * Only user drags update playableElapsed; the actual seek is sent when the finger lifts.
     */
    private val progressChanged = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                playableElapsed = progress.toLong()
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            touchingProgressSeekbar = true
        }

        // The bar's max is the duration in ms, so its progress is sent as the seek position in ms;
        // isSeeking is set only when a controller exists to receive it.
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            seekBar?.let { seek ->
                mediaControllerCompat?.let { controller ->
                    isSeeking = true
                    controller.transportControls.seekTo(seek.progress.toLong())
                }
            }
            touchingProgressSeekbar = false
        }
    }

    /**
     * The one-argument onChange forwards to the two-argument one, so both delivery paths re-read
     * the music stream volume into the bar.
     */
    @Suppress("LeakingThis")
    private val systemVolumeObserver: ContentObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) {
            onChange(selfChange, null)
        }

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            binding.sbVolume.progress = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        }
    }

    /**
     * Song details are passed on only while the state counts as playing, so a paused or loading
     * item shows its station info but no song line; with no item at all the favorite flag is
     * false.
     */
    internal fun refreshUI() {
        val currentSong = MediaMetadataUtils.fromMetadataToPlayable(mediaControllerCompat?.metadata)
                ?: getPlayerPlaceholder()
        val playbackState = mediaControllerCompat?.playbackState
        val currentMetadata = if (PlaybackStateUtils.isPlaying(playbackState)) currentSong?.metadata else null
        updateMetadataUI(
                currentSong,
                currentMetadata,
                currentSong?.let { mainContentRepository.isFavorite(it.mediaId) } ?: false
        )
        updatePlayerButtons(playbackState)
    }

    /**
     * Fills station image, titles, song line, album cover, favorite star and blurred background
     * from one playable and its optional song metadata.
     */
    private fun updateMetadataUI(
            song: MediaServicePlayable?,
            songMetadata: MusicMetadata?,
            isFavorite: Boolean
    ) {
        var songImageUrl = song?.artworkUrl

        val isImageValid = !songImageUrl.isNullOrEmpty()

        val isArtistValid = !songMetadata?.artist.isNullOrEmpty()
        val isSongValid = !songMetadata?.song.isNullOrEmpty()
        val isAlbumCoverValid = !songMetadata?.albumCoverUrl.isNullOrEmpty()

        // Reset first so a previous station's image does not remain when the new item has no
        // artwork URL.
        binding.ivSpStation.setImageDrawable(placeholderDrawable)
        if (isImageValid) {
            Picasso.get()
                    .load(songImageUrl)
                    .placeholder(placeholderDrawable!!)
                    .into(binding.ivSpStation)
        }

        updateFavoriteButton(isFavorite)


        // With no item and no placeholder, the title falls back to the welcome string built with
        // the app name.
        val title = song?.title ?: getString(R.string.TRANS_WELCOME_COUNTRY_RADIOS, getString(R.string.app_name))
        val subtitle = song?.subtitle ?: ""
        binding.tvSpDetailTitle.text = title
        binding.tvSpDetailSubtitle.text = subtitle

        // The album cover is loaded only when song, artist and cover URL are all present;
        // otherwise ivSpArtwork keeps what it last showed.
        if (isSongValid && isArtistValid && isAlbumCoverValid) {
            Picasso.get()
                    .load(songMetadata?.albumCoverUrl)
                    .placeholder(placeholderDrawable!!)
                    .error(placeholderDrawable!!)
                    .into(binding.ivSpArtwork)
        }

        // Song "A" with artist "B" gives "A — B"; song "A" alone gives "A"; no song gives a dash.
        binding.tvSpDetailSongTitle.text = when {
            isSongValid && isArtistValid ->
                "${songMetadata?.song} — ${songMetadata?.artist}"
            isSongValid ->
                songMetadata?.song
            else ->
                "—"
        }

        // A radio with song and artist shrinks the station image to make room; anything else
        // expands it, and isSeekable decides between the progress bar and the song line.
        if ((song?.mediaId) is MediaServiceMediaId.RadioId
                && isArtistValid && isSongValid) {
            closeRadioImage()
        } else {
            openRadioImage(song?.isSeekable == true)
        }

        // Background prefers the album cover, then the station image; an empty result leaves the
        // current background in place.
        songImageUrl = when {
            isSongValid && isArtistValid && isAlbumCoverValid ->
                songMetadata?.albumCoverUrl
            isImageValid ->
                songImageUrl
            else ->
                ""
        }
        // Reloads and blurs only when the chosen URL differs from the last one; the blur is sized
        // from the view's current width and height.
        if (!songImageUrl.isNullOrEmpty()
                && songImageUrl != backgroundImageUrl) {
            this.backgroundImageUrl = songImageUrl
            val imageView = binding.playerBackground.ivBlurred
            Picasso.get()
                    .load(backgroundImageUrl)
                    .transform(BlurTransformation(imageView.width, imageView.height, 10))
                    .into(imageView)
        }
    }

    private fun updateFavoriteButton(isFavorite: Boolean) {
        binding.ibSpStationFavs.setImageResource(
                if (isFavorite) R.drawable.mytuner_vec_star_filled
                else R.drawable.mytuner_vec_star
        )
    }

    /**
     * Loading spins the play button; loading and playing both show the pause icon.
     */
    private fun updatePlayerButtons(playbackStateCompat: PlaybackStateCompat?) {
        val isConnecting = PlaybackStateUtils.isLoading(playbackStateCompat)
        val isPlaying = PlaybackStateUtils.isLoadingOrPlaying(playbackStateCompat)

        if (isConnecting) {
            startConnectingAnimation()
        } else {
            stopConnectingAnimation()
        }

        val playingImageRes =
                if (isPlaying) R.drawable.mytuner_vec_pause
                else R.drawable.mytuner_vec_play
        binding.ibSpDetailPlay.setImageResource(playingImageRes)
    }

    /**
     * Opens the buy-song flow only when the current item carries song metadata.
     */
    private fun artworkClicked() {
        val playable = MediaMetadataUtils.fromMetadataToPlayable(mediaControllerCompat?.metadata)
        playable?.metadata?.also { metadata ->
            ITunerUtils.buySong(this, metadata.rawMetadata, metadata.song, metadata.artist)
        }
    }

    /**
     * Loading or playing pauses; otherwise a loaded item resumes, or with nothing loaded the
     * autoPlayRadio station is started with a statistics extra; with no station nothing is sent.
     */
    private fun playPauseClicked() {
        val controller = mediaControllerCompat ?: return


        val playbackState = controller.playbackState
        val isPlaying = PlaybackStateUtils.isLoadingOrPlaying(playbackState)

        var playResumeClicked = false
        if (isPlaying) {
            controller.transportControls.pause()
        } else {
            if (controller.metadata != null) {
                controller.transportControls.play()
                playResumeClicked = true
            } else {
                autoPlayRadio.value?.also { station ->
                    val extras = bundleOf("tordato.STATISTICS" to "MINI_PLAYER")
                    controller.transportControls.playFromMediaId(station.mediaID, extras)
                    playResumeClicked = true
                }
            }
        }
        // Receives true only when a play or resume request was actually sent.
        ClickedPlayUseCase(playResumeClicked)
    }

    /**
     * A podcast episode is shared by its locally stored podcast title, anything else by the item
     * title; if no title is found nothing is shared.
     */
    private fun shareClicked() {
        val playable = MediaMetadataUtils.fromMetadataToPlayable(mediaControllerCompat?.metadata) ?: return
        var name: String? = null
        when (val mediaId = playable.mediaId) {
            is MediaServiceMediaId.PodcastEpisodeId -> {
                PodcastsRepository.getLocalPodcast(mediaId.podcastId)?.title?.let { localName ->
                    name = localName
                }
            }
            else -> {
                name = playable.title
            }
        }

        name?.run { ITunerUtils.share(this@SlidingPlayerActivity, getString(R.string.app_header_name), this) }
    }

    /**
     * Sends the inverse of the repository's current state as a heart rating and updates the star
     * at once, without waiting for the session.
     */
    private fun toggleFavoriteClicked() {
        val playable = MediaMetadataUtils.fromMetadataToId(mediaControllerCompat?.metadata) ?: return
        val controller = mediaControllerCompat ?: return
        val transportController = controller.transportControls

        val isFavorite = !mainContentRepository.isFavorite(playable)
        transportController.setRating(RatingCompat.newHeartRating(isFavorite))
        updateFavoriteButton(isFavorite)
    }

    private fun alarmClicked() {
        startActivity(SettingsDialogActivity.startIntent(this))
    }

    /**
     * Called on every loading update, so the rotation restarts each time.
     */
    private fun startConnectingAnimation() {
        binding.ibSpDetailPlayWrapper.startAnimation(AnimationUtils.loadAnimation(this, R.anim.infinite_rotation))
    }

    private fun stopConnectingAnimation() {
        binding.ibSpDetailPlayWrapper.clearAnimation()
    }

    /**
     * The isPodcast flag is the item's isSeekable value: true shows the progress bar, false the
     * song line.
     */
    private fun openRadioImage(isPodcast: Boolean) {
        if (isPodcast) {
            binding.songInfoWrapper.visibility = View.GONE
            binding.spRlProgressContainer.visibility = View.VISIBLE
        } else {
            binding.songInfoWrapper.visibility = View.VISIBLE
            binding.spRlProgressContainer.visibility = View.GONE
        }
        // Grows back to full size only when shrunk; the pivot at bottom centre is read 100 ms
        // later from the view's measured size.
        if (binding.ivSpStation.scaleY < 1.0f) {
            binding.ivSpStation.postDelayed({
                binding.ivSpStation.pivotX = binding.ivSpStation.width * 0.5f
                binding.ivSpStation.pivotY = binding.ivSpStation.height.toFloat()

                binding.ivSpStation
                        .animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(500L)
                        .start()
            }, 100)
        }
    }

    /**
     * Always shows the song line and hides the progress bar.
     */
    private fun closeRadioImage() {
        binding.songInfoWrapper.visibility = View.VISIBLE
        binding.spRlProgressContainer.visibility = View.GONE
        // Shrinks to 40% about the bottom centre, only if not already at or below that size.
        if (binding.ivSpStation.scaleY > 0.4f) {
            binding.ivSpStation.postDelayed({
                binding.ivSpStation.pivotX = binding.ivSpStation.width * 0.5f
                binding.ivSpStation.pivotY = binding.ivSpStation.height.toFloat()

                binding.ivSpStation
                        .animate()
                        .scaleX(0.4f)
                        .scaleY(0.4f)
                        .setDuration(500L)
                        .start()
            }, 100)
        }
    }

    /**
     * Resets labels, bar and ticks first, then returns early at any missing step, leaving zeros
     * when there is no controller, no item or nothing seekable.
     */
    internal fun refreshTotalDuration() {
        this.playableElapsed = 0
        this.playableDuration = 0
        binding.tvElapsed.text = ITunerUtils.makeTimeString(0L)
        binding.tvDuration.text = ITunerUtils.makeTimeString(0L)

        progressHandler.removeCallbacksAndMessages(null)
        // The listener is detached while max and progress are set, and reattached only when a
        // duration exists.
        binding.sbPlayableProgress.setOnSeekBarChangeListener(null)
        binding.sbPlayableProgress.max = 0
        binding.sbPlayableProgress.progress = 0
        binding.sbPlayableProgress.secondaryProgress = 0

        val controller = mediaControllerCompat ?: return
        val currentSong = MediaMetadataUtils.fromMetadataToPlayable(controller.metadata) ?: return
        if (!currentSong.isSeekable) return

        // Position and duration are taken only in playing or paused states; otherwise duration
        // stays 0 and no ticking starts.
        val currentState = controller.playbackState.state
        if (currentState == PlaybackStateCompat.STATE_PLAYING
                || currentState == PlaybackStateCompat.STATE_PAUSED) {
            this.playableElapsed = controller.playbackState.position
            this.playableDuration = currentSong.durationMs
        }

        if (playableDuration > 0) {
            // Example: position 65000 ms and duration 180000 ms show 65 and 180 seconds, with the
            // bar's max at 180000.
            binding.tvElapsed.text = ITunerUtils.makeTimeString(this.playableElapsed / 1000)
            binding.tvDuration.text = ITunerUtils.makeTimeString(this.playableDuration / 1000)

            binding.sbPlayableProgress.setOnSeekBarChangeListener(null)
            binding.sbPlayableProgress.max = playableDuration.toInt()
            binding.sbPlayableProgress.progress = playableElapsed.toInt()
            binding.sbPlayableProgress.setOnSeekBarChangeListener(progressChanged)

            queueNextRefresh(100)
        }
    }

    /**
     * Example: position 10000 ms updated 2000 ms ago at speed 1.0 gives 12000 ms; a paused state
     * with speed 0 keeps the position.
     */
    private fun refreshCurrentPosition() {
        // Estimate the current position from the last known playback state.
        val lastPlaybackState = this.lastPlaybackState ?: return // No playback state yet, nothing to update
        val timeSinceUpdate = (SystemClock.elapsedRealtime() - lastPlaybackState.lastPositionUpdateTime)
        val estimatedPosition = lastPlaybackState.position + (timeSinceUpdate * lastPlaybackState.playbackSpeed).toLong()

        val buffered = lastPlaybackState.bufferedPosition
        if (!touchingProgressSeekbar && !isSeeking) {
            this.playableElapsed = estimatedPosition
        }
        val duration = this.playableDuration

        // The bar and label move only for 1 ≤ elapsed < duration; at 0, at or past the end, or
        // with duration 0, only the buffered mark is cleared.
        if (playableElapsed in 1 until duration) {
            binding.tvElapsed.text = ITunerUtils.makeTimeString(playableElapsed / 1000)
            binding.sbPlayableProgress.progress = playableElapsed.toInt()

            binding.sbPlayableProgress.secondaryProgress = buffered.toInt()
        } else {
            binding.sbPlayableProgress.secondaryProgress = 0
        }
    }

    /**
     * Schedules a tick only while playing, so ticking stops by itself after a pause; removing
     * pending ticks first keeps one in the queue.
     */
    private fun queueNextRefresh(delayMs: Long) {
        val controller = mediaControllerCompat
        val isPlaying = controller != null && PlaybackStateUtils.isPlaying(controller.playbackState)
        if (isPlaying) {
            val msg = progressHandler.obtainMessage(1)
            progressHandler.removeMessages(1)
            progressHandler.sendMessageDelayed(msg, delayMs)
        }
    }


    /**
     * Each run flips the state and schedules the opposite one 8 s later, alternating artwork and
     * ad until cancelled; clearing first keeps a single chain.
     */
    private fun scheduleChangeSpinningAdsVisibility(shouldShowSpinningAd: Boolean) {
        if (!AppSettingsManager.isFree) {
            return
        }
        adsAnimationHandler.removeCallbacksAndMessages(null)
        adsAnimationHandler.postDelayed({
            setSpinningAdsVisibilityState(shouldShowSpinningAd)
            scheduleChangeSpinningAdsVisibility(!shouldShowSpinningAd)
        }, 8000)
    }

    /**
     * The ad container turns from -180° to face front while artwork and station image turn to 180°
     * and fade out, and back again on hide.
     */
    private fun setSpinningAdsVisibilityState(showSpinningAd: Boolean) {
        binding.spinningAdContainer
                .animate()
                .rotationY(if (showSpinningAd) 0f else -180f)
                .alpha(if (showSpinningAd) 1f else 0f)
                .setDuration(500)
                .start()

        binding.ivSpArtwork
                .animate()
                .rotationY(if (showSpinningAd) 180f else 0f)
                .alpha(if (showSpinningAd) 0f else 1f)
                .setDuration(500)
                .start()

        binding.ivSpStation
                .animate()
                .rotationY(if (showSpinningAd) 180f else 0f)
                .alpha(if (showSpinningAd) 0f else 1f)
                .setDuration(500)
                .start()

        // Ad content is requested only when the ad turns to the front.
        if (showSpinningAd) {
            if (useMrecBanner) {
                lazyLoadMrecBanner()
            } else {
                playerNativeAd?.startLoading()
            }
        }
    }

    private fun hideSpinningAd() {
        adsAnimationHandler.removeCallbacksAndMessages(null)
        setSpinningAdsVisibilityState(false)
    }

    /**
     * Called on every playback state and metadata change, so the timer restarts and the ad first
     * shows 8 s after the latest change.
     */
    internal fun showCoverAndReloadSpinningAd() {
        hideSpinningAd()
        if (AppSettingsManager.isFree) {
            scheduleChangeSpinningAdsVisibility(true)
        }
    }

    /**
     * Builds a non-seekable item with duration -1 and no song metadata from the autoPlayRadio
     * station, or null when there is none.
     */
    private fun getPlayerPlaceholder(): MediaServicePlayable? {
        return autoPlayRadio.value?.let { radio ->
            val location = GetLastLocationAny()
            MediaServicePlayable(
                mediaId = MediaServiceMediaId.fromMediaId(radio.mediaID) ?: return null,
                title = radio.title,
                subtitle = radio.getSubTitle(location),
                artworkUrl = radio.imageURL,
                isSeekable = false,
                durationMs = -1,
                metadata = null,
            )
        }
    }

    /**
     * The ad container is excluded and the player's content views are unmasked through FSWrapper.
     */
    private fun maskFullStoryElements() {
        with(FSWrapper) {
            exclude(binding.spinningAdContainer)
            unmask(binding.clockMode.root)
            unmask(binding.ivSpArtwork)
            unmask(binding.ivSpStation)
            unmask(binding.tvSpDetailTitle)
            unmask(binding.tvSpDetailSubtitle)
            unmask(binding.tvSpDetailSongTitle)
        }
    }

    /**
     * With an item loaded, the screen refreshes right away; otherwise it restarts the ad cycle
     * whenever autoPlayRadio emits, skipping emissions after destruction.
     */
    private inner class BrowserConnectionListener : MyMediaBrowserConnection.ConnectionListener {
        override fun onConnected(mediaController: MediaControllerCompat) {
            // Stored so refreshCurrentPosition has a base before the first state callback.
            lastPlaybackState = mediaController.playbackState
            if (MediaMetadataUtils.fromMetadataToId(mediaController.metadata) != null) {
                refreshUI()
                refreshTotalDuration()
                showCoverAndReloadSpinningAd()
            } else {
                autoPlayRadio.observe(this@SlidingPlayerActivity, Observer {
                    if (!isDestroyed) {
                        showCoverAndReloadSpinningAd()
                    }
                })
            }
        }

        override fun onDisconnected() {
            // ignore
        }
    }

    /**
     * A state change refreshes views, clears isSeeking and restarts ticking for an item with a
     * duration; a metadata change also recomputes duration and restarts ticking.
     */
    private inner class BrowserDataListener : MyMediaBrowserConnection.DataListener {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            lastPlaybackState = state
            isSeeking = false
            refreshUI()
            if (playableDuration > 0) {
                queueNextRefresh(100)
            }
            showCoverAndReloadSpinningAd()
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            refreshUI()
            refreshTotalDuration()
            showCoverAndReloadSpinningAd()
        }
    }

    /**
     * Each message with code 1 updates the position and queues the next tick; ticking ends when
     * the activity is gone or no longer playing.
     */
    private class ProgressHandler(
        looper: Looper,
        activity: SlidingPlayerActivity
    ) : Handler(looper) {

        private val owner: WeakReference<SlidingPlayerActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                owner.get()?.let {
                    it.refreshCurrentPosition()
                    it.queueNextRefresh(100)
                }
            }
        }
    }
}
