/*
 * Shows the full result list for one content type (stations or podcasts) from a search, using a
 * SearchViewModel shared across the search navigation graph. onViewCreated reads the content type
 * from the arguments and builds the media browser connection, the toolbar and the adapter. After a
 * 100 ms delay it either leaves a restored screen or starts observing the view model. Observers
 * push results and player state into the adapter. Item clicks go to the view model, whose
 * SearchUiActions come back here and open a podcast detail or start playback through the media
 * controller. onStart and onStop pair the media browser connection with a broadcast receiver for
 * list-mode and selection events.
 */
package com.tordato.countryradios.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withCreated
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.fragment.viewBinding
import com.garlano.fullstory.FSWrapper
import com.garlano.ituner.MyApplication
import com.garlano.ituner.analytics2.AnalyticsManager
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.repositories.search.SearchRepositoryImpl
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.common.usecases.ClickedPlayUseCase
import com.tordato.countryradios.databinding.CrFragmentSearchResultsFullBinding
import com.tordato.countryradios.screens.common.UiGenericEvent
import com.tordato.countryradios.screens.common.adapters.PlayableAdapters
import com.tordato.countryradios.screens.common.listingtype.ListingTypeMenuController
import com.tordato.countryradios.screens.common.usecases.listingtype.ChangeListingTypeUseCase
import com.tordato.countryradios.screens.common.usecases.listingtype.GetListingTypeUseCase
import com.tordato.countryradios.screens.common.usecases.listingtype.ListingType
import com.tordato.countryradios.screens.search.SearchAdapter
import com.tordato.countryradios.screens.search.SearchUiActions
import com.tordato.countryradios.screens.search.SearchViewModel
import com.tordato.countryradios.screens.search.SearchViewModelFactory
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import radios.de.honduras.gratis.R

class SearchResultsFullFragment : Fragment() {

    /**
     * Assigned in onCreateView, so every later access depends on the view having been inflated
     * first.
     */
    private var binding: CrFragmentSearchResultsFullBinding by viewBinding()

    /**
     * Scoped to the search nav graph, so this fragment sees the results another screen in that
     * graph produced. The factory lambda reads the lateinit analyticsManager. It runs on first
     * access, which comes from observeViewModel or a click, both after onViewCreated has set that
     * field.
     */
    private val searchViewModel by navGraphViewModels<SearchViewModel>(R.id.cr_nav_search_graph) {
        SearchViewModelFactory(
            SearchRepositoryImpl,
            CountryContentRepository(GetLastLocationAny),
            RecentFavoritesUseCase(UserContentRepository(), PodcastsRepository, analyticsManager),
            MyApplication.getInstance().gamesRepository
        )
    }

    /**
     * Set at the start of onViewCreated; toolbar clicks and the view model factory throw
     * UninitializedPropertyAccessException if reached earlier.
     */
    lateinit var analyticsManager: AnalyticsManager

    /**
     * Stays -1 when there are no arguments; 1 selects stations and 2 podcasts. Any other value
     * gives an empty title and makes a successful search result throw.
     */
    var contentType: Int = -1
    val title: String
        get() = when (contentType) {
            1 -> getString(R.string.TRANS_DRAWER_ROW_STATIONS)
            2 -> getString(R.string.TRANS_DRAWER_ROW_PODCASTS)
            else -> ""
        }

    private lateinit var mediaBrowserConnection: MyMediaBrowserConnection
    private var adapter: SearchAdapter? = null
    private lateinit var listingTypeMenuController: ListingTypeMenuController
    /**
     * Last player state, kept so it can be reapplied after each setItems; otherwise a new result
     * list would lose the playing highlight.
     */
    var currentPlayable: MediaServiceMediaId? = null
    var isPlaying = false

    /**
     * Receives events only while registered, between onStart and onStop.
     */
    private val eventsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> {
                    listPresentationTypeChanged(isGridModeEnabled())
                }
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                    // The grid preference defaults to true, so with no stored value isList is
                    // false and nothing is refreshed; only list mode redraws on selection updates.
                    val isList = !PreferencesHelpers.getBooleanSetting(context, R.string.pref_key_best_list_is_grid, true)
                    if (isList) {
                        adapter?.updateAllViews()
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CrFragmentSearchResultsFullBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        analyticsManager = MyApplication.getInstance().analyticsManager
        arguments?.let {
            contentType = SearchResultsFullFragmentArgs.fromBundle(it).contentType
        }

        mediaBrowserConnection = MyMediaBrowserConnection(
            requireContext(),
            MediaService2::class.java
        )

        // After a short delay, a restored screen is left; otherwise the results are observed
        lifecycleScope.launch {
            // After 100 ms, withCreated waits for at least the CREATED state. A non-null
            // savedInstanceState means the screen was recreated, and it is popped instead of
            // observing.
            delay(100)
            lifecycle.withCreated {
                if (savedInstanceState != null) {
                    findNavController().navigateUp()
                } else {
                    observeViewModel()
                }
            }
        }

        // Order matters: initToolbar creates listingTypeMenuController and initRecyclerView
        // creates the adapter, both of which updateListUI uses.
        initToolbar()
        initRecyclerView()
        // Overrides the isGridModeEnabled = false that initRecyclerView sets with the stored
        // listing type.
        updateListUI(isGridModeEnabled())
        maskFullStoryElements()
    }

    override fun onStart() {
        super.onStart()
        // While disconnected, mediaController may be null, and renderUiActions then skips
        // playback.
        mediaBrowserConnection.connect()
        EventsHelper.registerReceiver(
            requireContext(), eventsReceiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
        )
    }

    override fun onStop() {
        super.onStop()
        EventsHelper.unregisterReceiver(requireContext(), eventsReceiver)
        mediaBrowserConnection.disconnect()
    }

    fun isGridModeEnabled(): Boolean {
        // Exhaustive over ListingType, so adding a value stops this from compiling until it is
        // mapped.
        return when (GetListingTypeUseCase.invoke(requireActivity().application)) {
            ListingType.GRID -> true
            ListingType.LIST -> false
        }
    }

    fun initToolbar() {
        binding.toolbar.apply {
            inflateMenu(R.menu.cr_menu_lists_only_alternative)
            title = this@SearchResultsFullFragment.title
            visibility = View.VISIBLE

            // Logs the back click before navigating up. The same lambda serves the navigation icon
            // and a tap anywhere on the toolbar.
            val navigateBack: () -> Unit = {
                analyticsManager.clickedBackToolbar()
                Navigation.findNavController(this).navigateUp()
            }

            setNavigationIcon(R.drawable.cr_grid_action_back)
            setNavigationOnClickListener { navigateBack.invoke() }
            setOnClickListener { navigateBack.invoke() }

            listingTypeMenuController = ListingTypeMenuController(
                this.menu.findItem(R.id.action_listing_type_list),
                this.menu.findItem(R.id.action_listing_type_grid)
            ).apply {
                // A user choice from the menu updates the adapter at once and persists the choice
                // through saveListingType.
                setChangedListener { isGridEnabled ->
                    adapter?.isGridModeEnabled = isGridEnabled
                    saveListingType(isGridEnabled)
                }
            }
        }
    }

    fun observeViewModel() {
        // Data loading
        val context = requireContext()
        searchViewModel.searchState.observe(viewLifecycleOwner) { request ->
            when (request) {
                is AppAsyncRequest.Loading -> {
                    // Nothing to do
                }
                is AppAsyncRequest.Success -> {
                    // Picks the slice for this screen, e.g. contentType 2 shows
                    // request.data.podcasts and ignores the stations.
                    val results = when (contentType) {
                        1 -> request.data.stations
                        2 -> request.data.podcasts
                        else -> throw IllegalArgumentException("Unrecognized search results")
                    }

                    adapter?.apply {
                        setItems(context, results)
                        // Reapplies the cached player state to the new items.
                        updateSelected(isPlaying, currentPlayable)
                    }
                }
                is AppAsyncRequest.Failed -> {
                    // A failed search clears the list rather than leaving stale results.
                    adapter?.apply {
                        setItems(context, emptyList())
                        updateSelected(isPlaying, currentPlayable)
                    }
                }
            }
        }

        // Ui
        searchViewModel.playerState.observe(viewLifecycleOwner) { state ->
            isPlaying = state.isPlaying
            currentPlayable = state.currentPlayable

            adapter?.updateSelected(isPlaying, currentPlayable)
        }
        // Mirrors the broadcast receiver, except that UserSelectableChanged refreshes views
        // whatever the list mode.
        searchViewModel.genericEvent.observe(viewLifecycleOwner) { event ->
            if (event == UiGenericEvent.UserSelectableChanged) {
                adapter?.updateAllViews()
            } else if (event == UiGenericEvent.ListPresentationTypeChanged) {
                listPresentationTypeChanged(isGridModeEnabled())
            }
        }
        searchViewModel.searchUiActions.observe(viewLifecycleOwner) { action ->
            renderUiActions(action)
        }
    }

    /**
     * Unlike listPresentationTypeChanged, this does not refresh the native ad layout.
     */
    fun updateListUI(isGridEnabled: Boolean) {
        listingTypeMenuController.updateState(isGridEnabled)
        adapter?.isGridModeEnabled = isGridEnabled
    }

    fun saveListingType(isGridEnabled: Boolean) {
        ChangeListingTypeUseCase(requireActivity().application, analyticsManager).invoke(isGridEnabled)
    }

    /**
     * Used when the mode changes elsewhere; refreshLayoutForNativeAds runs after isGridModeEnabled
     * so the ads follow the new mode.
     */
    fun listPresentationTypeChanged(isGridEnabled: Boolean) {
        listingTypeMenuController.updateState(isGridEnabled)
        adapter?.isGridModeEnabled = isGridEnabled
        adapter?.refreshLayoutForNativeAds(requireContext())
    }

    private fun initRecyclerView() {
        adapter = PlayableAdapters.bindSearchAdapter(
            requireContext(), binding.resultsFullList
        ).apply {
            // Releases the adapter with the view and nulls it, so later adapter?. calls from
            // observers or the receiver do nothing.
            observeOnDestroyView {
                adapter?.onDestroy()
                adapter = null
            }
            isGridModeEnabled = false
            onItemActionListener = (object : SearchAdapter.OnItemActionListener {
                // adapterPosition is not used; the view model gets position.
                override fun onItemClicked(adapterPosition: Int, position: Int, item: UserSelectable) {
                    searchViewModel.userClickedListItem(position, item)
                }

                override fun onFavoriteClicked(item: UserSelectable) {
                    searchViewModel.toggleFavorite(item)
                }
            })
        }
    }

    private fun renderUiActions(action: SearchUiActions) {
        when (action) {
            is SearchUiActions.SelectedListItem -> {
                // Podcast is checked first, so an item that is both a Podcast and a Playable opens
                // the detail screen. Other item types do nothing.
                when (val item = action.item) {
                    is Podcast -> {
                        showPodcastDetail(item)
                    }
                    is Playable -> {
                        // Playback is skipped when the media browser is not connected, and
                        // ClickedPlayUseCase is then not invoked either.
                        mediaBrowserConnection.mediaController?.let { mediaController ->
                            val extras = Bundle(1).apply {
                                // Tags this playback request with the source "SEARCH" in the
                                // extras sent to the media service.
                                putString("tordato.STATISTICS", "SEARCH")
                            }
                            mediaController.transportControls?.playFromMediaId(item.getMediaID(), extras)
                            ClickedPlayUseCase.invoke(true)
                        }
                    }
                }
            }
            is SearchUiActions.ShowMoreResults -> {
                // Nothing to do
            }
        }
    }

    /**
     * Passes the Podcast through the generated navigation directions to the podcast detail
     * destination.
     */
    fun showPodcastDetail(podcast: Podcast) {
        findNavController().navigate(
            SearchResultsFullFragmentDirections.actionSearchResultsFullFragmentToPodcastDetailFragment(
                podcast
            )
        )
    }

    /**
     * Only the toolbar is passed to FSWrapper.unmask; the result list is not.
     */
    private fun maskFullStoryElements() {
        FSWrapper.unmask(binding.toolbar)
    }
}
