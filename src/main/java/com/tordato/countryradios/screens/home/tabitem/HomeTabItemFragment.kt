/*
 * Shows one home tab's list of playable items, loaded by HomeTabItemViewModel for the tab type
 * passed in the arguments, and highlights the item the media service is playing. onCreate reads
 * the tab type; onViewCreated builds the adapter, applies grid or list layout, observes load
 * states and creates the media browser connection. onStart connects it and registers a broadcast
 * receiver and a purchase listener, and onStop undoes all three. Playback state reaches the
 * adapter through isPlaying and currentPlayable, which the media listeners keep current and each
 * successful load reapplies. Item clicks go to first-session analytics, then to the activity-wide
 * view model.
 */
package com.tordato.countryradios.screens.home.tabitem

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels

import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.weak
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.ituner.MyApplication
import com.garlano.ituner.analytics2.AnalyticsManager
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.media.service2.session.PlaybackStateUtils
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.repositories.AppContentRepository
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.databinding.CrFragmentHomeTabItemBinding
import com.tordato.countryradios.screens.common.adapters.PlayableAdapters
import com.tordato.countryradios.screens.main.MainActivityViewModel

import radios.de.honduras.gratis.R

import java.lang.ref.WeakReference

class HomeTabItemFragment : Fragment() {

    private lateinit var binding: CrFragmentHomeTabItemBinding
    /**
     * Nullable because it is released when the view is destroyed; every use goes through ?. so
     * broadcast or media callbacks arriving after that do nothing.
     */
    private var itemsAdapter: HomeTabItemAdapter<UserSelectable>? = null

    private var mediaBrowserConnection: MyMediaBrowserConnection? = null
    /**
     * Last known playback state, kept here so that a list which finishes loading later can still
     * mark the playing item.
     */
    private var isPlaying = false
    private var currentPlayable: MediaServiceMediaId? = null

    /**
     * Set in onCreate and read with !! by the view model factory and the click handler, so a null
     * passed to newInstance makes those throw.
     */
    private var homeTabType: String? = null

    /**
     * The factory runs only on first access of viewModel, which happens in onViewCreated, after
     * onCreate has set homeTabType. Its repositories and use case are built only when that access
     * creates the view model.
     */
    private val viewModel: HomeTabItemViewModel by viewModels {
        val userContentRepository = UserContentRepository()
        val countryContentRepository = CountryContentRepository(GetLastLocationAny)
        val appContentRepository = AppContentRepository(countryContentRepository, userContentRepository)
        val recentFavoritesUseCase =
            RecentFavoritesUseCase(userContentRepository, PodcastsRepository, analyticsManager)
        HomeTabItemViewModel.Factory(
            homeTabType!!,
            MyApplication.getInstance().homeTabsRepository,
            appContentRepository,
            recentFavoritesUseCase
        )
    }

    private val activityViewModel: MainActivityViewModel by activityViewModels()

    private val analyticsManager: AnalyticsManager by lazy {
        MyApplication.getInstance().analyticsManager
    }
    private val billingModule by lazy(BillingModuleProvider.INSTANCE)

    /**
     * Reloads the tab's items after a purchase, posting to the main looper so loadItems runs on
     * the main thread whatever thread the billing callback uses.
     */
    private val purchaseListener = object : BillingModule.PurchaseListener {
        override fun onAppPurchased(purchase: AppSkuPrice?, hasPurchasedBefore: Boolean) {
            Handler(Looper.getMainLooper()).post {
                viewModel.loadItems()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was created without arguments; newInstance
        // always sets them.
        homeTabType = requireArguments().getString(HomeTabItemFragment.ARGS_HOME_TAB_TYPE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CrFragmentHomeTabItemBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // configureRecyclerView must run first: updateAdapterLayout and observeViewModel reach the
        // adapter through ?. and would silently skip it while it is still null.
        configureRecyclerView()
        updateAdapterLayout()
        observeViewModel()

        // The listeners hold only weak references, so the connection does not keep the fragment
        // alive. The connection is created here but opened in onStart.
        mediaBrowserConnection = MyMediaBrowserConnection(requireContext(), MediaService2::class.java).apply {
            val weak = this@HomeTabItemFragment.weak
            setConnectionListener(ConnectionListener(weak))
            addMediaControllerListener(DataListener(weak))
        }
    }

    override fun onStart() {
        super.onStart()

        // Connect to the media service
        mediaBrowserConnection?.connect()

        // Also the receiver
        EventsHelper.registerReceiver(
            requireContext(), eventsReceiver,
            "com.garlano.mytuner.events.FINISH_UPDATE_DB",
            "com.garlano.mytuner.events.HOME_TABS_LOADED",
            "com.garlano.mytuner.events.PREF_DEFAULT_COUNTRY_CHANGED",
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
        )

        // And the purchase listener
        billingModule.addPurchaseListener(purchaseListener)
    }

    override fun onStop() {
        super.onStop()

        // Reverses each step of onStart, so the receiver and purchase listener are only active
        // while the fragment is started.
        mediaBrowserConnection?.disconnect()
        EventsHelper.unregisterReceiver(requireContext(), eventsReceiver)
        billingModule.removePurchaseListener(purchaseListener)
    }

    private fun configureRecyclerView() {
        binding.rvList.apply {
            setHasFixedSize(true)
            // Keeps up to 30 off-screen item views before recycling them.
            setItemViewCacheSize(30)
        }
        itemsAdapter = PlayableAdapters.bindHomeTabItemAdapter(
            requireContext(),
            binding.rvList
        )
        // On view destruction the adapter loses its listener and is released; nulling it makes
        // later callbacks skip it.
        observeOnDestroyView {
            itemsAdapter?.setOnItemActionListener(null)
            itemsAdapter?.onDestroy()
            itemsAdapter = null
        }

        itemsAdapter?.setOnItemActionListener(object :
            HomeTabItemAdapter.OnItemActionListener<UserSelectable> {
            override fun onItemClicked(item: UserSelectable) {
                // indexOf gives -1 when the item is not in the list, and the index is null only
                // when the adapter is gone.
                val adapterItems = itemsAdapter?.items
                val index = adapterItems?.indexOf(item)
                processItemClicked(item, index)
            }

            override fun onItemLongClicked() {
            }

            override fun onFavoriteClicked(item: UserSelectable) {
                viewModel.toggleFavorite(item)
            }

        })
    }

    private fun processItemClicked(item: UserSelectable, index: Int?) {
        sendAnalyticsFirstSessionClick(item, index)
        // An empty tab type gives no label; "COUNTRY_TOP", for example, gives
        // "HOMETAB:COUNTRY_TOP".
        var analytics: String? = if (homeTabType!!.isEmpty()) null
            else String.format("HOMETAB:%s", homeTabType)
        activityViewModel.userClickedItem(item, analytics)
    }

    private fun sendAnalyticsFirstSessionClick(item: UserSelectable, index: Int?) {
        index?.let {
            // Only these two tab types count as top tabs; every other tab type counts as a custom
            // tab.
            val isTopTab =
                homeTabType == "REGIONAL_APP_COUNTRY_TOP" || homeTabType == "COUNTRY_TOP"
            // The item at index 2 is reported as position 3; an index of -1 becomes position 0.
            val position = index + 1 // Index is zero-based
            val appUsageTrackerModule = MyApplication.getInstance().appUsageTrackerModule
            // A sessions count of 0 or 1 counts as the first session.
            val isFirstSession =
                appUsageTrackerModule.sessionsCount <= 1
            if (isFirstSession) {
                // The one-time first-click event is gated by hasExecutedFirstClick, and
                // disableFirstClick is called before the event is sent.
                if (!appUsageTrackerModule.hasExecutedFirstClick()) {
                    appUsageTrackerModule.disableFirstClick()
                    if (isTopTab) {
                        analyticsManager.firstSessionFirstClickInTopStations()
                    } else {
                        analyticsManager.firstSessionFirstClickInCustomTab()
                    }
                }
                // Per-click events are sent only for top tabs, and only for Radio or
                // PodcastEpisode items; other item types send nothing.
                if (isTopTab) {
                    if (item is Radio) {
                        analyticsManager.firstSessionAnyClick(
                            AnalyticsManager.FirstSessionClicks.RadioItem(
                                position
                            )
                        )
                    } else if (item is PodcastEpisode) {
                        analyticsManager.firstSessionAnyClick(
                            AnalyticsManager.FirstSessionClicks.PodcastItem(
                                position
                            )
                        )
                    }
                }
            }
        }
    }


    private fun updateAdapterLayout() {
        itemsAdapter?.apply {
            // Grid is the default when the preference is unset; the receiver reads the same key to
            // decide whether list rows need refreshing.
            isGridModeEnabled = PreferencesHelpers.getBooleanSetting(
                context,
                R.string.pref_key_best_list_is_grid,
                true
            )
            // Refreshes the adapter's layout after the grid mode has been set.
            refreshLayoutForNativeAds(requireContext())
        }
    }

    private fun observeViewModel() {
        val context = requireContext()
        val viewLifecycleOwner = viewLifecycleOwner
        // Loading empties the list and clears the selection. Success fills it and reapplies the
        // stored playback state. Failed shows the error text but leaves the list view and its
        // current items as they were.
        viewModel.items.observe(viewLifecycleOwner) { uiState ->
            when (uiState) {
                AppAsyncRequest.Loading -> {
                    binding.pbLoading.visibility = View.VISIBLE
                    binding.tvEmpty.visibility = View.GONE
                    binding.rvList.visibility = View.VISIBLE
                    itemsAdapter?.apply {
                        setItems(context, emptyList())
                        updateSelected(false, null)
                    }
                }
                is AppAsyncRequest.Success -> {
                    binding.pbLoading.visibility = View.GONE
                    binding.tvEmpty.apply {
                        text = getString(R.string.TRANS_GENERAL_LIST_EMPTY)
                        // The empty message is shown only when the load succeeded with no items.
                        visibility = if (uiState.data.isEmpty()) View.VISIBLE else View.GONE
                    }
                    itemsAdapter?.apply {
                        setItems(
                            context,
                            uiState.data
                        )
                        // New items replace the old ones, so the playing item is marked again from
                        // the stored state.
                        updateSelected(isPlaying, currentPlayable)
                    }
                    binding.rvList.visibility = View.VISIBLE
                }
                is AppAsyncRequest.Failed -> {
                    binding.pbLoading.visibility = View.GONE
                    binding.tvEmpty.apply {
                        visibility = View.VISIBLE
                        text = getString(R.string.TRANS_DATABASE_ERROR)
                    }
                }
            }
        }
    }

    /**
     * Registered only between onStart and onStop, so events sent while the fragment is stopped are
     * not received.
     */
    private val eventsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.action?.also {
                when (it) {
                    "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                        // Only update if it's currently shown as a list
                        if (
                            !PreferencesHelpers.getBooleanSetting(
                                this@HomeTabItemFragment.context,
                                R.string.pref_key_best_list_is_grid,
                                true
                            )
                        ) {
                            // In grid mode this event is ignored.
                            itemsAdapter?.updateAllViews()
                        }
                    }
                    "com.garlano.mytuner.events.PREF_DEFAULT_COUNTRY_CHANGED" -> {
                        // Clears the list at once, before the view model reloads for the new
                        // country.
                        itemsAdapter?.setItems(requireContext(), emptyList())
                        viewModel.onCountryChanged()
                    }
                    "com.garlano.mytuner.events.FINISH_UPDATE_DB",
                    "com.garlano.mytuner.events.HOME_TABS_LOADED" -> {
                        // Both events trigger the same reload.
                        viewModel.loadItems()
                    }
                    "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> {
                        // Re-reads the grid preference and refreshes the layout.
                        updateAdapterLayout()
                    }
                }
            }

        }
    }

    /**
     * Each callback does nothing once the fragment has been garbage-collected.
     */
    private class ConnectionListener(private val owner: WeakReference<HomeTabItemFragment>) :
        MyMediaBrowserConnection.ConnectionListener {
        override fun onConnected(mediaController: MediaControllerCompat) {
            owner.get()?.apply {
                // isPlaying takes the result of isLoadingOrPlaying, so a loading state marks the
                // item as well.
                isPlaying = PlaybackStateUtils.isLoadingOrPlaying(mediaController.playbackState)
                currentPlayable = MediaMetadataUtils.fromMetadataToId(mediaController.metadata)
                itemsAdapter?.updateSelected(isPlaying, currentPlayable)
            }
        }

        override fun onDisconnected() {
            owner.get()?.apply {
                // Clears both values so that no item stays highlighted after the service
                // disconnects.
                isPlaying = false
                currentPlayable = null
                itemsAdapter?.updateSelected(isPlaying, currentPlayable)
            }
        }

    }

    private class DataListener(private val owner: WeakReference<HomeTabItemFragment>) :
        MyMediaBrowserConnection.DataListener {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            owner.get()?.apply {
                // A metadata change replaces only the item id and a playback change only
                // isPlaying; each keeps the other stored value, so the adapter always gets both.
                currentPlayable = MediaMetadataUtils.fromMetadataToId(metadata)
                itemsAdapter?.updateSelected(isPlaying, currentPlayable)
            }
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            owner.get()?.apply {
                isPlaying = PlaybackStateUtils.isLoadingOrPlaying(state)
                itemsAdapter?.updateSelected(isPlaying, currentPlayable)
            }
        }

    }

    companion object {
        private const val ARGS_HOME_TAB_TYPE = "HomeTabItemFragment.ARGS_HOME_TAB_TYPE"

        /**
         * Stores the tab type under the key that onCreate reads back.
         */
        fun newInstance(homeTabType: String?): HomeTabItemFragment =
            HomeTabItemFragment().apply {
                arguments = bundleOf(ARGS_HOME_TAB_TYPE to homeTabType)
            }
    }
}
