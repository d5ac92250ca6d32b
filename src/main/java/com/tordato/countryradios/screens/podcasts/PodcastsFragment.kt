/*
 * Shows the podcast list held by a view model scoped to the main navigation graph, in a
 * RecyclerView that switches between grid and list layouts. onViewCreated builds the header and
 * adapter, then starts observing the view model. A one-shot observer on the activity lifecycle,
 * registered in onAttach, makes a second attempt at that, and the isObservingNavGraph flag keeps
 * the observers from being added twice for one view. Between onStart and onStop the fragment also
 * listens for two app-wide broadcasts and for purchase completions, which redraw items, re-apply
 * the layout mode or reload data. Item clicks are forwarded to the activity view model, and
 * favorite taps go to RecentFavoritesUseCase.
 */
package com.tordato.countryradios.screens.podcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.navGraphViewModels
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.fragment.viewBinding
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.ituner.MyApplication
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader
import com.tordato.countryradios.databinding.CrFragmentPodcastsBinding
import com.tordato.countryradios.screens.common.adapters.PlayableAdapters
import com.tordato.countryradios.screens.common.usecases.listingtype.ChangeListingTypeUseCase
import com.tordato.countryradios.screens.common.usecases.listingtype.GetListingTypeUseCase
import com.tordato.countryradios.screens.common.usecases.listingtype.ListingType
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter
import com.tordato.countryradios.screens.main.MainActivityViewModel
import radios.de.honduras.gratis.R

class PodcastsFragment : Fragment() {

    /**
     * Shared with the host activity. Search-bar and item clicks are reported to it, not handled
     * here.
     */
    private val activityViewModel: MainActivityViewModel by activityViewModels()
    /**
     * Scoped to cr_nav_graph_main, so the same instance and its loaded podcasts outlive this
     * fragment's view while the graph stays on the back stack.
     */
    private val viewModel: PodcastsListViewModel by navGraphViewModels(
        R.id.cr_nav_graph_main,
        factoryProducer = PodcastsFragmentViewModelClosure2
    )
    private var binding: CrFragmentPodcastsBinding by viewBinding()
    /**
     * Set in initRecyclerView and nulled when the view is destroyed. Callers outside that window
     * must use ?. on it.
     */
    private var adapter: HomeTabItemAdapter<Podcast>? = null
    /**
     * True while observers tied to the current view are registered. It is needed because
     * verifyObserveViewModel is reached from both onViewCreated and the activity onStart observer.
     */
    private var isObservingNavGraph: Boolean = false

    private val analyticsManager by lazy { MyApplication.instance.analyticsManager }
    private val billingModule by lazy { MyApplication.instance.billingModule }
    /**
     * Lazy, so the repositories are only built on the first favorite toggle.
     */
    private val favoritesUseCase by lazy {
        RecentFavoritesUseCase(
            UserContentRepository(),
            PodcastsRepository,
            analyticsManager
        )
    }

    private fun sendAnalyticsFirstSessionClick(userSelectable: UserSelectable) {
        val usageTracker = MyApplication.instance.appUsageTrackerModule
        // Reports at most once: only while sessionsCount is 0 or 1 and the first-click flag is
        // still unset. disableFirstClick runs before reporting, so every later click fails the
        // check.
        if (usageTracker.sessionsCount <= 1 && !usageTracker.hasExecutedFirstClick()) {
            usageTracker.disableFirstClick()
            analyticsManager.firstSessionFirstClickInPodcasts()
        }
    }

    private val purchaseListener = object : BillingModule.PurchaseListener {
        override fun onAppPurchased(price: AppSkuPrice?, recentlyCheckedIfWasAlreadyPurchased: Boolean) {
            // The price and the re-check flag are ignored, so any purchase reloads the list.
            // Posting to the main looper runs loadData on the main thread whichever thread
            // delivers the callback.
            Handler(Looper.getMainLooper()).post { viewModel.loadData() }
        }
    }

    private val eventsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.action ?: return
            // Broadcasts with a null action return above. Any action other than these two literals
            // is ignored.
            when (intent.action) {
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                    // The preference defaults to true, so items are only redrawn when the user has
                    // explicitly chosen list mode. In grid mode this event does nothing.
                    if (!PreferencesHelpers.getBooleanSetting(
                            context, R.string.pref_key_best_list_is_grid, true
                        )
                    ) {
                        adapter?.updateAllViews()
                    }
                }

                "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> applyAdapterChanges()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CrFragmentPodcastsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initTopButtons()
        initRecyclerView()

        verifyObserveViewModel()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs on the activity's next onStart after attach. If the view does not exist yet,
        // verifyObserveViewModel simply does nothing.
        val lifecycle = requireActivity().lifecycle
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                // Removes itself first so it fires only once per attach.
                lifecycle.removeObserver(this)
                verifyObserveViewModel()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Registered here and unregistered in onStop, so broadcasts and purchase callbacks only
        // arrive while the fragment is started.
        EventsHelper.registerReceiver(
            requireContext(), eventsReceiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED",
        )
        billingModule.addPurchaseListener(purchaseListener)
    }

    override fun onStop() {
        super.onStop()
        EventsHelper.unregisterReceiver(requireContext(), eventsReceiver)
        billingModule.removePurchaseListener(purchaseListener)
    }

    private fun initTopButtons(): MainActivityDynamicHeader {
        return binding.dynamicHeader.apply {
            setOnSearchClickListener {
                activityViewModel.userClickedSearchBar()
            }

            val changeListingTypeUseCase = ChangeListingTypeUseCase(
                requireActivity().application, analyticsManager)
            // If getListingType returns null, neither the toggle handler nor the initial mode is
            // set.
            getListingType()?.setOnListTypeSelected { isGrid -> changeListingTypeUseCase(isGrid) }
            getListingType()?.setListType(
                when (GetListingTypeUseCase(requireActivity().application)) {
                    // GRID maps to true and LIST to false, the boolean form that setListType
                    // takes.
                    ListingType.GRID -> true
                    ListingType.LIST -> false
                },
                false
            )
        }
    }

    private fun initRecyclerView() {
        // The helper binds the new adapter to rvPodcasts. Only the click handlers are configured
        // here.
        val adapter = PlayableAdapters.bindHomeTabItemAdapter<Podcast>(requireContext(), binding.rvPodcasts)
            .apply {
                setOnItemActionListener(object : HomeTabItemAdapter.OnItemActionListener<Podcast> {
                    override fun onItemClicked(item: Podcast) {
                        sendAnalyticsFirstSessionClick(item)
                        activityViewModel.userClickedItem(item, null)
                    }

                    // Long presses are deliberately ignored.
                    override fun onItemLongClicked() = Unit
                    override fun onFavoriteClicked(item: Podcast) {
                        favoritesUseCase.toggleFavoriteSync(item)
                    }
                })
            }
        this.adapter = adapter
        binding.rvPodcasts.apply {
            setHasFixedSize(true)
            // Keeps up to 30 off-screen item views cached. Fixed size means content changes never
            // resize the RecyclerView itself.
            setItemViewCacheSize(30)
        }

        // Applies the stored grid or list mode before any data arrives.
        applyAdapterChanges()
        // Releases and clears the adapter with the view, so later events don't touch an adapter
        // whose RecyclerView is gone.
        observeOnDestroyView { this.adapter?.onDestroy(); this.adapter = null }
    }

    private fun applyAdapterChanges() {
        adapter?.apply isGrid@{
            // Defaults to grid when the preference was never set. For example, a stored false
            // gives isGridModeEnabled = false, which is list layout.
            val isNewGrid = PreferencesHelpers.getBooleanSetting(context, R.string.pref_key_best_list_is_grid, true)
            isGridModeEnabled = isNewGrid
            // Re-run after every mode change so the layout matches the new mode.
            refreshLayoutForNativeAds(requireContext())
        }
    }

    // Observes the view model only once per view, after the activity is created
    private fun verifyObserveViewModel() {
        // view is null before onCreateView and after onDestroyView, so neither trigger can observe
        // without a live view.
        if (requireActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)
            && view != null && !isObservingNavGraph) {
            observeViewModel()
            isObservingNavGraph = true

            // Cleared when the view is destroyed, so the next view created from the back stack
            // gets observed again.
            observeOnDestroyView { isObservingNavGraph = false }
        }
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so the observer is removed exactly when the flag above
        // resets.
        viewModel.podcasts.observe(viewLifecycleOwner) { state ->
            val context = requireContext()
            // Loading empties the list and shows the spinner. tvEmpty is INVISIBLE rather than
            // GONE, so it keeps its layout space.
            if (state == PodcastsListViewModel.GetPodcastsState.Loading) {
                binding.pbLoading.visibility = View.VISIBLE
                binding.tvEmpty.visibility = View.INVISIBLE
                adapter?.setItems(context, listOf())

            } else if (state is PodcastsListViewModel.GetPodcastsState.Success) {
                binding.pbLoading.visibility = View.GONE

                binding.tvEmpty.apply {
                    val adapter = adapter!!
                    // tvEmpty serves both as the empty-list label and as the error label.
                    if (state.data.isEmpty()) {
                        adapter.setItems(context, listOf())
                        text = getString(R.string.TRANS_GENERAL_LIST_EMPTY)
                        visibility = View.VISIBLE
                    } else {
                        adapter.setItems(context, state.data)
                        visibility = View.GONE
                    }
                }


            } else if (state is PodcastsListViewModel.GetPodcastsState.Error) {
                // An error keeps whatever items are already in the adapter and only swaps the
                // spinner for the message.
                binding.pbLoading.visibility = View.GONE
                // The when is exhaustive over the three error types, so a new type has to be
                // mapped here.
                val msgResId = when (state.type) {
                    PodcastsListViewModel.GetPodcastsState.ErrorType.DATABASE_CRASH -> R.string.TRANS_DATABASE_ERROR
                    PodcastsListViewModel.GetPodcastsState.ErrorType.REQUEST_FAILED -> R.string.TRANS_NETWORK_ERROR
                    PodcastsListViewModel.GetPodcastsState.ErrorType.UNKNOWN -> R.string.TRANS_LOGIN_ERROR_UNKNOWN
                }
                binding.tvEmpty.apply {
                    text = getString(msgResId)
                    visibility = View.VISIBLE
                }
            }
        }
    }

    companion object
}
