/*
 * Shows the radio stations near the user by rendering the states of NearMeViewModel's uiState:
 * loading, a first-time permission prompt, a location failure, an unknown failure, or the loaded
 * list. Location permission can be asked for in three ways: the on-screen button, a popup on
 * resume when remote config allows it, and a snackbar action. All three go through requestLocation
 * with request code 30583, and onRequestPermissionsResult handles the answer by logging analytics,
 * reloading, or opening app settings. While the fragment is started, a media browser connection
 * writes playback state into isPlaying and currentPlayable, which the adapter uses to highlight
 * the playing station. Also while started, broadcasts and purchases trigger reloads or layout
 * changes.
 */
package com.tordato.countryradios.screens.home.nearme

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.getWeak
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.ituner.location.MytunerLocationManager
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.media.service2.session.PlaybackStateUtils
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.base.ui.SnackbarUtils
import com.tordato.countryradios.databinding.CrFragmentNearMeBinding
import com.tordato.countryradios.remoteconfig.CountryRadiosUIRemoteConfig
import com.tordato.countryradios.remoteconfig.nearme.NearMePopupLocation
import com.tordato.countryradios.remoteconfig.nearme.shouldRequestLocationPermission
import com.tordato.countryradios.remoteconfig.nearme.toAnalytics
import com.tordato.countryradios.screens.common.adapters.PlayableAdapters
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter
import com.tordato.countryradios.screens.main.MainActivityViewModel
import com.google.android.material.snackbar.Snackbar
import radios.de.honduras.gratis.R
import java.lang.ref.WeakReference

class NearMeFragment : Fragment() {

    /**
     * Set in onCreateView and dereferenced with !! everywhere, so every caller must run while the
     * view exists.
     */
    var binding: CrFragmentNearMeBinding? = null
    val viewModel: NearMeViewModel by viewModels { NearMeViewModel.Factory() }
    val activityViewModel: MainActivityViewModel by activityViewModels()

    val billingModule: BillingModule by lazy {
        CountryRadiosApplication.instance.billingModule
    }
    val uiRemoteConfig: CountryRadiosUIRemoteConfig by lazy {
        CountryRadiosApplication.instance.uiRemoteConfig
    }
    /**
     * Created in onViewCreated, connected in onStart and disconnected in onStop, so media
     * callbacks arrive only while the fragment is started.
     */
    var mediaBrowserConnection: MyMediaBrowserConnection? = null
    /**
     * Nulled by the destroy-view hook in configureRecyclerView; callers use ?. so a late broadcast
     * or media callback does nothing instead of touching a dead adapter.
     */
    var itemsAdapter: HomeTabItemAdapter<Radio>? = null
    var nearMeSnackbar: com.google.android.material.snackbar.Snackbar? = null

    /**
     * Cached media state written by ConnectionListener and DataListener. render reapplies it after
     * a Success load, so a fresh list highlights a station that was already playing.
     */
    var isPlaying: Boolean = false
    var currentPlayable: MediaServiceMediaId? = null

    /**
     * Limits the start-up popup to once per start: onResume clears it after asking and onStop sets
     * it again. A resume without a stop, such as returning from the permission dialog, therefore
     * does not ask again.
     */
    var allowLocationRequest = true


    //region LIFECYCLE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CrFragmentNearMeBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The same button is labelled Continue or Retry by render. Either way it reloads with
        // location when permission exists, and otherwise asks for it.
        binding!!.btnFirstTime.setOnClickListener {
            if (hasLocationPermission())
                viewModel.loadItems(true)
            else
                requestLocation()
        }

        // The adapter must exist before updateAdapterLayout configures it and before
        // observeViewModel can render items into it.
        configureRecyclerView()
        updateAdapterLayout()
        observeViewModel()

        // Media Connection
        mediaBrowserConnection = MyMediaBrowserConnection(requireContext(), MediaService2::class.java)
        mediaBrowserConnection?.apply {
            // The listeners hold only a weak reference, so the connection does not keep a
            // destroyed fragment alive. Each callback returns early once the fragment is gone.
            this@NearMeFragment.getWeak().run {
                setConnectionListener(ConnectionListener(this))
                addMediaControllerListener(DataListener(this))
            }
        }

        // Initial load
        viewModel.loadItems(hasLocationPermission())
    }

    override fun onStart() {
        super.onStart()
        mediaBrowserConnection?.connect()
        // Registered only between onStart and onStop; eventsReceiver handles these three actions.
        EventsHelper.registerReceiver(
            requireContext(), eventsReceiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED",
            "com.garlano.mytuner.location.LOCATION_UPDATED"
        )
        billingModule.addPurchaseListener(purchaseListener)
    }

    override fun onResume() {
        super.onResume()
        // Remote config and usage tracking decide whether to prompt here; allowLocationRequest
        // stops repeat prompts within one start.
        if (showLocationPopupAtStart && allowLocationRequest) {
            requestLocation()
            allowLocationRequest = false
        }
    }

    override fun onStop() {
        super.onStop()
        // Re-arms the start-up popup for the next time the fragment starts.
        allowLocationRequest = true
        mediaBrowserConnection?.disconnect()
        EventsHelper.unregisterReceiver(requireContext(), eventsReceiver)
        billingModule.removePurchaseListener(purchaseListener)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Same request code as used in requestLocation()
        if (requestCode == 30583) {
            // The raw result goes to the location manager before this fragment checks the
            // permission state itself.
            MytunerLocationManager.onRequestPermissionsResult(
                requireActivity(),
                arrayOf(*permissions),
                grantResults
            )

            val remoteConfig = uiRemoteConfig.showNearMePermission()
            val isGranted = MytunerLocationManager.hasCoarseOrFinePermission(requireActivity())

            CountryRadiosApplication.instance.analyticsManager.apply {
                val locationType = remoteConfig.popupLocation.toAnalytics()
                // Granted logs a grant event. A denial that can still be asked with a rationale
                // logs a rejection. Any other outcome logs nothing.
                when {
                    isGranted -> {
                        permissionLocationGranted(locationType)
                    }
                    MytunerLocationManager
                        .needsAnyPermissionRationale(requireActivity()) -> {
                        permissionLocationRejected(locationType)
                    }
                    else -> { /* NO-OP */ }
                }
            }

            // Once permission exists, the hint snackbar asking for it is no longer needed.
            if (hasLocationPermission()) {
                dismissNearMeSnackbar()
            }

            // With no permission and the popup disabled by remote config, the list is reloaded
            // without location and the user is then sent to system settings to grant it.
            if (!hasLocationPermission() && isLocationPopupDisabled())
                viewModel.loadItems(false)

            if (!hasLocationPermission() && isLocationPopupDisabled()) {
                // Without the permission and with the permission popup disabled,
                // the user is sent to the app settings instead.
                openLocationSettings()
            }
        }
    }
    //endregion

    fun isLocationPopupDisabled() = uiRemoteConfig.showNearMePermission().doNotShow

    //region SETUP

    fun configureRecyclerView() {
        // Fixed size and a 30-view cache keep already-bound rows around while scrolling.
        binding!!.rvList.setHasFixedSize(true)
        binding!!.rvList.setItemViewCacheSize(30)

        itemsAdapter = PlayableAdapters.bindHomeTabItemAdapter<Radio>(requireContext(), binding!!.rvList).apply {
            // Runs when the view is destroyed. It detaches the listener, calls the adapter's
            // onDestroy and drops the field, so the adapter does not outlive its RecyclerView.
            observeOnDestroyView {
                itemsAdapter?.setOnItemActionListener(null)
                itemsAdapter?.onDestroy()
                itemsAdapter = null
            }

            setOnItemActionListener(object : HomeTabItemAdapter.OnItemActionListener<Radio> {
                override fun onItemClicked(item: Radio) {
                    // Produces the origin string "HOMETAB:NEAR_ME", which is passed with the
                    // clicked radio to the activity view model.
                    val origin = "HOMETAB:%s".format("NEAR_ME")
                    activityViewModel.userClickedItem(item, origin)
                }

                override fun onFavoriteClicked(item: Radio) {
                    viewModel.toggleFavorite(item)
                }

                override fun onItemLongClicked() { /* NO-OP */
                }
            })
        }
    }

    fun updateAdapterLayout() {
        // Defaults to true, so the grid is used unless the preference was explicitly set to false.
        val isGrid = PreferencesHelpers.getBooleanSetting(
            context,
            R.string.pref_key_best_list_is_grid,
            true
        )
        itemsAdapter?.apply {
            isGridModeEnabled = isGrid
            // Called after the mode change so the ad layout matches grid or list mode.
            refreshLayoutForNativeAds(requireContext())
        }
    }

    fun observeViewModel() {
        // Bound to viewLifecycleOwner so render, which dereferences binding, only runs while the
        // view exists.
        viewModel.uiState.observe(viewLifecycleOwner) { state -> render(state) }
    }

    fun render(state: NearMeUiState) {
        val context: Context = requireContext()

        when (state) {
            // Clears the items and the selection so no stale list or highlight shows behind the
            // spinner.
            NearMeUiState.Loading -> {
                binding!!.run {
                    groupErrorMessage.isVisible = false
                    pbLoading.isVisible = true
                    rvList.isVisible = false
                    tvMessage.text = ""
                }
                itemsAdapter?.apply {
                    setItems(context, emptyList())
                    updateSelected(false, null)
                }
            }

            // Shares the error layout with FailedLocation; only the button label and message
            // differ.
            NearMeUiState.RequestPermissionFirstTime -> {
                binding!!.run {
                    pbLoading.isVisible = false
                    rvList.isVisible = false
                    groupErrorMessage.isVisible = true
                    btnFirstTime.setText(R.string.TRANS_CONTINUE)
                    tvMessage.setText(R.string.TRANS_NEAR_ME_DESCRIPTION)
                }
            }

            NearMeUiState.FailedLocation -> {
                binding!!.run {
                    pbLoading.isVisible = false
                    rvList.isVisible = false
                    groupErrorMessage.isVisible = true
                    btnFirstTime.setText(R.string.TRANS_LIST_RETRY)
                    tvMessage.setText(R.string.TRANS_HOME_EMPTY_NEAR_ME)
                }
            }

            is NearMeUiState.FailedUnknown -> {
                // Hides the error group and clears the button text, then shows the message view on
                // its own.
                binding!!.run {
                    groupErrorMessage.isVisible = false
                    pbLoading.isVisible = false
                    rvList.isVisible = false
                    btnFirstTime.text = ""
                    tvMessage.isVisible = true
                    tvMessage.setText(R.string.TRANS_LOGIN_ERROR_UNKNOWN)
                }
            }

            is NearMeUiState.Success -> {
                binding!!.run {
                    groupErrorMessage.isVisible = false
                    tvMessage.text = ""
                    pbLoading.isVisible = false
                }
                itemsAdapter?.apply {
                    // Items are set first, then the cached media state is reapplied so the playing
                    // station stays highlighted after a reload.
                    setItems(context, state.data)
                    updateSelected(isPlaying, currentPlayable)
                }
                binding!!.rvList.isVisible = true

                // Every list loaded without permission shows the hint snackbar again; once
                // permission exists any existing one is dismissed.
                if (!hasLocationPermission()) {
                    showLocationSnackbar()
                } else {
                    nearMeSnackbar?.dismiss()
                    nearMeSnackbar = null
                }
            }
        }
    }

    //endregion

    //region HELPERS

    fun hasLocationPermission() = ContextCompat.checkSelfPermission(
        requireContext(),
        Manifest.permission.ACCESS_COARSE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED

    /**
     * The code 30583 ties the answer back to onRequestPermissionsResult.
     */
    fun requestLocation() {
        MytunerLocationManager.triggerLocationUpdate(
            this,
            30583
        )
    }

    /**
     * Recomputed on every read from remote config and the app usage tracker.
     */
    val showLocationPopupAtStart: Boolean
        get() {
            return shouldRequestLocationPermission(
                    uiRemoteConfig.showNearMePermission(),
                    NearMePopupLocation.SHOW_AT_TAB_NEAR_ME,
                    CountryRadiosApplication.instance.appUsageTrackerModule
                )
        }

    //endregion

    //region SNACKBAR

    fun showLocationSnackbar() {
        // Replaces "myTuner", in any letter case, with the app_name string before showing the
        // text.
        val text = getString(R.string.TRANS_NEAR_ME_HINT)
            .replace(
                "myTuner",
                getString(R.string.app_name),
                ignoreCase = true
            )

        // Dismisses the previous snackbar so only one indefinite snackbar is on screen.
        nearMeSnackbar?.dismiss()
        nearMeSnackbar = SnackbarUtils.showAction(
            binding!!.snackbarRoot,
            text,
            Snackbar.LENGTH_INDEFINITE,
            getString(R.string.TRANS_GENERAL_OK),
            { requestLocation() }
        )

        // Every call adds another destroy hook; each one only dismisses whatever snackbar is
        // current at that moment.
        observeOnDestroyView { dismissNearMeSnackbar() }
    }

    /**
     * Also called after a grant in onRequestPermissionsResult.
     */
    fun dismissNearMeSnackbar() {
        nearMeSnackbar?.dismiss()
        nearMeSnackbar = null
    }
    //endregion

    //region CALLBACKS

    val purchaseListener = object : BillingModule.PurchaseListener {
        // The reload is posted to the main looper, so the view model call and the permission check
        // run on the main thread whatever thread the billing callback uses.
        override fun onAppPurchased(sku: AppSkuPrice?, isSubscription: Boolean) {
            Handler(Looper.getMainLooper()).post {
                viewModel.loadItems(hasLocationPermission())
            }
        }
    }

    val eventsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // USER_SELECTED_UPDATE refreshes rows only in list mode (grid preference false).
            // LOCATION_UPDATED reloads the list, and LIST_PRESENTATION_TYPE_CHANGED reapplies grid
            // or list mode.
            when (intent?.action) {
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> if (!PreferencesHelpers.getBooleanSetting(
                        this@NearMeFragment.context,
                        R.string.pref_key_best_list_is_grid,
                        true
                    )
                ) {
                    itemsAdapter?.updateAllViews()
                }
                "com.garlano.mytuner.location.LOCATION_UPDATED" -> viewModel.loadItems(hasLocationPermission())
                "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> updateAdapterLayout()
            }
        }
    }

    fun openLocationSettings() {
        // Opens this app's system details screen by its package URI, where location can be granted
        // by hand.
        val i = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri: Uri = Uri.fromParts("package", requireContext().packageName, null)
        i.data = uri
        startActivity(i)
    }

    /**
     * On connect, reads the controller's current state at once so the highlight is right before
     * any change event arrives. On disconnect, clears the state so nothing stays highlighted.
     */
    class ConnectionListener(val owner: WeakReference<NearMeFragment>) : MyMediaBrowserConnection.ConnectionListener {

        override fun onConnected(mediaController: MediaControllerCompat) {
            val fragment = owner.get() ?: return
            // Loading counts as playing, so a station that is still buffering is already
            // highlighted.
            fragment.isPlaying = PlaybackStateUtils.isLoadingOrPlaying(mediaController.playbackState)
            fragment.currentPlayable = MediaMetadataUtils.fromMetadataToId(mediaController.metadata)
            fragment.itemsAdapter?.updateSelected(fragment.isPlaying, fragment.currentPlayable)
        }

        override fun onDisconnected() {
            val fragment = owner.get() ?: return
            fragment.isPlaying = false
            fragment.currentPlayable = null
            fragment.itemsAdapter?.updateSelected(fragment.isPlaying, fragment.currentPlayable)
        }
    }

    /**
     * Metadata changes update only currentPlayable and playback-state changes update only
     * isPlaying; each then pushes both values to the adapter.
     */
    class DataListener(val owner: WeakReference<NearMeFragment>) : MyMediaBrowserConnection.DataListener {

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            val fragment = owner.get() ?: return
            fragment.currentPlayable = MediaMetadataUtils.fromMetadataToId(metadata)
            fragment.itemsAdapter?.updateSelected(fragment.isPlaying, fragment.currentPlayable)
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            val fragment = owner.get() ?: return
            fragment.isPlaying = PlaybackStateUtils.isLoadingOrPlaying(state)
            fragment.itemsAdapter?.updateSelected(fragment.isPlaying, fragment.currentPlayable)
        }
    }
    //endregion
}
