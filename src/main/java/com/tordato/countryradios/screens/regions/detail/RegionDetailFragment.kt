/*
 * Shows the radios of one region as a list or grid, lets the user play or favorite each one, and
 * keeps the highlighted row in step with the media service. The region id from the fragment
 * arguments goes through reloadListItems to the view model, whose detailRequest drives the
 * loading, content and empty views and fills the adapter. Between onStart and onStop the fragment
 * holds a media browser connection, a broadcast receiver for two event actions and a billing
 * purchase listener. The connection listeners write isPlaying and currentPlayable and push both to
 * the adapter. The listing type is read and saved through use cases, with the toolbar menu and the
 * adapter kept in agreement.
 */
package com.tordato.countryradios.screens.regions.detail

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
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.Navigation
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.fragment.viewBinding
import com.garlano.android.getWeak
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.fullstory.FSWrapper
import com.garlano.ituner.MyApplication
import com.garlano.ituner.analytics2.AnalyticsManager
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
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.common.usecases.ClickedPlayUseCase
import com.tordato.countryradios.databinding.CrFragmentRegionDetailBinding
import com.tordato.countryradios.screens.common.adapters.PlayableAdapters
import com.tordato.countryradios.screens.common.listingtype.ListingTypeMenuController
import com.tordato.countryradios.screens.common.usecases.listingtype.ChangeListingTypeUseCase
import com.tordato.countryradios.screens.common.usecases.listingtype.GetListingTypeUseCase
import com.tordato.countryradios.screens.common.usecases.listingtype.ListingType
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter
import java.lang.ref.WeakReference
import radios.de.honduras.gratis.R

class RegionDetailFragment : Fragment() {

    private val analyticsManager: AnalyticsManager by lazy { MyApplication.getInstance().analyticsManager }
    private val billingModule: BillingModule by lazy { MyApplication.getInstance().billingModule }
    /**
     * This is a separate instance from the one built inside the view model factory, and only this
     * one handles favorite toggles from the list.
     */
    private val favoritesUseCase: RecentFavoritesUseCase by lazy { RecentFavoritesUseCase(UserContentRepository(), PodcastsRepository, analyticsManager) }

    private val purchaseListener = object : BillingModule.PurchaseListener {
        override fun onAppPurchased(sku: AppSkuPrice?, isRestore: Boolean) {
            // Posting to the main looper makes the reload run on the main thread, whichever thread
            // delivers the purchase callback.
            Handler(Looper.getMainLooper()).post { reloadListItems() }
        }
    }

    /**
     * The delegate is assigned in onCreateView, and every later binding access depends on that
     * assignment.
     */
    private var binding: CrFragmentRegionDetailBinding by viewBinding()

    private val viewModel: RegionDetailViewModel by viewModels {
        RegionDetailViewModel.Factory(
            CountryContentRepository(GetLastLocationAny),
            RecentFavoritesUseCase(UserContentRepository(), PodcastsRepository, analyticsManager)
        )
    }

    // Flags de Estado
    private var isPlaying: Boolean = false
    /**
     * A null value means nothing is selected. Only the connection and data listeners write these
     * two flags, and they are always passed to updateSelected together.
     */
    private var currentPlayable: MediaServiceMediaId? = null

    // Navigation
    private var regionId: Long? = null
    /**
     * Both stay null when the fragment has no arguments bundle. In that case reloadListItems does
     * nothing and the toolbar shows no title.
     */
    private var regionName: String? = null

    // Music Control & UI
    private var adapter: HomeTabItemAdapter<Radio>? = null
    /**
     * Assigned in onViewCreated, so onStart and onStop rely on the view having been created before
     * them.
     */
    private lateinit var mediaBrowserConnection: MyMediaBrowserConnection
    private lateinit var listingTypeMenuController: ListingTypeMenuController

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CrFragmentRegionDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 1. Extract Arguments (using SafeArgs)
        arguments?.let {
            val args = RegionDetailFragmentArgs.fromBundle(it)
            regionId = args.argRegionId
            regionName = args.argRegionName
        }

        // 2. Initialize Media Browser Connection
        mediaBrowserConnection = MyMediaBrowserConnection(
            view.context.applicationContext, MediaService2::class.java
        )
        // Both listeners receive a WeakReference rather than the fragment itself, so the
        // connection does not keep a destroyed fragment reachable.
        mediaBrowserConnection.setConnectionListener(ConnectionListener(getWeak()))
        mediaBrowserConnection.addMediaControllerListener(DataListener(getWeak()))

        // 3. Setup UI
        initToolbar(view)
        initRecyclerView()
        // This must run after initToolbar, because listingTypeMenuController is lateinit. It must
        // also run after initRecyclerView, or adapter is still null and the stored grid mode is
        // not applied to it.
        updateListUI(isGridModeEnabled()) // Set initial state based on preferences

        // 4. Initialize Data & VMs
        observeViewModel()

        // Starts the region load, whose result reaches the observer registered just above.
        reloadListItems()

        // Analytics
        analyticsManager.viewedRegionDetail()

        maskFullStoryElements() // Unmask the toolbar in FullStory
    }

    override fun onStart() {
        super.onStart()
        // Connect to MediaBrowser
        mediaBrowserConnection.connect()
        // Registration here and removal in onStop mean the two actions are handled only while the
        // fragment is started.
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
        // Teardown runs in the reverse order of onStart.
        billingModule.removePurchaseListener(purchaseListener)
        EventsHelper.unregisterReceiver(requireContext(), eventsReceiver)
        mediaBrowserConnection.disconnect()
    }

    // --------------------------------------------------------------------------------------------
    // --------------------------------- HELPER METHODS -------------------------------------------
    // --------------------------------------------------------------------------------------------

    private fun isGridModeEnabled(): Boolean {
        // The stored listing type is read again on every call rather than cached. Because the when
        // is an expression, it must cover both ListingType values.
        return when (GetListingTypeUseCase(requireActivity().application)) {
            ListingType.LIST -> false
            ListingType.GRID -> true
        }
    }

    private fun initToolbar(view: View) {
        val toolbar = binding.toolbar

        // 1. Función reutilizable de volver atrás
        val goBack = {
            analyticsManager.clickedBackToolbar()
            Navigation.findNavController(view).navigateUp()
        }

        // 2. Configurar Icono y Listeners
        toolbar.setNavigationIcon(R.drawable.cr_grid_action_back)

        // Click en la flecha
        toolbar.setNavigationOnClickListener { goBack() }

        // Click en cualquier parte de la barra
        toolbar.setOnClickListener { goBack() }

        // 3. Inflar Menú y Título
        toolbar.inflateMenu(R.menu.cr_menu_region_detail_alternative)
        // When regionName is null, the toolbar simply shows no title.
        toolbar.title = regionName

        // 4. Listeners de Acciones (Buscar / Cambiar Vista)
        toolbar.menu.findItem(R.id.action_search).setOnMenuItemClickListener {

            // The NavController is looked up at click time from the view passed into initToolbar.
            val navController = Navigation.findNavController(view)

            navController.navigate(R.id.action_to_searchFragment)

            true
        }

        listingTypeMenuController = ListingTypeMenuController(
            toolbar.menu.findItem(R.id.action_listing_type_list),
            toolbar.menu.findItem(R.id.action_listing_type_grid)
        ).also {
            // A toggle in the menu updates the adapter at once and then persists the choice
            // through ChangeListingTypeUseCase.
            it.setChangedListener { gridEnabled ->
                adapter?.isGridModeEnabled = gridEnabled
                saveListingType(gridEnabled)
            }
        }

        toolbar.visibility = View.VISIBLE
    }

    private fun initRecyclerView() {
        // The adapter is bound to rvRadiosList here. It is only published to the adapter field at
        // the end of this method, after its listener is set.
        val tmpAdapter = PlayableAdapters.bindHomeTabItemAdapter<Radio>(requireContext(), binding.rvRadiosList)

        // When the view is destroyed, the adapter is released and the field cleared, so every
        // later adapter?. call becomes a no-op until the view is recreated.
        observeOnDestroyView {
            adapter?.onDestroy()
            this.adapter = null
        }

        tmpAdapter.setOnItemActionListener(object : HomeTabItemAdapter.OnItemActionListener<Radio> {
            override fun onItemClicked(item: Radio) {
                sendAnalyticsFirstSessionClick(item)

                // With no connected controller the click only records analytics, because
                // sendAnalyticsFirstSessionClick has already run and playback is skipped.
                mediaBrowserConnection.mediaController?.let { mediaController ->
                    val bundle = Bundle(1)
                    // The extra carries the region id. For example, regionId 42 gives
                    // "RADIOLIST:42", and a null id gives "RADIOLIST:null" through Kotlin string
                    // templating.
                    bundle.putString(
                        "tordato.STATISTICS",
                        "RADIOLIST:$regionId"
                    )
                    mediaController.transportControls?.playFromMediaId(item.mediaID, bundle)

                    ClickedPlayUseCase(true)
                }
            }

            override fun onFavoriteClicked(item: Radio) {
                // The favorites goal event is sent only when toggleFavoriteSync returns true.
                if (favoritesUseCase.toggleFavoriteSync(item)) {
                    CountryRadiosApplication.getInstance().facebookGoalEvents.addedRadioToFavorites()
                }
            }

            override fun onItemLongClicked() {}
        })

        adapter = tmpAdapter
        binding.rvRadiosList.setHasFixedSize(false)
    }

    private fun observeViewModel() {
        val context = requireContext()

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed and
        // lets it be re-added when the view is recreated.
        viewModel.detailRequest.observe(viewLifecycleOwner) { request ->
            when (request) {
                is AppAsyncRequest.Loading -> {
                    binding.pbLoading.visibility = View.VISIBLE
                    // The list is GONE while loading. The empty message is INVISIBLE, so it keeps
                    // its layout space.
                    binding.rvRadiosList.visibility = View.GONE
                    binding.tvEmptyMessage.visibility = View.INVISIBLE
                }

                is AppAsyncRequest.Success -> {
                    binding.tvEmptyMessage.visibility = View.INVISIBLE
                    binding.pbLoading.visibility = View.INVISIBLE
                    binding.rvRadiosList.visibility = View.VISIBLE

                    // This uses the context captured when observeViewModel ran, not one fetched at
                    // delivery time.
                    adapter?.setItems(context, request.data)
                }

                is AppAsyncRequest.Failed -> {
                    binding.pbLoading.visibility = View.INVISIBLE
                    binding.rvRadiosList.visibility = View.GONE
                    binding.tvEmptyMessage.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * listingTypeMenuController must already be initialised by initToolbar before this runs.
     */
    private fun updateListUI(isGridMode: Boolean) {
        // Update the menu state
        listingTypeMenuController.updateState(isGridMode)

        // Update the actual grid/list mode of the adapter
        adapter?.isGridModeEnabled = isGridMode
    }

    private fun saveListingType(isGridMode: Boolean) {
        ChangeListingTypeUseCase(requireActivity().application, analyticsManager).invoke(
            isGridMode
        )
    }

    /**
     * Unlike updateListUI, this also rebuilds the native ad layout after the mode changes.
     */
    private fun listPresentationTypeChanged(isGridMode: Boolean) {
        listingTypeMenuController.updateState(isGridMode)

        // Update the actual grid/list mode of the adapter
        adapter?.isGridModeEnabled = isGridMode

        adapter?.refreshLayoutForNativeAds(requireContext())
    }

    private fun reloadListItems() {
        // Does nothing while regionId is null, so no request is made and the views keep their
        // current state.
        regionId?.let { viewModel.loadDetail(it) }
    }

    private fun maskFullStoryElements() {
        FSWrapper.unmask(binding.toolbar)
    }

    private fun sendAnalyticsFirstSessionClick(
        userSelectable: UserSelectable,
    ) {
        val appUsageTrackerModule = MyApplication.getInstance().appUsageTrackerModule
        // The event fires at most once, and only in the first session. For example, with
        // sessionsCount 1 and no first click recorded, the flag is disabled and the event is sent,
        // so a second click fails the check.
        if (appUsageTrackerModule.sessionsCount <= 1 && !appUsageTrackerModule.hasExecutedFirstClick()) {
            appUsageTrackerModule.disableFirstClick()
            analyticsManager.firstSessionFirstClickInRegions()
        }
    }

    // --------------------------------------------------------------------------------------------
    // -------------------------------- LISTENERS CLASSES ---------------------------------------------
    // --------------------------------------------------------------------------------------------
    private val eventsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {

            // A null intent or an unknown action falls through and is ignored.
            when (intent?.action) {
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                    // USER_SELECTED_UPDATE redraws every row only in list mode, and grid mode
                    // ignores it.
                    if (!isGridModeEnabled()) {
                        adapter?.updateAllViews()
                    }
                }
                "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> {
                    // The new mode is read back from storage rather than from the intent.
                    listPresentationTypeChanged(isGridModeEnabled())
                }
            }
        }
    }

    /**
     * As a nested class rather than an inner one, it holds the fragment only through the weak
     * reference. Once owner.get() returns null, every callback becomes a no-op.
     */
    private class ConnectionListener(private val owner: WeakReference<RegionDetailFragment>)
        : MyMediaBrowserConnection.ConnectionListener {

        override fun onConnected(compat: MediaControllerCompat) {
            owner.get()?.let { fragment ->
                fragment.isPlaying = PlaybackStateUtils.isLoadingOrPlaying(compat.playbackState)
                fragment.currentPlayable = MediaMetadataUtils.fromMetadataToId(compat.metadata)
                fragment.adapter?.updateSelected(fragment.isPlaying, fragment.currentPlayable)
            }
        }

        override fun onDisconnected() {
            owner.get()?.let { fragment ->
                fragment.isPlaying = false
                fragment.currentPlayable = null
                fragment.adapter?.updateSelected(fragment.isPlaying, fragment.currentPlayable)
            }
        }
    }

    private class DataListener(private val owner: WeakReference<RegionDetailFragment>)
        : MyMediaBrowserConnection.DataListener {

        /**
         * A metadata change replaces only currentPlayable and keeps the last isPlaying, because
         * the two can change independently.
         */
        override fun onMetadataChanged(compat: MediaMetadataCompat?) {
            owner.get()?.let { fragment ->
                fragment.currentPlayable = MediaMetadataUtils.fromMetadataToId(compat)
                fragment.adapter?.updateSelected(fragment.isPlaying, fragment.currentPlayable)
            }
        }

        override fun onPlaybackStateChanged(compat: PlaybackStateCompat?) {
            owner.get()?.let { fragment ->
                fragment.isPlaying = PlaybackStateUtils.isLoadingOrPlaying(compat)
                fragment.adapter?.updateSelected(fragment.isPlaying, fragment.currentPlayable)
            }
        }
    }
}
