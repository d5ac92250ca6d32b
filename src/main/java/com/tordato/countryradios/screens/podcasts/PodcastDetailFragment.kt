/*
 * A podcast detail screen that shows the podcast's header, a grid of its episodes, and a favorite
 * toggle in the toolbar. onViewCreated first reads the podcast from the navigation arguments,
 * because the toolbar, header, view model factory and favorite queries all depend on it. The view
 * model's detailRequest drives render, which switches between the spinner, the episode list and a
 * message. Between onStart and onStop the fragment holds a media browser connection, a broadcast
 * receiver and a purchase listener. The media callbacks keep isPlaying and currentPlayable up to
 * date so the adapter can mark the active episode.
 */
package com.tordato.countryradios.screens.podcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager

import com.garlano.android.weak
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.fragment.viewBinding
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.fullstory.FSWrapper
import com.garlano.ituner.MyApplication
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.media.service2.session.PlaybackStateUtils
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntityQueries
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.tordato.countryradios.base.ui.WrapContentGridLayoutManager
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.common.usecases.ClickedPlayUseCase
import com.tordato.countryradios.databinding.CrFragmentPodcastDetailBinding
import com.squareup.picasso.Picasso

import radios.de.honduras.gratis.R

import java.lang.ref.WeakReference

class PodcastDetailFragment : Fragment() {

    private val analyticsManager by lazy { MyApplication.instance.analyticsManager }
    /**
     * The getter reads the application's session on every access instead of caching it.
     */
    private val daoSession: DaoSession
        get() = MyApplication.instance.daoSession
    /**
     * Built on the first favorite query or toggle and then reused for the fragment's lifetime.
     */
    private val favoritesUseCase by lazy { RecentFavoritesUseCase(UserContentRepository(), PodcastsRepository, analyticsManager) }
    private val billingModule by lazy { MyApplication.instance.billingModule }

    /**
     * Null until onViewCreated reads the arguments, and it stays null when there are none; in that
     * case the header is hidden and the toolbar title is null.
     */
    private var podcast: Podcast? = null
    /**
     * The factory throws if podcast is null, so the first use of viewModel must come after the
     * arguments are read; the observe call in onViewCreated comes after that step.
     */
    private val viewModel by viewModels<PodcastDetailViewModel> {
        PodcastDetailViewModel.Factory(requireNotNull(podcast))
    }

    // Views and Other Tooling
    private var episodesAdapter: PodcastDetailAdapter? = null
    private var binding: CrFragmentPodcastDetailBinding by viewBinding()
    /**
     * Cleared through observeOnDestroyView so the menu item of a destroyed view is not kept or
     * updated.
     */
    private var favoriteIcon: MenuItem? = null
    /**
     * Created in onViewCreated, which the fragment lifecycle runs before onStart and onStop use
     * it.
     */
    private lateinit var mediaBrowserConnection: MyMediaBrowserConnection
    /**
     * isPlaying and currentPlayable are each updated by separate callbacks, and updateSelected
     * always receives both together.
     */
    private var isPlaying = false
    private var currentPlayable: MediaServiceMediaId? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CrFragmentPodcastDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.run {
            // Parsed before any init call because all of them read podcast.
            podcast = PodcastDetailFragmentArgs.fromBundle(this).argPodcast
        }

        initToolbar()
        initInformationHeader()
        initRecyclerView()

        viewModel.detailRequest.observe(viewLifecycleOwner) { request ->
            render(request)
        }

        mediaBrowserConnection = MyMediaBrowserConnection(requireContext(), MediaService2::class.java)
        // The listeners hold the fragment only weakly, and each callback does nothing once the
        // fragment has been collected.
        mediaBrowserConnection.setConnectionListener(ConnectionListener(this.weak))
        mediaBrowserConnection.addMediaControllerListener(DataListener(this.weak))

        maskFullStoryElements()
    }

    override fun onStart() {
        super.onStart()
        // Connecting, registering and listening here, then undoing each step in onStop, keeps all
        // three sources active only while the fragment is started.
        mediaBrowserConnection.connect()
        EventsHelper.registerReceiver(requireContext(), eventsReceiver, "com.garlano.mytuner.events.USER_SELECTED_UPDATE")
        billingModule.addPurchaseListener(purchaseListener)
    }

    override fun onStop() {
        super.onStop()
        mediaBrowserConnection.disconnect()
        EventsHelper.unregisterReceiver(requireContext(), eventsReceiver)
        billingModule.removePurchaseListener(purchaseListener)
    }

    // -----------------------------------
    // Initialisation
    // -----------------------------------
    private fun initToolbar() {
        binding.toolbar.run {
            inflateMenu(R.menu.v_podcast_menu)
            setNavigationIcon(R.drawable.cr_grid_action_back)
            setNavigationOnClickListener {
                analyticsManager.clickedBackToolbar()
                Navigation.findNavController(it).navigateUp()
            }
            title = podcast?.title
            isVisible = true
        }

        // The lookup works only after inflateMenu has added the favorite item.
        val actionFavoriteItem = binding.toolbar.menu.findItem(R.id.action_favorite)
        observeOnDestroyView { favoriteIcon = null }
        actionFavoriteItem.setOnMenuItemClickListener {
            podcast?.let {
                // toggleFavoriteSync returns the new favorite state, and the icon is set from that
                // result; with no podcast the tap is still consumed.
                refreshFavoriteIcon(favoritesUseCase.toggleFavoriteSync(it))
            }
            true
        }
        this.favoriteIcon = actionFavoriteItem
        // Sets the initial icon from the stored favorite state.
        refreshFavoriteIcon(UserSelectedEntityQueries.isFavorite(daoSession, podcast))
        enableToolbarTitleMarquee()
    }

    private fun enableToolbarTitleMarquee() {
        // The toolbar's title is taken from its first TextView child; if there is none, the
        // marquee setup is skipped.
        val titleTextView = binding.toolbar.children
            .filterIsInstance<TextView>()
            .firstOrNull()

        titleTextView?.apply {
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.MARQUEE
            // A marquee scrolls only while the view is selected; a repeat limit of -1 makes it
            // repeat indefinitely.
            isSelected = true
            marqueeRepeatLimit = -1
        }
    }

    private fun initInformationHeader() {
        // When there is no podcast, the elvis branch clears the description and hides the whole
        // header.
        podcast?.let { podcast ->
            binding.tvPodcastDescription.text = podcast.description
            Picasso.get()
                .load(podcast.imageURL)
                .fit()
                .centerCrop()
                .into(binding.ivPodcastIcon)
        } ?: run {
            binding.tvPodcastDescription.text = ""
            binding.headerLayout.isGone = true
        }
    }

    private fun initRecyclerView() {
        // The total span count comes from resources, and each item's width in spans comes from the
        // adapter.
        val layoutManager = WrapContentGridLayoutManager(requireContext(), resources.getInteger(R.integer.v_best_span_total)).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Returns 0 while no adapter is attached.
                    return episodesAdapter?.getSpanSize(requireContext().resources, position) ?: 0
                }
            }
        }
        // This local shadows the field, which is only assigned once the listener is set.
        val episodesAdapter = PodcastDetailAdapter(requireContext())
        observeOnDestroyView {
            // Releases the adapter and drops the field when the view is destroyed, which also
            // stops the media callbacks from updating it.
            this.episodesAdapter?.onDestroy()
            this.episodesAdapter = null
        }
        episodesAdapter.onItemActionListener = object : PodcastDetailAdapter.OnItemActionListener {
            override fun onItemClicked(episode: PodcastEpisode) {
                val mediaController = mediaBrowserConnection.mediaController
                // Clicks do nothing until the browser connection has produced a controller.
                if (mediaController != null) {
                    // Playback is requested by the episode's mediaID, and ClickedPlayUseCase is
                    // invoked only after that request has been sent.
                    mediaController.transportControls?.playFromMediaId(episode.mediaID, null)
                    ClickedPlayUseCase.invoke(true)
                }
            }
        }
        this.episodesAdapter = episodesAdapter

        binding.rvEpisodes.layoutManager = layoutManager
        binding.rvEpisodes.adapter = episodesAdapter
    }

    // -----------------------------------
    // Observers
    // -----------------------------------
    private val purchaseListener = object : BillingModule.PurchaseListener {
        // Both arguments are ignored, so any purchase reloads the detail data.
        override fun onAppPurchased(price: AppSkuPrice?, z: Boolean) {
            // Reload the data on the main thread after a purchase
            Handler(Looper.getMainLooper()).post { viewModel.loadData() }
        }
    }

    private fun render(request: AppAsyncRequest<PodcastDetailData>) {
        val ctx: Context = requireContext()
        when (request) {
            is AppAsyncRequest.Loading -> {
                binding.tvMessage.isGone = true
                binding.pbLoading.isVisible = true
            }
            is AppAsyncRequest.Success -> {
                val data = request.data
                val items = data.episodes
                binding.tvPodcastDescription.text = data.description
                // Null episodes become an empty list, which clears the adapter.
                episodesAdapter?.setItems(ctx, items ?: emptyList())
                binding.pbLoading.isGone = true
                // Null items mean a load error and an empty list means no episodes. The message is
                // shown only in those two cases: for example, [] shows the empty text, while three
                // episodes set the text but keep it hidden.
                binding.tvMessage.text = if (items == null) getString(R.string.TRANS_NETWORK_ERROR) else getString(R.string.TRANS_PODCASTS_EPISODES_EMPTY)
                binding.tvMessage.isVisible = items.isNullOrEmpty()
            }
            is AppAsyncRequest.Failed -> {
                // A failure keeps whatever the adapter already shows and overlays the network
                // error message.
                binding.pbLoading.isGone = true
                binding.tvMessage.text = getString(R.string.TRANS_NETWORK_ERROR)
                binding.tvMessage.isVisible = true
            }
            else -> {
            }
        }
    }

    // -----------------------------------
    // Tools
    // -----------------------------------
    private fun refreshFavoriteIcon(isFav: Boolean) {
        // Does nothing once the view is destroyed and favoriteIcon has been cleared.
        favoriteIcon?.setIcon(
            when (isFav) {
                true -> R.drawable.cr_grid_action_favorite_filled
                false -> R.drawable.cr_grid_action_favorite
            }
        )
    }

    /**
     * Calls FSWrapper.unmask on the toolbar, the podcast icon and the description.
     */
    private fun maskFullStoryElements() {
        FSWrapper.unmask(binding.toolbar)
        FSWrapper.unmask(binding.ivPodcastIcon)
        FSWrapper.unmask(binding.tvPodcastDescription)
    }

    // -----------------------------------
    // Listeners and helpers
    // -----------------------------------
    private val eventsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only the user-selected update action is handled; any other action is ignored.
            when (intent.action) {
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                    // Re-reads the favorite state from the database so the icon follows changes
                    // made outside this screen.
                    refreshFavoriteIcon(UserSelectedEntityQueries.isFavorite(daoSession, podcast))
                }
            }
        }
    }

    /**
     * Reads the whole playback state and metadata whenever the connection changes, then pushes
     * them to the adapter.
     */
    private class ConnectionListener(private val owner: WeakReference<PodcastDetailFragment>) : MyMediaBrowserConnection.ConnectionListener {
        override fun onConnected(mediaControllerCompat: MediaControllerCompat) {
            owner.get()?.let { o ->
                o.isPlaying = PlaybackStateUtils.isLoadingOrPlaying(mediaControllerCompat.playbackState)
                o.currentPlayable = MediaMetadataUtils.fromMetadataToId(mediaControllerCompat.metadata)
                o.episodesAdapter?.updateSelected(o.isPlaying, o.currentPlayable)
            }
        }

        override fun onDisconnected() {
            owner.get()?.let { o ->
                val mediaController = o.mediaBrowserConnection.mediaController!!
                o.isPlaying = PlaybackStateUtils.isLoadingOrPlaying(mediaController.playbackState)
                o.currentPlayable = MediaMetadataUtils.fromMetadataToId(mediaController.metadata)
                o.episodesAdapter?.updateSelected(o.isPlaying, o.currentPlayable)
            }
        }
    }

    /**
     * Metadata changes update only currentPlayable and playback changes update only isPlaying.
     * Each callback then sends both values, so the adapter sees the latest state of each.
     */
    private class DataListener(private val owner: WeakReference<PodcastDetailFragment>) : MyMediaBrowserConnection.DataListener {
        override fun onMetadataChanged(mediaMetadataCompat: MediaMetadataCompat?) {
            owner.get()?.let { o ->
                o.currentPlayable = MediaMetadataUtils.fromMetadataToId(mediaMetadataCompat)
                o.episodesAdapter?.updateSelected(o.isPlaying, o.currentPlayable)
            }
        }

        override fun onPlaybackStateChanged(playbackStateCompat: PlaybackStateCompat?) {
            owner.get()?.let { o ->
                o.isPlaying = PlaybackStateUtils.isLoadingOrPlaying(playbackStateCompat)
                o.episodesAdapter?.updateSelected(o.isPlaying, o.currentPlayable)
            }
        }
    }
}
