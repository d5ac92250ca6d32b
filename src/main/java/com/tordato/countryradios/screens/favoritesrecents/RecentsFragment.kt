/*
 * Shows the user's recent items as a list or grid inside a parent fragment. It shares a
 * FavoritesRecentsViewModel scoped to that parent and a MainActivityViewModel scoped to the
 * activity. Once the view exists, it looks up its views, builds the adapter, and then three
 * LiveData streams drive the screen: recents results go through render, player state marks the
 * playing item, and generic events either switch the layout or reload recents. Favorite toggles
 * run in a coroutine and offer an undo snackbar when an item is removed.
 */
package com.tordato.countryradios.screens.favoritesrecents

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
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

class RecentsFragment : Fragment() {

    val activityViewModel by activityViewModels<MainActivityViewModel>()
    /**
     * The owner is the parent fragment, so sibling fragments under the same parent get the same
     * instance; requireParentFragment throws if this fragment is not nested in another fragment.
     */
    val viewModel by viewModels<FavoritesRecentsViewModel>({ requireParentFragment() })

    lateinit var adapter: HomeTabItemAdapter<UserSelectable>

    /**
     * Holds the last player state so render can mark the playing item on a list that arrives after
     * the state did.
     */
    var isPlaying: Boolean = false
    var currentPlayable: MediaServiceMediaId? = null

    lateinit var analyticsManager: AnalyticsManager


    // --- Views
    lateinit var resultsShortList: RecyclerView
    lateinit var listTitle: TextView
    lateinit var emptyMessage: TextView
    lateinit var pbLoading: ProgressBar


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.cr_fragment_playables_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The `!!` makes a missing view id fail here, at view creation, instead of later.
        listTitle = view.findViewById(R.id.listTitle)!!
        resultsShortList = view.findViewById(R.id.resultsShortList)!!
        emptyMessage = view.findViewById(R.id.emptyMessage)!!
        pbLoading = view.findViewById(R.id.pbLoading)!!

        analyticsManager = MyApplication.getInstance().analyticsManager

        listTitle.text = getString(R.string.TRANS_HOME_HEADER_RECENTS)
        // Builds the adapter before the observers are registered, because every observer callback
        // uses the lateinit adapter.
        initRecyclerView()

        viewModel.recents.observe(viewLifecycleOwner) {
            render(it)
        }
        viewModel.playerState.observe(viewLifecycleOwner) {
            isPlaying = it.isPlaying
            currentPlayable = it.currentPlayable
            adapter.updateSelected(isPlaying, currentPlayable)
        }
        viewModel.genericEvent.observe(viewLifecycleOwner) {
            if (it is UiGenericEvent.ListPresentationTypeChanged) {
                listFormatChanged()
            } else if (it is UiGenericEvent.UserSelectableChanged) {
                // Any change to a user item reloads the whole recents list rather than patching
                // single rows.
                viewModel.reloadRecents()
            }
        }

        maskFullStoryElements()
    }

    fun initRecyclerView() {
        val context: Context = requireContext()

        adapter = PlayableAdapters.bindHomeTabItemAdapter<UserSelectable>(context, resultsShortList)
        adapter.setOnItemActionListener(object : HomeTabItemAdapter.OnItemActionListener<UserSelectable> {
            override fun onItemClicked(item: UserSelectable) {
                activityViewModel.userClickedItem(item, "RECENTS")
            }

            override fun onItemLongClicked() {
            }

            override fun onFavoriteClicked(item: UserSelectable) {
                // The coroutine runs on the fragment's lifecycle, not the view's, so the view may
                // already be gone when toggleFavorite returns; the next lines return early in that
                // case.
                lifecycleScope.launch {
                    val contains: Boolean = viewModel.toggleFavorite(item)
                    val parentView: View = view ?: return@launch
                    // A false result means the item is no longer a favorite. Undo calls this
                    // handler again, which toggles the item back.
                    if (!contains) {
                        SnackbarUtils.showAction(
                            parentView,
                            getString(R.string.TRANS_FAVORITE_DELETED),
                            10000,
                            getString(R.string.TRANS_FAVORITE_DELETED_UNDO),
                            { onFavoriteClicked(item) }
                        )
                    }
                }
            }
        })

        // Applies the stored grid or list preference once during setup; later changes arrive
        // through ListPresentationTypeChanged.
        listFormatChanged()
    }

    fun listFormatChanged() {
        // Grid is the default when the setting has never been stored.
        val isGridEnabled: Boolean = PreferencesHelpers.getBooleanSetting(
            context, R.string.pref_key_best_list_is_grid, true
        )
        adapter.isGridModeEnabled = isGridEnabled
        adapter.refreshLayoutForNativeAds(requireContext())
    }

    fun render(request: AppAsyncRequest<out List<UserSelectable>>) {
        val context: Context = requireContext()
        when (request) {
            is AppAsyncRequest.Loading -> {
                emptyMessage.visibility = View.GONE
                pbLoading.visibility = View.VISIBLE
            }
            is AppAsyncRequest.Success -> {
                // A successful but empty result shows the same empty message that a failure shows.
                emptyMessage.visibility = if (request.data.isEmpty()) View.VISIBLE else View.GONE
                pbLoading.visibility = View.GONE
                adapter.setItems(context, request.data)
                adapter.updateSelected(isPlaying, currentPlayable)

            }
            is AppAsyncRequest.Failed -> {
                emptyMessage.visibility = View.VISIBLE
                pbLoading.visibility = View.GONE
                // A failure clears any previously shown rows instead of keeping stale ones.
                adapter.setItems(context, emptyList())
                adapter.updateSelected(isPlaying, currentPlayable)
            }
        }
    }

    fun maskFullStoryElements() {
        // Only the title and the empty message are passed to FSWrapper.unmask; the list rows are
        // not.
        FSWrapper.unmask(listTitle)
        FSWrapper.unmask(emptyMessage)
    }
}
