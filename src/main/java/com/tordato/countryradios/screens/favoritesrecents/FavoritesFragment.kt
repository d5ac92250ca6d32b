/*
 * Shows the user's favorite items in a list or grid, driven by the view model shared with the
 * parent fragment. Three observers are set up once the view exists. The favorites request state
 * drives the list and its loading, empty and edit controls. Player state marks the playing item.
 * Generic events change the layout or reload the list. Taps are sent to the activity view model,
 * while favorite toggles go through the shared view model and offer an undo.
 */
package com.tordato.countryradios.screens.favoritesrecents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.garlano.fullstory.FSWrapper
import com.garlano.ituner.MyApplication
import com.garlano.ituner.analytics2.AnalyticsManager
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.base.ui.SnackbarUtils
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.screens.common.UiGenericEvent
import com.tordato.countryradios.screens.common.adapters.PlayableAdapters
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter
import com.tordato.countryradios.screens.main.MainActivityViewModel
import kotlinx.coroutines.launch
import radios.de.honduras.gratis.R

class FavoritesFragment : Fragment() {

    // Shared with the parent fragment
    val viewModel: FavoritesRecentsViewModel by viewModels(ownerProducer = { requireParentFragment() })
    val activityViewModel: MainActivityViewModel by activityViewModels()
    /**
     * Assigned in initRecyclerView, which must run before any observer or listFormatChanged
     * touches it.
     */
    lateinit var adapter: HomeTabItemAdapter<UserSelectable>

    /**
     * Last player state seen, cached so render can mark the selection again after replacing the
     * list's items.
     */
    var isPlaying: Boolean = false
    var currentPlayable: MediaServiceMediaId? = null

    lateinit var listTitle: TextView
    lateinit var editFavorites: Button
    lateinit var emptyMessage: TextView
    lateinit var resultsShortList: RecyclerView
    lateinit var pbLoading: ProgressBar

    lateinit var analyticsManager: AnalyticsManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.cr_fragment_playables_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        analyticsManager = MyApplication.instance.analyticsManager
        listTitle = view.findViewById(R.id.listTitle)!!
        editFavorites = view.findViewById(R.id.editList)!!
        emptyMessage = view.findViewById(R.id.emptyMessage)!!
        pbLoading = view.findViewById(R.id.pbLoading)!!
        listTitle.text = getString(R.string.TRANS_HOME_HEADER_FAVORITES)

        // Must come before the observers below, because their callbacks use adapter; requireView
        // works here because the view already exists.
        initRecyclerView()

        editFavorites.setOnClickListener {
            findNavController().navigate(FavoritesRecentsFragmentDirections.actionGlobalToReorderFavorites())
        }

        viewModel.favorites.observe(viewLifecycleOwner) { render(it) }
        viewModel.playerState.observe(viewLifecycleOwner) {
            isPlaying = it.isPlaying
            currentPlayable = it.currentPlayable
            // Marks the playing item against the current list without reloading it.
            adapter.updateSelected(isPlaying, currentPlayable)
        }
        viewModel.genericEvent.observe(viewLifecycleOwner) {
            when (it) {
                is UiGenericEvent.ListPresentationTypeChanged -> listFormatChanged()
                is UiGenericEvent.UserSelectableChanged -> {
                    // The shared view model fetches the favorites again, and the new result
                    // arrives through the favorites observer above.
                    viewModel.reloadFavorites()
                }
            }
        }

        maskFullStoryElements()
    }

    fun initRecyclerView() {
        resultsShortList = requireView().findViewById(R.id.resultsShortList)!!

        // The adapter comes back already bound to resultsShortList and is kept in the field for
        // later updates.
        val adapter = PlayableAdapters.bindHomeTabItemAdapter<UserSelectable>(requireContext(), resultsShortList)
        this.adapter = adapter
        adapter.setOnItemActionListener(object : HomeTabItemAdapter.OnItemActionListener<UserSelectable> {
            override fun onItemClicked(playable: UserSelectable) {
                activityViewModel.userClickedItem(playable, "FAVORITES")
            }

            override fun onFavoriteClicked(playable: UserSelectable) {
                lifecycleScope.launch {
                    // toggleFavorite suspends and returns whether the item is still in the list,
                    // so false means it was just removed.
                    val inList = viewModel.toggleFavorite(playable)
                    // The view may be gone by the time the toggle finishes, and the snackbar needs
                    // a live view to attach to.
                    val view = view ?: return@launch
                    if (!inList) {
                        // Offer to undo the removal by toggling the item again
                        SnackbarUtils.showAction(view,
                            getString(R.string.TRANS_FAVORITE_DELETED),
                            10000,
                            getString(R.string.TRANS_FAVORITE_DELETED_UNDO),
                            {
                                // Toggling again re-adds the item; that call returns true, so no
                                // second snackbar appears.
                                onFavoriteClicked(playable)
                            }
                        )
                    }
                }
            }

            // A long press opens the same reorder screen as the edit button.
            override fun onItemLongClicked() {
                findNavController().navigate(FavoritesRecentsFragmentDirections.actionGlobalToReorderFavorites())
            }
        })
        // Applies the saved layout mode once the adapter is assigned, and again whenever
        // ListPresentationTypeChanged arrives.
        listFormatChanged()
    }

    fun listFormatChanged() {
        // Reads the grid-mode setting, with true passed as the default value.
        val isBestList = PreferencesHelpers.getBooleanSetting(context, R.string.pref_key_best_list_is_grid, true)
        adapter.isGridModeEnabled = isBestList
        adapter.refreshLayoutForNativeAds(requireContext())
    }

    /**
     * Loading only toggles the visible controls and leaves the current items in place. Failed
     * clears the list and shows the empty message.
     */
    fun render(state: AppAsyncRequest<List<UserSelectable>>) {
        val context = requireContext()
        when (state) {
            is AppAsyncRequest.Loading -> {
                editFavorites.visibility = View.GONE
                emptyMessage.visibility = View.GONE
                pbLoading.visibility = View.VISIBLE
            }

            is AppAsyncRequest.Failed -> {
                editFavorites.visibility = View.GONE
                emptyMessage.visibility = View.VISIBLE
                pbLoading.visibility = View.GONE
                adapter.setItems(context, emptyList())
                // Refresh selection with current player state
                adapter.updateSelected(isPlaying, currentPlayable)
            }

            is AppAsyncRequest.Success -> {
                // The edit button and the empty message are mutually exclusive: with 3 favorites
                // the button shows, and with none only the message shows.
                editFavorites.visibility = if (state.data.isNotEmpty()) View.VISIBLE else View.GONE
                emptyMessage.visibility = if (state.data.isEmpty()) View.VISIBLE else View.GONE
                pbLoading.visibility = View.GONE
                adapter.setItems(context, state.data)
                // Refresh selection with current player state
                adapter.updateSelected(isPlaying, currentPlayable)
            }
        }
    }

    /**
     * Only the title, edit button and empty message are passed to FSWrapper.unmask; the list and
     * progress bar are left as they are.
     */
    fun maskFullStoryElements() {
        FSWrapper.unmask(listTitle)
        FSWrapper.unmask(editFavorites)
        FSWrapper.unmask(emptyMessage)
    }

}
