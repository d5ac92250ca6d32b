/*
 * Shows the user's recent selections as a list or grid and highlights the entry the media service
 * is playing. onViewCreated builds the adapter, applies the layout mode, observes
 * HomeRecentsViewModel.items and creates a media browser connection whose listeners hold the
 * fragment only weakly. onStart connects that connection, registers the events receiver and the
 * purchase listener, and onStop undoes all three. Playback callbacks cache isPlaying and
 * currentPlayable on the fragment, so both playback changes and freshly loaded items can reapply
 * the highlight. Broadcasts and purchases trigger reloads or layout refreshes.
 */
package com.tordato.countryradios.screens.home.recents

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
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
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
import com.tordato.countryradios.base.adapters.ContentNativeAdsAdapter
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.databinding.CrFragmentHomeTabItemBinding
import com.tordato.countryradios.screens.common.adapters.PlayableAdapters
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter
import com.tordato.countryradios.screens.main.MainActivityViewModel
import radios.de.honduras.gratis.R
import java.lang.ref.WeakReference

class HomeRecentsFragment : Fragment() {

    private val viewModel: HomeRecentsViewModel by viewModels()
    private val activityViewModel: MainActivityViewModel by activityViewModels()
    private val billingModule: BillingModule by lazy { MyApplication.getInstance().billingModule }

    /**
     * Non-null only between onCreateView and onDestroyView, so every binding!! here must run
     * inside that window.
     */
    private var binding: CrFragmentHomeTabItemBinding? = null
    private var itemsAdapter: HomeTabItemAdapter<UserSelectable>? = null

    // MEDIA
    private var mediaBrowserConnection: MyMediaBrowserConnection? = null
    /**
     * Cached playback state, written by ConnectionListener and DataListener and read again
     * whenever new items reach the adapter.
     */
    private var isPlaying: Boolean = false
    private var currentPlayable: MediaServiceMediaId? = null


    private val purchaseListener: BillingModule.PurchaseListener =
        object : BillingModule.PurchaseListener {

            override fun onAppPurchased(appSkuPrice: AppSkuPrice?, wasRestored: Boolean) {
                // Posts the reload to the main looper, so loadItems runs on the main thread
                // whichever thread calls onAppPurchased; it fires for both new and restored
                // purchases.
                Handler(Looper.getMainLooper()).post { viewModel.loadItems() }
            }
        }

    /////////////////
    // OVERRIDE
    /////////////////
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CrFragmentHomeTabItemBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding views that no longer exist.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Order matters: updateAdapterLayout returns early and the items observer skips the
        // adapter if itemsAdapter is still null, so the adapter must be built first.
        configureRecyclerView()
        updateAdapterLayout()
        observeViewModel()

        // MEDIA
        val owner = getWeak(this)
        // A new connection is created for each view; it is connected and disconnected in onStart
        // and onStop.
        val mediaBrowserConnection =
            MyMediaBrowserConnection(requireContext(), MediaService2::class.java)
        // Both listeners get a WeakReference, so the connection does not keep the fragment alive
        // and callbacks are ignored once it is collected.
        mediaBrowserConnection.setConnectionListener(ConnectionListener(owner))
        mediaBrowserConnection.addMediaControllerListener(DataListener(owner))
        this.mediaBrowserConnection = mediaBrowserConnection
    }

    override fun onStart() {
        super.onStart()
        // MEDIA
        mediaBrowserConnection?.connect()

        // EVENTS
        EventsHelper.registerReceiver(
            requireContext(),
            eventsReceiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
        )

        // BILLING
        billingModule.addPurchaseListener(purchaseListener)
    }

    /**
     * Mirrors onStart step by step, so the receiver and purchase listener are registered only
     * while the fragment is started.
     */
    override fun onStop() {
        super.onStop()
        // MEDIA
        mediaBrowserConnection?.disconnect()

        // EVENTS
        EventsHelper.unregisterReceiver(requireContext(), eventsReceiver)

        // BILLING
        billingModule.removePurchaseListener(purchaseListener)
    }

    /////////////////
    // PRIVATE
    /////////////////
    private fun configureRecyclerView() {
        val rvList = binding!!.rvList

        rvList.setHasFixedSize(true)
        // Keeps up to 30 off-screen item views cached before they go back to the shared pool.
        rvList.setItemViewCacheSize(30)

        // ADAPTER
        val adapter = PlayableAdapters.bindHomeTabItemAdapter<UserSelectable>(requireContext(), binding!!.rvList)

        adapter.setOnItemActionListener(object :
            HomeTabItemAdapter.OnItemActionListener<UserSelectable> {
            override fun onItemClicked(item: UserSelectable) {
                // Item clicks go to the activity view model, tagged with the source string
                // "HOMETAB:RECENTS".
                activityViewModel.userClickedItem(
                    item,
                    String.format("HOMETAB:%s", "RECENTS")
                )
            }

            override fun onItemLongClicked() {
                // Not needed
            }

            // Favorite taps stay in this fragment's view model.
            override fun onFavoriteClicked(item: UserSelectable) {
                viewModel.toggleFavorite(item)
            }
        })

        itemsAdapter = adapter

        // Release the adapter when the view is destroyed
        observeOnDestroyView {
            // Clearing the listener stops the adapter from holding this anonymous object and
            // through it the fragment; ad cleanup runs only when the adapter is a
            // ContentNativeAdsAdapter.
            itemsAdapter?.setOnItemActionListener(null)
            (itemsAdapter as? ContentNativeAdsAdapter<*>)?.onDestroy()
            itemsAdapter = null
        }
    }

    private fun updateAdapterLayout() {
        // Returns without effect when no adapter exists, for example if the layout broadcast
        // arrives while there is no view.
        val itemsAdapter = itemsAdapter ?: return
        val listAsGrid =
            PreferencesHelpers.getBooleanSetting(context, R.string.pref_key_best_list_is_grid, true)
        itemsAdapter.isGridModeEnabled = listAsGrid
        itemsAdapter.refreshLayoutForNativeAds(requireContext())
    }

    private fun observeViewModel() {
        val context = requireContext()
        // Bound to viewLifecycleOwner, so callbacks stop with the view and the binding is non-null
        // whenever they run.
        viewModel.items.observe(viewLifecycleOwner) { request ->
            if (request == AppAsyncRequest.Loading) {
                // Loading shows only the spinner and hides both the list and the empty text.
                binding!!.pbLoading.visibility = View.VISIBLE
                binding!!.tvEmpty.visibility = View.GONE
                binding!!.rvList.visibility = View.GONE
            } else if (request is AppAsyncRequest.Success) {
                binding!!.pbLoading.visibility = View.GONE
                binding!!.tvEmpty.text = getString(R.string.TRANS_HOME_EMPTY_RECENTS)
                // An empty successful result shows the empty-recents text, but the list is still
                // made visible below.
                binding!!.tvEmpty.visibility =
                    if (request.data.isEmpty()) View.VISIBLE else View.GONE
                itemsAdapter?.let { adapter ->
                    adapter.setItems(context, request.data)
                    // Newly set items carry no highlight, so the cached playback state is applied
                    // right away.
                    adapter.updateSelected(isPlaying, currentPlayable)
                }
                binding!!.rvList.visibility = View.VISIBLE
            } else if (request is AppAsyncRequest.Failed) {
                binding!!.pbLoading.visibility = View.GONE
                // Failed shows the database error but leaves rvList as it was, so it stays hidden
                // if Loading came first.
                binding!!.tvEmpty.text = getString(R.string.TRANS_DATABASE_ERROR)
                binding!!.tvEmpty.visibility = View.VISIBLE
            }
        }
    }

    // MEDIA
    class ConnectionListener(private val owner: WeakReference<HomeRecentsFragment>) :
        MyMediaBrowserConnection.ConnectionListener {

        override fun onConnected(controller: MediaControllerCompat) {
            val fragment = owner.get() ?: return
            // Seeds both fields from the controller's current state, so an item already playing at
            // connect time is highlighted.
            fragment.isPlaying =
                PlaybackStateUtils.isLoadingOrPlaying(controller.playbackState)
            fragment.currentPlayable = MediaMetadataUtils.fromMetadataToId(controller.metadata)
            fragment.itemsAdapter?.updateSelected(fragment.isPlaying, fragment.currentPlayable)
        }

        override fun onDisconnected() {
            val fragment = owner.get() ?: return
            // Without a connection nothing counts as playing, so the highlight is cleared.
            fragment.isPlaying = false
            fragment.currentPlayable = null
            fragment.itemsAdapter?.updateSelected(fragment.isPlaying, fragment.currentPlayable)
        }
    }

    // MEDIA
    class DataListener(private val owner: WeakReference<HomeRecentsFragment>) :
        MyMediaBrowserConnection.DataListener {

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            val fragment = owner.get() ?: return
            // Only the current item changes here; isPlaying keeps its last value.
            fragment.currentPlayable = MediaMetadataUtils.fromMetadataToId(metadata)
            fragment.itemsAdapter?.updateSelected(fragment.isPlaying, fragment.currentPlayable)
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            val fragment = owner.get() ?: return
            // Only the playing flag changes here; the current item keeps its last value.
            fragment.isPlaying = PlaybackStateUtils.isLoadingOrPlaying(state)
            fragment.itemsAdapter?.updateSelected(fragment.isPlaying, fragment.currentPlayable)
        }
    }

    private val eventsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // A null intent or action returns before any branch. The two actions match those
            // registered in onStart, and any other action is ignored.
            when (intent?.action ?: return) {
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> viewModel.loadItems()
                "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> updateAdapterLayout()
            }
        }
    }
}
