/*
 * Fragment for the favorites and recents screen. While the fragment is started, it keeps a media
 * browser connection open and listens for two broadcast actions. Connection and controller
 * callbacks write the playback flag and the current media id into fields, then pass both to the
 * view model through updateSelectedItem. The broadcasts ask the view model to refresh selectable
 * items or the list presentation. The header gets a search click handler and a list/grid toggle.
 */
package com.tordato.countryradios.screens.favoritesrecents

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.garlano.android.getWeak
import com.garlano.ituner.MyApplication
import com.garlano.ituner.analytics2.AnalyticsManager
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.media.service2.session.PlaybackStateUtils
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader
import com.tordato.countryradios.databinding.CrFragmentFavoritesRecentsBinding
import com.tordato.countryradios.screens.common.usecases.listingtype.ChangeListingTypeUseCase
import com.tordato.countryradios.screens.common.usecases.listingtype.GetListingTypeUseCase
import com.tordato.countryradios.screens.common.usecases.listingtype.ListingType
import com.tordato.countryradios.screens.main.MainActivityViewModel
import java.lang.ref.WeakReference

class FavoritesRecentsFragment : Fragment() {
  lateinit var analyticsManager: AnalyticsManager
  lateinit var binding: CrFragmentFavoritesRecentsBinding
  /**
   * Created in onViewCreated, which runs before onStart and onStop use it.
   */
  lateinit var mediaBrowserConnection: MyMediaBrowserConnection

  /**
   * Scoped to the activity, so the search click reaches the activity-wide view model rather than
   * this screen's.
   */
  val activityViewModel by activityViewModels<MainActivityViewModel>()
  val viewModel: FavoritesRecentsViewModel by viewModels()

  /**
   * Last known playback flag. It is true while the controller is loading or playing, and reset to
   * false on disconnect.
   */
  var isPlaying: Boolean = false

  /**
   * Id from the latest metadata. It is null after disconnect or when metadata maps to no id.
   */
  var currentPlayable: MediaServiceMediaId? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = CrFragmentFavoritesRecentsBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    analyticsManager = MyApplication.instance.analyticsManager
    mediaBrowserConnection = MyMediaBrowserConnection(requireContext(), MediaService2::class.java)
      .apply {
        // Both listeners reach the fragment only through a WeakReference and do nothing once it
        // has been cleared.
        setConnectionListener(ConnectionListener(this@FavoritesRecentsFragment.getWeak()))
      }

    mediaBrowserConnection.addMediaControllerListener(DataListener(this@FavoritesRecentsFragment.getWeak()))
    initTopButtons()
  }

  override fun onStart() {
    super.onStart()
    // Data is reloaded on every start, not only on first creation.
    viewModel.reloadAllData()
    mediaBrowserConnection.connect()

    // Listen for user selection and listing type changes
    EventsHelper.registerReceiver(
      requireContext(),
      eventsReceiver,
      "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
      "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED",
    )
  }

  /**
   * Mirrors onStart: the connection and the broadcast receiver live only between start and stop.
   */
  override fun onStop() {
    super.onStop()
    mediaBrowserConnection.disconnect()
    EventsHelper.unregisterReceiver(requireContext(), eventsReceiver)
  }

  fun initTopButtons(): MainActivityDynamicHeader = binding.dynamicHeader.apply {
    setOnSearchClickListener {
      activityViewModel.userClickedSearchBar()
    }

    // List-Grid UI
    val cltuc = ChangeListingTypeUseCase(requireActivity().application, analyticsManager)
    // The !! throws if the header has no listing type control; each selection is handed to
    // ChangeListingTypeUseCase.
    getListingType()!!.setOnListTypeSelected { cltuc(it) }
    // The toggle shows grid only when the stored listing type is GRID.
    getListingType()!!.setListType(
      GetListingTypeUseCase(requireActivity().application) == ListingType.GRID,
      false
    )
  }

  /**
   * Always sends both fields together, so the view model sees a consistent pair.
   */
  fun updateSelectedItem() {
    viewModel.playerStateChanged(isPlaying, currentPlayable)
  }

  /**
   * Any other action, or a null intent, is ignored.
   */
  private val eventsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
      when (intent?.action) {
        "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
          viewModel.userSelectableChanged()
        }
        "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> {
          viewModel.listPresentationTypeChanged()
        }
      }
    }
  }

  companion object

  class DataListener(val owner: WeakReference<FavoritesRecentsFragment>) :
    MyMediaBrowserConnection.DataListener {
    override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
      owner.get()?.run {
        // The state comes from the controller, not from the callback argument; with no controller,
        // nothing changes.
        mediaBrowserConnection.mediaController?.let { controller ->
          isPlaying = PlaybackStateUtils.isLoadingOrPlaying(controller.playbackState)
          updateSelectedItem()
        }
      }
    }

    override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
      owner.get()?.run {
        // A null or unmapped metadata clears the selection through a null id.
        currentPlayable = MediaMetadataUtils.fromMetadataToId(metadata)
        updateSelectedItem()
      }
    }
  }

  class ConnectionListener(val owner: WeakReference<FavoritesRecentsFragment>) :
    MyMediaBrowserConnection.ConnectionListener {
    override fun onConnected(controller: MediaControllerCompat) {
      owner.get()?.run {
        // On connect, both fields are read fresh from the controller, so state missed while
        // disconnected is caught up.
        isPlaying = PlaybackStateUtils.isLoadingOrPlaying(controller.playbackState)
        currentPlayable =
          MediaMetadataUtils.fromMetadataToId(controller.getMetadata())
        updateSelectedItem()
      }
    }

    override fun onDisconnected() {
      owner.get()?.run {
        // The view model receives a not-playing state with no current item.
        isPlaying = false
        currentPlayable = null
        updateSelectedItem()
      }
    }
  }
}
