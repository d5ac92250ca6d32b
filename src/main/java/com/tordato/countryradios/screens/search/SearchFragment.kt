/*
 * Runs the search screen: a search box, two child result lists and a loading indicator, all driven
 * by a view model shared across the search navigation graph. Typed text is debounced and sent to
 * the view model. Its two LiveData streams drive the loading indicator and the user actions:
 * opening full results, opening a podcast, or starting playback through the media controller.
 * Media-browser listeners hold the fragment weakly and push the playing flag and current media id
 * into the view model through updateSelectedItem. onViewCreated must run before onStart, because
 * onStart and onStop use the connection it creates, and everything registered in onStart is undone
 * in reverse order in onStop.
 */
package com.tordato.countryradios.screens.search

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.fragment.viewBinding
import com.garlano.android.getWeak
import com.garlano.android.hideKeyboard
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
import com.garlano.ituner.repositories.search.SearchRepositoryImpl
import com.garlano.ituner.ui.view.listeners.textChanges
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.common.usecases.ClickedPlayUseCase
import com.tordato.countryradios.databinding.CrFragmentSearchBinding
import com.tordato.countryradios.screens.common.usecases.listingtype.ChangeListingTypeUseCase
import com.tordato.countryradios.screens.common.usecases.listingtype.GetListingTypeUseCase
import com.tordato.countryradios.screens.common.usecases.listingtype.ListingType
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import radios.de.honduras.gratis.R

class SearchFragment : Fragment() {
    /**
     * Assigned in onCreateView, so it must not be read before the view exists.
     */
    private var binding: CrFragmentSearchBinding by viewBinding()

    private val analyticsManager by lazy {
        MyApplication.getInstance().analyticsManager
    }

    // View model shared across the search navigation graph
    private val searchViewModel: SearchViewModel by run {
        // The back stack entry for the search graph is looked up lazily, only when searchViewModel
        // is first read, so the fragment must already be inside that graph by then.
        val backStackEntry = lazy(
            SearchFragmentSpecialInlinedNavGraphViewModelsDefaultClosure(this, R.id.cr_nav_search_graph)
        )
        createViewModelLazy(
            SearchViewModel::class,
            SearchFragmentSpecialInlinedNavGraphViewModelsDefaultClosure2(backStackEntry),
            SearchFragmentSpecialInlinedNavGraphViewModelsDefaultClosure3(null, backStackEntry)
        ) {
            // The factory builds the repositories and use cases the view model needs; the provider
            // calls it only when the store holds no SearchViewModel yet.
            SearchViewModelFactory(
                searchRepository = SearchRepositoryImpl,
                countryContentRepository = CountryContentRepository(
                    getLocation = GetLastLocationAny
                ),
                recentFavoritesUseCase = RecentFavoritesUseCase(
                    userContentRepository = UserContentRepository(),
                    podcastsRepository = PodcastsRepository,
                    analyticsManager = analyticsManager,
                ),
                gamesRepositoryStates = MyApplication.getInstance().gamesRepository
            )
        }
    }

    private val billingModule: BillingModule by lazy {
        MyApplication.getInstance().billingModule
    }
    /**
     * Mirrors the media session and is written only by the listeners below; updateSelectedItem
     * reads it together with currentPlayable.
     */
    private var isPlaying = false
    private var currentPlayable: MediaServiceMediaId? = null
    /**
     * Set in onViewCreated; onStart and onStop rely on it being initialized already.
     */
    private lateinit var mediaBrowserConnection: MyMediaBrowserConnection
    /**
     * Stops observeViewModel from adding duplicate observers to the same view; it is reset when
     * that view is destroyed.
     */
    private var isObservingNavGraph = false

    private val purchaseListener = object : BillingModule.PurchaseListener {
        override fun onAppPurchased(purchasedApp: AppSkuPrice?, isRestored: Boolean) {
            // The callback is posted to the main looper because reloadSearchResults reads the edit
            // text, which must happen on the main thread whichever thread reports the purchase.
            Handler(Looper.getMainLooper()).post {
                reloadSearchResults()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated without being attached, since the container adds the returned root
        // itself.
        binding = CrFragmentSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun initSearchBox() {
        val editText = binding!!.dynamicHeader.editText
        // With a 400 ms debounce, typing "rock" quickly sends one value after 400 ms of quiet
        // instead of four separate values.
        val textChanges = editText
            .textChanges()
            .debounce(400)
        // Debounced text changes are filtered before being searched
        SearchFragmentInitSearchBoxInlinedFilterNotClosure(textChanges)
            .onEach {
                // Typing passes false here, while the purchase-driven reload passes true. The flow
                // is collected in the view's lifecycle scope, so collection ends when the view is
                // destroyed.
                searchViewModel.search(it.toString(), false)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Both the keyboard's search action and a hardware Enter (IME_NULL with KEYCODE_ENTER)
        // only hide the keyboard and consume the event. The search itself comes from the debounced
        // text flow. Any other action returns false and falls through to default handling.
        editText.setOnEditorActionListener { _, actionId, event ->
            val handled = when {
                actionId == EditorInfo.IME_ACTION_SEARCH -> {
                    editText.hideKeyboard()
                    true
                }
                actionId == EditorInfo.IME_NULL && event.keyCode == KeyEvent.KEYCODE_ENTER -> {
                    editText.hideKeyboard()
                    true
                }
                else -> false
            }
            handled
        }

        viewLifecycleOwner.lifecycleScope.launch(block = SearchFragmentInitSearchBoxClosure4(editText))
    }

    /**
     * The fragment is held through a WeakReference so the connection does not keep it alive; once
     * it is collected, these callbacks do nothing.
     */
    private class ConnectionListener(private val owner: WeakReference<SearchFragment>) :
        MyMediaBrowserConnection.ConnectionListener {
        /**
         * Seeds both fields from the controller's current playback state and metadata, then pushes
         * them to the view model.
         */
        override fun onConnected(mediaController: MediaControllerCompat) {
            val f = owner.get()
            if (f != null) {
                f.isPlaying =
                    PlaybackStateUtils.isLoadingOrPlaying(mediaController.playbackState)
                f.currentPlayable = MediaMetadataUtils.fromMetadataToId(
                    mediaController.metadata
                )
                f.updateSelectedItem()
            }
        }

        /**
         * Clears both fields so that no list item stays marked as playing after the connection
         * drops.
         */
        override fun onDisconnected() {
            val f = owner.get()
            if (f != null) {
                f.isPlaying = false
                f.currentPlayable = null
                f.updateSelectedItem()
            }
        }
    }

    private class DataListener(private val owner: WeakReference<SearchFragment>) :
        MyMediaBrowserConnection.DataListener {

        /**
         * Null metadata is passed straight to fromMetadataToId.
         */
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            owner.get()?.let {
                it.currentPlayable = MediaMetadataUtils.fromMetadataToId(metadata)
                it.updateSelectedItem()
            }
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            owner.get()?.let {
                // Loading counts as playing, so an item is marked as soon as buffering starts.
                it.isPlaying = PlaybackStateUtils.isLoadingOrPlaying(state)
                it.updateSelectedItem()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new connection is built for each view, and both listeners are attached before onStart
        // calls connect.
        this.mediaBrowserConnection = MyMediaBrowserConnection(
            context = requireContext(),
            musicServiceClass = MediaService2::class.java
        ).apply {
            setConnectionListener(
                ConnectionListener(this@SearchFragment.getWeak())
            )
        }
        mediaBrowserConnection.addMediaControllerListener(
            DataListener(getWeak())
        )

        // Views and child lists are set up before the view model is observed, so the first
        // rendered state finds them in place.
        initSearchBox()
        initTopButtons()
        initListFragments()
        verifyObserveViewModel()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val lifecycle = requireActivity().lifecycle
        lifecycle.addObserver(
            SearchFragmentOnAttachClosure(lifecycle, this)
        )
    }

    override fun onStart() {
        super.onStart()
        // Connection, broadcast receiver and purchase listener are all registered here and removed
        // in reverse order in onStop.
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
        billingModule.removePurchaseListener(purchaseListener)
        EventsHelper.unregisterReceiver(requireContext(), eventsReceiver)
        mediaBrowserConnection.disconnect()
    }

    private fun initTopButtons() {
        binding!!.dynamicHeader.backButton.setOnClickListener { findNavController().navigateUp() }

        // One use-case instance is created per view and reused for each list-type selection.
        val cltuc = ChangeListingTypeUseCase(
            requireActivity().application,
            analyticsManager
        )
        binding!!.dynamicHeader.listingType.setOnListTypeSelected { listType ->
            cltuc(listType)
        }

        // The stored type maps to a boolean: LIST becomes false and GRID becomes true.
        val listType = GetListingTypeUseCase(requireActivity().application)
        val isGrid = when (listType) {
            ListingType.LIST -> false
            ListingType.GRID -> true
        }
        // notifyListener = false keeps the initial state from calling cltuc, so showing the saved
        // type does not trigger a change.
        binding!!.dynamicHeader.listingType.setListType(isGrid, notifyListener = false)
    }

    /**
     * Observation starts only when the activity is at least CREATED, a view exists and no
     * observers are active yet. For example, a second call on the same view does nothing.
     */
    internal fun verifyObserveViewModel() {
        if (requireActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)
            && view != null
            && !isObservingNavGraph
        ) {
            observeViewModel()
            isObservingNavGraph = true
            // Resetting the flag when the view is destroyed lets a recreated view observe again.
            observeOnDestroyView {
                isObservingNavGraph = false
            }
        }
    }

    private fun observeViewModel() {
        // Both observers are bound to viewLifecycleOwner, so they stop with the view rather than
        // with the fragment.
        searchViewModel.searchState.observe(
            viewLifecycleOwner,
            SearchFragmentSamAndroidxLifecycleObserverClosure0 { result: AppAsyncRequest<SearchViewModel.SearchResultResolved> ->
                render(result)
            }
        )
        searchViewModel.searchUiActions.observe(
            viewLifecycleOwner,
            SearchFragmentSamAndroidxLifecycleObserverClosure0 { action: SearchUiActions ->
                renderUiActions(action)
            }
        )
    }

    private fun initListFragments() {
        // replace rather than add keeps a recreated view from stacking duplicate children. Type 1
        // goes into the stations container and type 2 into the podcasts container.
        childFragmentManager
            .beginTransaction()
            .replace(
                R.id.cr_search_list_stations,
                SearchResultFragment.newInstance(
                    type = 1
                )
            )
            .commit()

        childFragmentManager
            .beginTransaction()
            .replace(
                R.id.cr_search_list_podcasts,
                SearchResultFragment.newInstance(
                    type = 2
                )
            )
            .commit()
    }

    /**
     * Null or blank text skips the reload, so a purchase made with an empty box starts no search.
     */
    private fun reloadSearchResults() {
        binding!!.dynamicHeader.editText.text?.let {
            val lastTextEntered = it.toString()
            if (lastTextEntered.isNotBlank()) {
                searchViewModel.search(lastTextEntered, true)
            }
        }
    }

    private fun render(result: AppAsyncRequest<SearchViewModel.SearchResultResolved>) {
        // Success and Failed both log search use and hide the progress bar; any other state leaves
        // the bar as it is.
        if (result is AppAsyncRequest.Loading) {
            binding!!.pbLoading.visibility = View.VISIBLE
        } else if (result is AppAsyncRequest.Success) {
            analyticsManager.usedSearch()
            binding!!.pbLoading.visibility = View.GONE
        } else if (result is AppAsyncRequest.Failed) {
            analyticsManager.usedSearch()
            binding!!.pbLoading.visibility = View.GONE
        }
    }

    private fun renderUiActions(action: SearchUiActions) {
        when (action) {
            is SearchUiActions.ShowMoreResults -> {
                showFullSearchResults(action.contentType)
            }

            is SearchUiActions.SelectedListItem -> {
                val item = action.item
                // Podcast is tested first, so an item that is both a Podcast and a Playable opens
                // details instead of playing.
                if (item is Podcast) {
                    showPodcastDetail(item)
                } else if (item is Playable) {
                    val mediaController = mediaBrowserConnection.mediaController
                    // When there is no controller, the click is ignored: nothing plays and
                    // ClickedPlayUseCase is not called.
                    if (mediaController != null) {
                        val bundle = Bundle(1)
                        // The extra sent with the play request tags its source as "SEARCH".
                        bundle.putString("tordato.STATISTICS", "SEARCH")
                        mediaController.transportControls?.let {
                            it.playFromMediaId(item.mediaID, bundle)
                        }
                        ClickedPlayUseCase(true)
                    }
                }
            }
        }
    }

    private fun showPodcastDetail(podcast: Podcast) {
        findNavController().navigate(
            SearchFragmentDirections.actionSearchFragmentToPodcastDetailFragment(podcast)
        )
    }

    private fun showFullSearchResults(contentType: Int) {
        findNavController().navigate(
            SearchFragmentDirections.actionToSearchResultsFullFragment(contentType)
        )
    }

    private fun updateSelectedItem() {
        // Both fields are always sent together, so the view model gets a consistent pair.
        searchViewModel.playerStateChanged(isPlaying, currentPlayable)
    }

    /**
     * Registered in onStart for exactly these two actions; any other action falls through the when
     * and is ignored.
     */
    private val eventsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when(intent.action) {
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                    searchViewModel.userSelectableChanged()
                }
                "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> {
                    searchViewModel.listPresentationTypeChanged()
                }
            }
        }
    }

    companion object
}
