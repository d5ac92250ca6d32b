/*
 * Shows a short, capped list of search results for one content type (stations or podcasts), chosen
 * by a fragment argument. A SearchViewModel scoped to the search navigation graph is shared with
 * the graph's other screens. This fragment observes its search state, player state and generic
 * events, and sends item, favorite and "show more" clicks back to it. Observation is attempted
 * from both onViewCreated and the activity's onStart, guarded by a flag that resets when the view
 * is destroyed. The latest player state is cached so that selection highlighting can be reapplied
 * whenever the items change.
 */
package com.tordato.countryradios.screens.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.navGraphViewModels
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.fragment.viewBinding
import com.garlano.fullstory.FSWrapper
import com.garlano.ituner.MyApplication
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.repositories.search.SearchRepositoryImpl
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.databinding.CrFragmentSearchResultsShortBinding
import com.tordato.countryradios.screens.common.UiGenericEvent
import com.tordato.countryradios.screens.common.UiPlayerState
import com.tordato.countryradios.screens.common.adapters.PlayableAdapters
import radios.de.honduras.gratis.R

class SearchResultFragment : Fragment() {

    companion object {
        private const val ARG_CONTENT_TYPE = "ARG_CONTENT_TYPE"

        /**
         * The type is read back by contentType, where 1 means stations and 2 means podcasts; any
         * other value gives an empty title and an always empty result list.
         */
        fun newInstance(type: Int) = SearchResultFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_CONTENT_TYPE, type)
            }
        }
    }

    private var binding: CrFragmentSearchResultsShortBinding by viewBinding()

    private val searchViewModel: SearchViewModel by navGraphViewModels(R.id.cr_nav_search_graph) {
        SearchViewModelFactory(SearchRepositoryImpl, CountryContentRepository(GetLastLocationAny), RecentFavoritesUseCase(UserContentRepository(), PodcastsRepository, MyApplication.instance.analyticsManager), MyApplication.instance.gamesRepository)
    }

    /**
     * A missing argument yields -1, which falls into the else branches of initToolbar and the
     * Success handler.
     */
    private val contentType: Int
        get() = arguments?.getInt(ARG_CONTENT_TYPE, -1) ?: -1

    /**
     * Kept only while the view exists; the callback registered in initRecyclerView nulls it on
     * view destruction.
     */
    private var adapter: SearchAdapter? = null

    /**
     * Last values from playerState, reapplied after every setItems because freshly set items carry
     * no selection of their own.
     */
    private var isPlaying = false
    private var currentPlayable: MediaServiceMediaId? = null

    /**
     * Stops observers from being registered twice when both onViewCreated and the activity's
     * onStart reach verifyObserveViewModel for the same view.
     */
    private var isObservingNavGraph = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CrFragmentSearchResultsShortBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initToolbar()
        initRecyclerView()

        verifyObserveViewModel()

        maskFullStoryElements()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Wait until the activity is started for calling verifyObserveViewModel
        requireActivity().lifecycle.apply {
            addObserver(object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    // Removing itself first makes this run at most once per attach.
                    removeObserver(this)
                    verifyObserveViewModel()
                }
            })
        }
    }

    private fun initToolbar() {
        // Content type 1: stations, 2: podcasts
        binding.listTitle.text = when (contentType) {
            1 -> getString(R.string.TRANS_DRAWER_ROW_STATIONS)
            2 -> getString(R.string.TRANS_DRAWER_ROW_PODCASTS)
            else -> ""
        }

        binding.showMoreResults.setOnClickListener {
            searchViewModel.userClickedShowMoreResults(contentType)
        }
    }

    private fun initRecyclerView() {
        val adapter = PlayableAdapters.bindSearchAdapter(requireContext(), binding.resultsShortList)
        // Uses the field rather than the local adapter, so it tears down whichever adapter is
        // current when the view goes away.
        observeOnDestroyView {
            this.adapter?.onDestroy()
            this.adapter = null
        }

        // The row position is ignored; only the item index and selectable reach the view model.
        adapter.onItemActionListener = (object : SearchAdapter.OnItemActionListener {
            override fun onItemClicked(position: Int, index: Int, selectable: UserSelectable) {
                searchViewModel.userClickedListItem(index, selectable)
            }

            override fun onFavoriteClicked(selectable: UserSelectable) {
                searchViewModel.toggleFavorite(selectable)
            }
        })
        // Assigned only after the listener is set, and before listFormatChanged, which reads the
        // field.
        this.adapter = adapter

        listFormatChanged()
    }

    private fun verifyObserveViewModel() {
        // Start observing the view model if the view isn't destroyed (ie mainly when called from onViewCreated)
        if ((activity?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.CREATED) == true) && view != null && !isObservingNavGraph) {
            observeViewModel()
            isObservingNavGraph = true
            // Resets the guard so a recreated view registers fresh observers tied to its own
            // viewLifecycleOwner.
            observeOnDestroyView { isObservingNavGraph = false }
        }
    }

    private fun observeViewModel() {
        val context = requireContext()

        // Handle search request state responses
        searchViewModel.searchState.observe(viewLifecycleOwner) { request ->
            when (request) {
                is AppAsyncRequest.Loading -> {
                    // The whole fragment is hidden while loading; both Success and Failed make the
                    // root visible again.
                    binding.root.visibility = View.GONE
                    binding.tvRequestMessage.visibility = View.INVISIBLE
                }
                is AppAsyncRequest.Success -> {
                    // The search result carries both lists, and each instance picks its own; for
                    // example type 2 takes only podcasts.
                    val results = when (contentType) {
                        1 -> request.data.stations
                        2 -> request.data.podcasts
                        else -> emptyList()
                    }

                    showResults(results)
                    adapter?.updateSelected(isPlaying, currentPlayable)
                }
                is AppAsyncRequest.Failed -> {
                    binding.showMoreResults.visibility = View.INVISIBLE
                    binding.tvRequestMessage.text = getString(R.string.TRANS_NETWORK_ERROR)
                    binding.tvRequestMessage.visibility = View.VISIBLE

                    // Clears any previous results so stale rows don't remain under the error
                    // message.
                    adapter?.setItems(context, emptyList())
                    adapter?.updateSelected(isPlaying, currentPlayable)

                    binding.root.visibility = View.VISIBLE
                }
            }
        }

        // Handle player state changes
        searchViewModel.playerState.observe(viewLifecycleOwner) { state ->
            isPlaying = state.isPlaying
            currentPlayable = state.currentPlayable

            adapter?.updateSelected(isPlaying, currentPlayable)
        }

        // Handle generic events
        searchViewModel.genericEvent.observe(viewLifecycleOwner) { event ->
            when (event) {
                is UiGenericEvent.UserSelectableChanged -> {
                    // Rows are redrawn only in list mode; if the preference was never set it
                    // counts as grid (default true) and nothing is redrawn.
                    if (!PreferencesHelpers.getBooleanSetting(context, R.string.pref_key_best_list_is_grid, true)) {
                        adapter?.updateAllViews()
                    }
                }
                is UiGenericEvent.ListPresentationTypeChanged -> {
                    listFormatChanged()
                }
            }
        }
    }

    private fun showResults(results: List<UserSelectable>) {
        // With 25 results the "more" button shows and the first 10 are listed; with exactly 10 the
        // button stays invisible; with 0 the no-results message appears.
        val maxVisible = 10
        binding.showMoreResults.visibility = if (results.size > maxVisible) View.VISIBLE else View.INVISIBLE

        adapter?.setItems(requireContext(), results.take(maxVisible))

        // Show "no results" feedback
        binding.tvRequestMessage.text = getString(R.string.TRANS_GENERAL_NO_RESULTS)
        binding.tvRequestMessage.visibility = if (results.isEmpty()) View.VISIBLE else View.GONE

        binding.root.visibility = View.VISIBLE
    }

    private fun listFormatChanged() {
        adapter?.apply {
            // Runs once at setup and again on each ListPresentationTypeChanged event, re-reading
            // the grid preference with grid as the default.
            isGridModeEnabled = (PreferencesHelpers.getBooleanSetting(this@SearchResultFragment.context, R.string.pref_key_best_list_is_grid, true))
            refreshLayoutForNativeAds(requireContext())
        }
    }

    private fun maskFullStoryElements() {
        // Only the title and the request message are passed to FSWrapper.unmask; the result rows
        // are not.
        FSWrapper.unmask(binding.listTitle)

        FSWrapper.unmask(binding.tvRequestMessage)
    }

}
