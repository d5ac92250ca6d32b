/*
 * Shows a compact player bar that mirrors the media session of MediaService2 and lets the user
 * play or pause, mark a favorite, open the full player, or buy the upgrade or open the equalizer.
 * onViewCreated builds the browser connection. onStart and onStop pair connect and disconnect with
 * registering the broadcast receiver and the purchase listener. Session connection, playback and
 * metadata callbacks, broadcasts, purchases and onResume all lead to refreshUI, which reads the
 * controller state again and redraws the widget. When the session has no media loaded, the
 * application's autoPlayRadio value serves both as the displayed placeholder and as what play
 * starts.
 */
package com.tordato.countryradios.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import com.garlano.android.fragment.viewBinding
import com.garlano.android.getWeak
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.ituner.MyApplication
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.billing.BillingUseCase
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.media.service2.session.PlaybackStateUtils
import com.garlano.ituner.media.service2.session.mapping.MediaServiceDisplayPlayable
import com.garlano.ituner.repositories.PlayableContentRepository
import com.garlano.ituner.utils.Utils
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.common.usecases.ClickedPlayUseCase
import com.tordato.countryradios.databinding.CrFragmentMiniplayerAlternativeBinding
import com.tordato.countryradios.screens.main.MainActivityViewModel
import com.tordato.countryradios.screens.player.SlidingPlayerActivity
import radios.de.honduras.gratis.R
import java.lang.ref.WeakReference

class MiniPlayerFragment : Fragment() {

    // region Dependencies

    var binding: CrFragmentMiniplayerAlternativeBinding by viewBinding()

    /**
     * Assigned in initializeMediaBrowser from onViewCreated, so onStart, onStop and
     * mediaController must not run before the view exists, or the lateinit access throws.
     */
    private lateinit var mediaBrowserConnection: MyMediaBrowserConnection

    private val activityViewModel by activityViewModels<MainActivityViewModel>()

    val billingModule by lazy { MyApplication.instance.billingModule }

    /**
     * The callback is posted to the main looper so refreshUI, which touches views, runs on the UI
     * thread whatever thread the billing module calls it from.
     */
    private val purchaseListener = object : BillingModule.PurchaseListener {
        override fun onAppPurchased(price: AppSkuPrice?, newPayedMode: Boolean) {
            Handler(Looper.getMainLooper()).post {
                refreshUI()
            }
        }
    }

    val playableContentRepository by lazy { PlayableContentRepository() }

    /**
     * Registered in onStart and unregistered in onStop. A favorites update only redraws the heart
     * for the current media id, while a location update redraws the whole widget.
     */
    private val eventsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action ?: return
            when (action) {
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                    // When there is no controller or the metadata carries no id, the heart is left
                    // unchanged.
                    MediaMetadataUtils.fromMetadataToId(mediaController?.metadata)
                        ?.let { updateFavoriteButton(playableContentRepository.isFavorite(it)) }
                }
                "com.garlano.mytuner.location.LOCATION_UPDATED" -> refreshUI()
            }
        }
    }

    /**
     * Its current value is the placeholder shown by getPlayerPlaceholder and the radio that
     * togglePlay starts when the session has no metadata.
     */
    private val autoPlayRadio: LiveData<Radio> = CountryRadiosApplication.instance.autoPlayRadio

    /**
     * Read through the connection on every access rather than cached, so callers always see the
     * controller the connection holds right now, which may be null.
     */
    val mediaController: MediaControllerCompat? get() = mediaBrowserConnection.mediaController

    // endregion Dependencies

    // region Android Core Lifecycle Methods

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = CrFragmentMiniplayerAlternativeBinding.inflate(inflater, container, false)
        // Stored in the delegated property so every other method reaches the views through
        // binding.
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup
        startScrollingMetadata()

        // Setup Media Browser
        initializeMediaBrowser()

        // Player Widget Layout
        binding.root.setOnClickListener { showPlayerScreen() }
        binding.ibIconMore.setOnClickListener { showPlayerScreen() }
        // Player Widget Controls
        binding.ibIconPlay.setOnClickListener { togglePlay() }
        binding.ibIconFav.setOnClickListener { toggleFavorite() }
        binding.ibIconPro.setOnClickListener { purchaseAppOrShowEqualizer() }
    }

    override fun onStart() {
        super.onStart()

        // Connects on every start and is matched by disconnect in onStop.
        mediaBrowserConnection.connect()

        // Runs before the connection reports back, so the widget shows the placeholder or is
        // hidden until session data arrives.
        refreshUI()

        // Player Widget
        checkEqualiser()

        // Broadcasts
        EventsHelper.registerReceiver(
            requireActivity(), eventsReceiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.location.LOCATION_UPDATED"
        )

        billingModule.addPurchaseListener(purchaseListener)
    }

    override fun onStop() {
        super.onStop()

        mediaBrowserConnection.disconnect()

        EventsHelper.unregisterReceiver(requireActivity(), eventsReceiver)

        billingModule.removePurchaseListener(purchaseListener)
    }

    override fun onResume() {
        super.onResume()

        // Player Widget
        refreshUI()
    }

    // endregion Android Core Lifecycle Methods

    // region UI

    fun startScrollingMetadata() {
        binding.tvTitle.isSelected = true
        binding.tvSubtitle.isSelected = true
    }

    fun initializeMediaBrowser() {
        val mediaBrowserConnection = MyMediaBrowserConnection(requireContext(), MediaService2::class.java)
        // The listener holds the fragment weakly so the connection does not keep a destroyed
        // fragment alive, and each callback quietly does nothing once it has been cleared.
        val listener = MediaSessionListener(this.getWeak())
        mediaBrowserConnection.setConnectionListener(listener)
        mediaBrowserConnection.addMediaControllerListener(listener)
        this.mediaBrowserConnection = mediaBrowserConnection
    }

    /**
     * Bridges connection and session callbacks to the fragment's refreshUI through a weak
     * reference.
     */
    class MediaSessionListener(
        private val owner: WeakReference<MiniPlayerFragment>
    ) : MyMediaBrowserConnection.ConnectionListener,
        MyMediaBrowserConnection.DataListener {
        override fun onConnected(compat: MediaControllerCompat) {
            val me = owner.get() ?: return
            // If an id is already loaded, the widget redraws at once. Otherwise it observes
            // autoPlayRadio with the view's lifecycle, so the placeholder appears once that value
            // arrives and observation ends with the view.
            if (MediaMetadataUtils.fromMetadataToId(compat.metadata) != null) {
                // the session already has media loaded
                me.refreshUI()
            } else {
                me.autoPlayRadio.observe(me.viewLifecycleOwner) {
                    me.refreshUI()
                }
            }
        }

        override fun onDisconnected() = Unit

        override fun onPlaybackStateChanged(compat: PlaybackStateCompat?) {
            owner.get()?.refreshUI()
        }

        override fun onMetadataChanged(compat: MediaMetadataCompat?) {
            owner.get()?.refreshUI()
        }
    }

    /**
     * Display info comes from the session metadata, or from the auto-play radio when there is
     * none. Example: with no controller and no autoPlayRadio value, propositionPlayable is null,
     * so the root is set to GONE and the spinner is stopped.
     */
    fun refreshUI() {
        val mediaController = mediaController
        val propositionPlayable = MediaMetadataUtils.fromMetadataToDisplayInfo(mediaController?.metadata)
            ?: getPlayerPlaceholder()

        // Without a controller, the play icon and texts keep whatever they showed last, and only
        // visibility and the spinner update.
        if (mediaController != null) {
            // Play/Pause button state
            val icon = if (PlaybackStateUtils.isLoadingOrPlaying(mediaController.playbackState))
                R.drawable.mytuner_vec_pause
            else
                R.drawable.mytuner_vec_play
            binding.ibIconPlay.setImageResource(icon)

            // The heart is updated only when the info carries a mediaId, so a placeholder without
            // one leaves it as it was.
            if (propositionPlayable != null) {
                // Favorite button state
                propositionPlayable.mediaId?.let { updateFavoriteButton(playableContentRepository.isFavorite(it)) }
                // Metadata info
                binding.tvTitle.text = propositionPlayable.title
                binding.tvSubtitle.text = propositionPlayable.subtitle
            }
        }

        // Widget Visibility
        binding.root.visibility = if (propositionPlayable == null) View.GONE else View.VISIBLE

        // Connecting Animation
        refreshLoading(PlaybackStateUtils.isLoading(mediaController?.playbackState))
    }

    fun refreshLoading(isLoading: Boolean) {
        if (isLoading) {
            startConnectingAnimation()
        } else {
            stopConnectingAnimation()
        }
    }

    /**
     * Free users get the remove-ads icon, and paid users get the equalizer icon. Only the paid
     * branch forces the button to VISIBLE, and the free branch leaves its visibility as it is.
     */
    fun checkEqualiser() {
        if (AppSettingsManager.isFree()) {
            binding.ibIconPro.setImageResource(R.drawable.icon_player_remove_ads_alternative)
            binding.ibIconPro.contentDescription = binding.root.context.getString(R.string.TRANS_PREF_PRO)
        } else {
            binding.ibIconPro.setImageResource(R.drawable.mytuner_vec_equalizer)
            binding.ibIconPro.contentDescription = binding.root.context.getString(R.string.TRANS_EQUALIZER)
            binding.ibIconPro.visibility = View.VISIBLE
        }
    }

    // endregion UI

    // region UI - Controls

    fun togglePlay(): Unit {
        // Reports to ClickedPlayUseCase whether this click started playback. It stays false when
        // pausing, when there is no controller, or when there is neither metadata nor an auto-play
        // radio.
        var isPlaying = false
        mediaController?.let {
            if (PlaybackStateUtils.isPlaying(it.playbackState)) {
                it.transportControls.pause()
                // return@let leaves only the let block, so ClickedPlayUseCase below still runs
                // with false.
                return@let isPlaying
            }
            // Null metadata means the session has nothing loaded, so the auto-play radio is
            // requested by its media id, with a bundle tagging the mini player as the source.
            when (it.metadata) {
                null -> autoPlayRadio.value?.let { autoPlay ->
                    val playFromMediaIdStatistics = bundleOf("tordato.STATISTICS" to "MINI_PLAYER")
                    it.transportControls.playFromMediaId(autoPlay.mediaID, playFromMediaIdStatistics)
                    isPlaying = true
                }
                else -> {
                    it.transportControls.play()
                    isPlaying = true
                }
            }
        }
        ClickedPlayUseCase.invoke(isPlaying)
    }

    /**
     * Set the rating (favorite or not favorite) of the current radio.
     */
    fun toggleFavorite() {
        // The new state is the opposite of what the repository holds now. It is sent as a heart
        // rating, and the icon is flipped right away without waiting for a metadata callback.
        val metadata = mediaController
            ?.let { MediaMetadataUtils.fromMetadataToId(it.metadata) }

        val mediaController = mediaController
        val transportControls = mediaController?.transportControls
        if (metadata != null && transportControls != null) {
            val isFavorite = !playableContentRepository.isFavorite(metadata)
            transportControls.setRating(RatingCompat.newHeartRating(isFavorite))
            updateFavoriteButton(isFavorite)
        }
    }

    fun showPlayerScreen() {
        // The analytics event is recorded before the full player activity is launched.
        val activity = requireActivity()
        (activity.application as MyApplication)
            .analyticsManager
            .openedPlayerDetail()

        // Always open Sliding Player
        val intent = SlidingPlayerActivity.startIntent(activity)
        startActivity(intent)
    }

    fun purchaseAppOrShowEqualizer() {
        if (AppSettingsManager.isFree()) {
            // Free users start the purchase flow for the "pro_upgrade" product, and paid users get
            // the equalizer dialog instead.
            BillingUseCase.triggerAppPurchase(billingModule, requireActivity(), "pro_upgrade")
        } else {
            Utils.showEqualizerDialog(requireActivity())
        }
    }

    fun updateFavoriteButton(isFavorite: Boolean) {
        val favicon = if (isFavorite) {
            R.drawable.icon_player_favorite_yes_alternative
        } else {
            R.drawable.icon_player_favorite_no_alternative
        }
        binding.ibIconFav.setImageResource(favicon)
    }

    fun startConnectingAnimation() {
        // The animation is loaded and started again each time refreshUI sees a loading state, so
        // repeated refreshes restart the rotation.
        val rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.infinite_rotation)
        binding.ibIconPlayWrapper.startAnimation(rotateAnimation)
    }

    fun stopConnectingAnimation() {
        binding.ibIconPlayWrapper.clearAnimation()
    }

    fun getPlayerPlaceholder(): MediaServiceDisplayPlayable? {
        // Returns null when autoPlayRadio has no value yet, and that null makes refreshUI hide the
        // widget if the session has no metadata either.
        return autoPlayRadio.value?.let { MediaMetadataUtils.toDisplayInfo(it, null) }
    }

    // endregion UI - Controls

}
