/*
 * Shows the radio stations of a region, with a region spinner, a list/grid toggle in the header
 * and a mark on the item that is playing. onViewCreated wires the header, spinner, recycler and a
 * media browser connection, then observes the regions and stations LiveData of StationsViewModel,
 * which is created with the region id kept in preferences. Between onStart and onStop the fragment
 * is connected to MediaService2 and listens for two broadcast actions and for purchases. Playback
 * callbacks keep isPlaying and currentPlayable up to date, and the adapter uses them to mark the
 * selected station.
 */
package com.tordato.countryradios.screens.stations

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
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.fragment.viewBinding
import com.garlano.android.weak
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.ituner.MyApplication
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.media.service2.session.PlaybackStateUtils
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.databinding.CrFragmentStationsBinding
import com.tordato.countryradios.screens.common.adapters.PlayableAdapters
import com.tordato.countryradios.screens.common.usecases.listingtype.ChangeListingTypeUseCase
import com.tordato.countryradios.screens.common.usecases.listingtype.GetListingTypeUseCase
import com.tordato.countryradios.screens.common.usecases.listingtype.ListingType
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter
import com.tordato.countryradios.screens.main.MainActivityViewModel
import java.lang.ref.WeakReference
import radios.de.honduras.gratis.R

class StationsFragment : Fragment() {

    /**
     * Assigned in onCreateView; every init and observe function reads it, so they may only run
     * once the view exists.
     */
    var binding: CrFragmentStationsBinding by viewBinding()

    /**
     * Nullable because observeOnDestroyView clears it, so late callbacks that use ?. do nothing
     * once the view is gone.
     */
    var regionsAdapter: RegionSpinnerAdapter? = null
    var stationsAdapter: HomeTabItemAdapter<Radio>? = null

    /**
     * Set in initMediaBrowserConnection from onViewCreated; onStart and onStop use it, so that
     * setup must come first.
     */
    lateinit var mediaBrowserConnection: MyMediaBrowserConnection
    /**
     * Cached playback state, so a stations reload can mark the selected item again without waiting
     * for a new media callback.
     */
    var isPlaying = false
    var currentPlayable: MediaServiceMediaId? = null

    val activityViewModel by activityViewModels<MainActivityViewModel>()
    /**
     * The factory lambda runs only when the ViewModel is first created, so currentRegionId is read
     * from preferences then, not at fragment construction.
     */
    val viewModel by viewModels<StationsViewModel> {
        StationsViewModel.Factory(
            regionId = currentRegionId,
            repository = CountryContentRepository(
                getLocation = GetLastLocationAny
            ),
            favoritesUseCase = RecentFavoritesUseCase(
                userContentRepository = UserContentRepository(),
                podcastsRepository = PodcastsRepository,
                analyticsManager = analyticsManager
            )
        )
    }

    val analyticsManager = MyApplication.instance.analyticsManager
    val billingModule = MyApplication.instance.billingModule

    /**
     * Backed by a long preference with default 0, so every read and write goes straight to
     * storage; the spinner writes it on each selection.
     */
    var currentRegionId: Long
        get() = PreferencesHelpers.getLongSetting(
            context, R.string.pref_key_cr_current_radio_list, 0
        )
        set(value) {
            PreferencesHelpers.setLongSetting(
                context, R.string.pref_key_cr_current_radio_list, value
            )
        }

    var canReportRegionsToAnalytics = false

    fun sendAnalyticsFirstSessionClick(clickedRadio: UserSelectable) {
        val appUsageTrackerModule = MyApplication.instance.appUsageTrackerModule
        // Fires only when the session count is at most 1 and the first click has not been recorded
        // yet.
        if (appUsageTrackerModule.sessionsCount <= 1 &&
            !appUsageTrackerModule.hasExecutedFirstClick()
        ) {
            // The flag is disabled before the event is sent, so the analytics event is reported at
            // most once.
            appUsageTrackerModule.disableFirstClick()
            analyticsManager.firstSessionFirstClickInLegacyStations()
        }
    }


    /// STATION PURCHASE/RESTORE LISTENER

    val purchaseListener = object : BillingModule.PurchaseListener {
        override fun onAppPurchased(price: AppSkuPrice?, restored: Boolean) {
            // The reload is posted to the main looper, so reloadStations runs on the main thread
            // whatever thread invokes the callback.
            Handler(Looper.getMainLooper()).post { viewModel.reloadStations() }
        }
    }

    val eventsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == null) return
            when (intent.action) {
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                    // The grid preference defaults to true, so views are refreshed on this event
                    // only when list mode was explicitly chosen; in grid mode the event is
                    // ignored.
                    if (!PreferencesHelpers.getBooleanSetting(
                            this@StationsFragment.context,
                            R.string.pref_key_best_list_is_grid,
                            true
                        )
                    ) {
                        stationsAdapter?.updateAllViews()
                    }
                }
                "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> {
                    // Re-reads the grid preference and relayouts the adapter when another screen
                    // switches list or grid.
                    applyAdapterChanges()
                }
            }
        }
    }


    /// LIFECYCLE

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = CrFragmentStationsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reset on each view creation, so the spinner's first selection after recreation is
        // treated as a restore and not as a user click.
        canReportRegionsToAnalytics = false

        initTopButtons()
        initRegionsSpinner()
        initRecyclerView()
        initMediaBrowserConnection()

        observeRegions()
        observeStations()
    }

    override fun onStart() {
        super.onStart()
        // Each registration here has a matching removal in onStop, so connection, receiver and
        // purchase listener are active only while the fragment is started.
        mediaBrowserConnection.connect()
        EventsHelper.registerReceiver(
            requireContext(),
            eventsReceiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
        )
        billingModule.addPurchaseListener(purchaseListener)
    }

    override fun onStop() {
        super.onStop()
        mediaBrowserConnection.disconnect()
        EventsHelper.unregisterReceiver(requireContext(), eventsReceiver)
        billingModule.removePurchaseListener(purchaseListener)
    }


    /// UI

    fun initTopButtons() = binding.dynamicHeader.apply {
        setOnSearchClickListener({
            activityViewModel.userClickedSearchBar()
        })
        // The header's list-type selection goes straight to this use case, which receives the
        // application and the analytics manager.
        val cltuc = ChangeListingTypeUseCase(
            application = requireActivity().application,
            analyticsManager = analyticsManager
        )
        getListingType()?.setOnListTypeSelected(cltuc::invoke)
        // Maps the stored listing type to the toggle's grid flag, so the header matches the saved
        // mode when the view opens.
        val isGridActive =
            when (GetListingTypeUseCase(requireActivity().application)) {
                ListingType.LIST -> false
                ListingType.GRID -> true
            }
        getListingType()?.setListType(isGridActive, false)
    }

    fun initRegionsSpinner() {
        regionsAdapter = RegionSpinnerAdapter(
            requireContext(),
            R.layout.v_best_spinner,
            R.layout.v_best_spinner_item,
            R.id.tv_text
        )
        // Drops the adapter with the view, so observers that run later skip setItems through the
        // null check.
        observeOnDestroyView { regionsAdapter = null }

        binding.regionSpinner.apply {
            adapter = regionsAdapter
            onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // Skips selections delivered while the fragment is not attached, because
                        // later steps use the binding and the ViewModel.
                        if (!isAdded) return

                        // The first selection comes from restoring the spinner, not from the user
                        if (canReportRegionsToAnalytics) {
                            analyticsManager.clickedRegionList()
                        } else {
                            canReportRegionsToAnalytics = true
                        }

                        // The region id comes from the adapter's item id, not from the position.
                        val id = binding.regionSpinner.getItemIdAtPosition(position)

                        // The new id is saved even when unchanged, and the early return stops a
                        // reload when a restore picks the same region; for example, with 5 stored,
                        // restoring id 5 does nothing, while choosing 7 saves 7 and calls
                        // userChangedRegion(7).
                        val oldCurrentId = currentRegionId
                        currentRegionId = id
                        if (oldCurrentId == id) return

                        viewModel.userChangedRegion(id)
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {}
                }
        }
    }

    fun initRecyclerView() {
        stationsAdapter = PlayableAdapters.bindHomeTabItemAdapter<Radio>(
            context = requireContext(), recycler = binding.rvRadiosList,
        ).apply {
            setOnItemActionListener(object : HomeTabItemAdapter.OnItemActionListener<Radio> {
                override fun onItemClicked(userSelectable: Radio) {
                    sendAnalyticsFirstSessionClick(userSelectable)
                    activityViewModel.userClickedItem(userSelectable, null)
                }

                override fun onFavoriteClicked(userSelectable: Radio) {
                    viewModel.toggleFavorite(userSelectable)
                }

                override fun onItemLongClicked() {}
            })
        }

        binding.rvRadiosList.apply {
            // Fixed size and a cache of 30 item views avoid rebinding rows while scrolling.
            setHasFixedSize(true)
            setItemViewCacheSize(30)
        }
        // Applied once here so the first layout uses the saved grid or list preference.
        applyAdapterChanges()
        // Releases the adapter's resources and clears the reference when the view is destroyed.
        observeOnDestroyView { stationsAdapter?.onDestroy(); stationsAdapter = null }
    }


    /// REACTIVE UI (LIST)

    fun observeRegions() {
        // Loading hides the spinner, the list and the empty text; Success does not hide the
        // progress bar, so that is left to the stations observer.
        viewModel.regions.observe(viewLifecycleOwner) { request ->
            when (request) {
                AppAsyncRequest.Loading -> {
                    binding.pbLoading.visibility = View.VISIBLE
                    binding.tvEmpty.visibility = View.GONE
                    binding.regionsWrapper.visibility = View.GONE
                    binding.rvRadiosList.visibility = View.GONE
                }

                is AppAsyncRequest.Success -> {
                    // Spinner visibility
                    binding.regionsWrapper.visibility =
                        if (!request.data.hasStates) View.GONE else View.VISIBLE

                    regionsAdapter?.setItems(request.data.regions)
                    // A position of -1 leaves the spinner as it is; otherwise selection is set
                    // without animation, which triggers onItemSelected and its same-id check.
                    if (request.data.selectedPosition != -1) {
                        binding.regionSpinner.setSelection(request.data.selectedPosition, false)
                    }
                }

                is AppAsyncRequest.Failed -> {
                    binding.pbLoading.visibility = View.GONE
                    binding.tvEmpty.apply {
                        text = getString(R.string.TRANS_DATABASE_ERROR)
                        visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    fun observeStations() {
        val context = requireContext()
        // The context is captured once here and reused by setItems on each emission.
        viewModel.stations.observe(viewLifecycleOwner) { request ->
            when (request) {
                AppAsyncRequest.Loading -> {
                    binding.pbLoading.visibility = View.VISIBLE
                    binding.tvEmpty.visibility = View.GONE
                    binding.rvRadiosList.visibility = View.GONE
                }

                is AppAsyncRequest.Success -> {
                    binding.pbLoading.visibility = View.GONE

                    stationsAdapter?.apply {
                        // New items carry no playing mark, so updateSelected is applied again
                        // right after setItems with the cached state.
                        setItems(context, request.data)
                        updateSelected(isPlaying, currentPlayable)
                    }

                    // An empty result shows the list-empty text and leaves the list hidden from
                    // the Loading state; a non-empty one shows the list.
                    if (request.data.isEmpty()) {
                        binding.tvEmpty.apply {
                            text = getString(R.string.TRANS_GENERAL_LIST_EMPTY)
                            visibility = View.VISIBLE
                        }
                    } else {
                        binding.tvEmpty.visibility = View.GONE
                        binding.rvRadiosList.visibility = View.VISIBLE
                    }
                }

                is AppAsyncRequest.Failed -> {
                    binding.pbLoading.visibility = View.GONE
                    binding.tvEmpty.apply {
                        text = getString(R.string.TRANS_DATABASE_ERROR)
                        visibility = View.VISIBLE
                    }
                }
            }
        }
    }


    fun initMediaBrowserConnection() {
        // Both listeners hold the fragment only through a WeakReference, and each callback does
        // nothing once the reference is cleared.
        val thisFragmentWeak = weak
        mediaBrowserConnection = MyMediaBrowserConnection(requireContext(), MediaService2::class.java).apply {
            setConnectionListener(ConnectionListener(thisFragmentWeak))
            addMediaControllerListener(DataListener(thisFragmentWeak))
        }
    }

    /**
     * On connect, reads the current playback state and metadata straight from the controller, so
     * the mark is right even for playback that began before this screen opened.
     */
    class ConnectionListener(val owner: WeakReference<StationsFragment>) : MyMediaBrowserConnection.ConnectionListener {
        override fun onConnected(mediaController: MediaControllerCompat) {
            owner.get()?.let { owner ->
                owner.isPlaying = PlaybackStateUtils.isLoadingOrPlaying(mediaController.playbackState)
                owner.currentPlayable = MediaMetadataUtils.fromMetadataToId(mediaController.metadata)
                owner.stationsAdapter?.updateSelected(owner.isPlaying, owner.currentPlayable)
            }
        }

        /**
         * On disconnect, clears both fields so no item stays marked as playing.
         */
        override fun onDisconnected() {
            owner.get()?.let { owner ->
                owner.isPlaying = false
                owner.currentPlayable = null
                owner.stationsAdapter?.updateSelected(owner.isPlaying, owner.currentPlayable)
            }
        }
    }

    /**
     * Each callback updates only one of the two cached fields and keeps the other, then reapplies
     * both to the adapter.
     */
    class DataListener(val owner: WeakReference<StationsFragment>) : MyMediaBrowserConnection.DataListener {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            owner.get()?.let { owner ->
                owner.currentPlayable = MediaMetadataUtils.fromMetadataToId(metadata)
                owner.stationsAdapter?.updateSelected(owner.isPlaying, owner.currentPlayable)
            }
        }

        override fun onPlaybackStateChanged(playbackState: PlaybackStateCompat?) {
            owner.get()?.let { owner ->
                owner.isPlaying = PlaybackStateUtils.isLoadingOrPlaying(playbackState)
                owner.stationsAdapter?.updateSelected(owner.isPlaying, owner.currentPlayable)
            }
        }
    }

    fun applyAdapterChanges() {
        stationsAdapter?.apply {
            // Reads the grid preference, default true, and then refreshes the layout for native
            // ads with the new mode.
            isGridModeEnabled =
                PreferencesHelpers.getBooleanSetting(
                    context,
                    R.string.pref_key_best_list_is_grid,
                    true
                )
            refreshLayoutForNativeAds(requireContext())
        }
    }
}
