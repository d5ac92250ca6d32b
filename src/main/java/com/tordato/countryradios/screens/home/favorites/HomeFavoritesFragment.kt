/*
 * Shows the user's favorite items in a list that follows the view model's loading, success and
 * failure states, and highlights the item the media service is playing. The media browser
 * connection's two listeners write playback state and metadata into isPlaying and currentPlayable,
 * and each change is pushed to the adapter through updateSelected. A successful load also
 * reapplies the cached playback state, so highlighting is correct whatever order data and playback
 * events arrive in. onStart connects the browser and registers the broadcast receiver and purchase
 * listener, and onStop undoes all three. A broadcast event, a purchase callback or a favorite
 * toggle leads to a reload or a layout refresh.
 */
package com.tordato.countryradios.screens.home.favorites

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
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.getWeak
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.ituner.MyApplication
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.media.service2.session.PlaybackStateUtils
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.databinding.CrFragmentHomeTabItemBinding
import com.tordato.countryradios.screens.common.adapters.PlayableAdapters
import com.tordato.countryradios.screens.favoritesrecents.FavoritesRecentsFragmentDirections
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter
import com.tordato.countryradios.screens.main.MainActivityViewModel
import java.lang.ref.WeakReference

class HomeFavoritesFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding!! calls below are only
     * valid while the view exists.
     */
    private var binding: CrFragmentHomeTabItemBinding? = null

    private val viewModel: HomeFavoritesViewModel by viewModels()
    private val activityViewModel: MainActivityViewModel by activityViewModels()
    private val billingModule by lazy { MyApplication.instance.billingModule }
    private var itemsAdapter: HomeTabItemAdapter<UserSelectable>? = null

    private var isPlaying = false
    private var currentPlayable: MediaServiceMediaId? = null
    /**
     * A new connection is built in onViewCreated, but it is only connected between onStart and
     * onStop.
     */
    private var mediaBrowserConnection: MyMediaBrowserConnection? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return CrFragmentHomeTabItemBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * configureRecyclerView must run first, because updateAdapterLayout does nothing while
     * itemsAdapter is still null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        configureRecyclerView()
        updateAdapterLayout()
        observeViewModel()

        // Both listeners reach the fragment only through this weak reference, so each callback
        // does nothing once owner.get() returns null.
        val weak = getWeak()
        mediaBrowserConnection = MyMediaBrowserConnection(requireContext(), MediaService2::class.java).apply {
            setConnectionListener(ConnectionListener(weak))
            addMediaControllerListener(DataListener(weak))
        }
    }

    override fun onStart() {
        super.onStart()
        mediaBrowserConnection?.connect()
        EventsHelper.registerReceiver(requireContext(),
            eventsReceiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
        )
        billingModule.addPurchaseListener(purchaseListener)
    }

    override fun onStop() {
        super.onStop()
        mediaBrowserConnection?.disconnect()
        EventsHelper.unregisterReceiver(requireContext(), eventsReceiver)
        billingModule.removePurchaseListener(purchaseListener)
    }

    private fun configureRecyclerView() {
        binding!!.rvList.apply {
            setHasFixedSize(true)
            setItemViewCacheSize(30)

            val context = requireContext()
            val adapter = PlayableAdapters.bindHomeTabItemAdapter<UserSelectable>(context, this)

            // The block clears the item listener, calls onDestroy on the adapter and drops the
            // reference. A recreated view then gets a fresh adapter from configureRecyclerView.
            observeOnDestroyView {
                itemsAdapter?.setOnItemActionListener(null)
                itemsAdapter?.onDestroy()
                itemsAdapter = null
            }

            adapter.setOnItemActionListener(onItemActionListener)
            itemsAdapter = adapter
        }
    }

    private fun updateAdapterLayout() {
        itemsAdapter?.run {
            // Grid mode defaults to true when the preference has never been set. It is reread
            // whenever the presentation-type broadcast arrives.
            isGridModeEnabled = PreferencesHelpers.getBooleanSetting(context, radios.de.honduras.gratis.R.string.pref_key_best_list_is_grid, true)
            refreshLayoutForNativeAds(requireContext())
        }
    }

    private fun observeViewModel() {
        val context = requireContext()
        // The observer is tied to viewLifecycleOwner, so it stops before onDestroyView nulls the
        // binding.
        viewModel.items.observe(viewLifecycleOwner) {
            when (it) {
                AppAsyncRequest.Loading -> {
                    binding!!.run {
                        pbLoading.isVisible = true
                        tvEmpty.isVisible = false
                        rvList.isVisible = false
                    }
                }
                is AppAsyncRequest.Success -> {
                    binding!!.run {
                        pbLoading.isVisible = false
                        // The text is set on every success because the Failed branch reuses the
                        // same TextView for its error message.
                        tvEmpty.text = getString(radios.de.honduras.gratis.R.string.TRANS_HOME_EMPTY_FAVORITES)
                        tvEmpty.isVisible = it.data.isEmpty()
                        itemsAdapter?.run {
                            // setItems replaces the adapter's items with the loaded list. The
                            // highlight is then recomputed from the current isPlaying and
                            // currentPlayable, so a list reloaded after a favorite change still
                            // marks the playing station.
                            setItems(context, it.data)
                            updateSelected(isPlaying, currentPlayable)
                        }
                        rvList.isVisible = true
                    }
                }
                is AppAsyncRequest.Failed -> {
                    // On failure the error text is always visible, even when an earlier successful
                    // load had filled the list.
                    binding!!.run {
                        pbLoading.isVisible = false
                        tvEmpty.text = getString(radios.de.honduras.gratis.R.string.TRANS_DATABASE_ERROR)
                        tvEmpty.isVisible = true
                    }
                }
            }
        }
    }

    /**
     * Registered for exactly these two actions in onStart. Any other action, or a null intent or
     * action, is ignored.
     */
    private val eventsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.action?.apply {
                when (this) {
                    "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                        viewModel.loadItems()
                    }
                    "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> {
                        updateAdapterLayout()
                    }
                }
            }
        }
    }

    private val purchaseListener = object : BillingModule.PurchaseListener {
        override fun onAppPurchased(price: AppSkuPrice?, restored: Boolean) {
            // Posting to the main looper means loadItems runs on the main thread, whichever thread
            // onAppPurchased is called on. Restored purchases reload the same way as new ones.
            Handler(Looper.getMainLooper()).post {
                viewModel.loadItems()
            }
        }
    }

    private val onItemActionListener = object : HomeTabItemAdapter.OnItemActionListener<UserSelectable> {
        override fun onItemClicked(item: UserSelectable) {
            // This yields the category "HOMETAB:FAVORITES", which is passed with the item to the
            // activity-scoped view model.
            val category = String.format("HOMETAB:%s", "FAVORITES")
            activityViewModel.userClickedItem(item, category)
        }

        override fun onFavoriteClicked(item: UserSelectable) {
            viewModel.toggleFavorite(item)
        }

        // A long press on any item opens the reorder-favorites screen through a global navigation
        // action.
        override fun onItemLongClicked() {
            findNavController().navigate(FavoritesRecentsFragmentDirections.actionGlobalToReorderFavorites())
        }
    }

    private class ConnectionListener(
        private val owner: WeakReference<HomeFavoritesFragment>
    ) : MyMediaBrowserConnection.ConnectionListener {
        /**
         * The flag and the id are seeded from the controller's current state on connect. Later
         * updates arrive through DataListener.
         */
        override fun onConnected(mediaController: MediaControllerCompat) {
            owner.get()?.run {
                // isLoadingOrPlaying counts buffering as playing, so an item is highlighted while
                // its stream is still loading.
                isPlaying = PlaybackStateUtils.isLoadingOrPlaying(mediaController.playbackState)
                currentPlayable = MediaMetadataUtils.fromMetadataToId(mediaController.metadata)
                itemsAdapter?.updateSelected(isPlaying, currentPlayable)
            }
        }

        /**
         * Both values are cleared on disconnect, so no item stays highlighted while the service is
         * unreachable.
         */
        override fun onDisconnected() {
            owner.get()?.run {
                isPlaying = false
                currentPlayable = null
                itemsAdapter?.updateSelected(isPlaying, currentPlayable)
            }
        }
    }

    private class DataListener(
            private val owner: WeakReference<HomeFavoritesFragment>
    ) : MyMediaBrowserConnection.DataListener {
        /**
         * Only the playing id changes here. isPlaying keeps its last value, and a null metadata
         * can map to a null id, which clears the highlight.
         */
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            owner.get()?.run {
                currentPlayable = MediaMetadataUtils.fromMetadataToId(metadata)
                itemsAdapter?.updateSelected(isPlaying, currentPlayable)
            }
        }

        /**
         * Only the playing flag changes here. The current item id is kept until new metadata
         * arrives.
         */
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            owner.get()?.run {
                isPlaying = PlaybackStateUtils.isLoadingOrPlaying(state)
                itemsAdapter?.updateSelected(isPlaying, currentPlayable)
            }
        }

    }
}
