/*
 * Runs the app's main screen: a bottom bar wired to a navigation graph, a media browser connection
 * for playback, and the ads banner. It also starts the background sync, asks for ads consent, and
 * shows the battery, location, survey and tooltip prompts. Launch intents from links or push
 * notifications are parsed into actions that select tabs, open podcasts or play a radio. A radio
 * deep link may arrive before the media controller exists; in that case `verifyDeeplinkPlayRadio`
 * plays it once the connection reports it is connected. Playback state changes, sent through a
 * weak reference, trigger the battery popup and the location request.
 */
package com.tordato.countryradios.screens.main

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.onNavDestinationSelected
import androidx.navigation.ui.setupWithNavController
import com.garlano.android.getWeak
import com.garlano.coreprovider.ads.banners.getAdaptiveBannerSize
import com.garlano.coreprovider.ads.legacy.LegacyConsentActivity
import com.garlano.coreprovider.cast.GoogleCastVolumeHelper
import com.garlano.coreprovider.consent.AdsConsent
import com.garlano.coreprovider.preferences.AdPreferencesUseCase
import com.garlano.fullstory.FSWrapper
import com.garlano.gamesapi.model.GameBottomMenuType
import com.garlano.gamesapi.repository.GamesRepository
import com.garlano.ituner.MyApplication
import com.garlano.ituner.ad.AdManager
import com.garlano.ituner.analytics2.AnalyticsManager
import com.garlano.ituner.billing.BillingUseCase
import com.garlano.ituner.data.APISyncService
import com.garlano.ituner.location.MytunerLocationManager
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.PlaybackStateUtils
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.CrNavGraphMainDirections
import com.tordato.countryradios.base.ui.SnackbarUtils
import com.tordato.countryradios.common.usecases.ClickedPlayUseCase
import com.tordato.countryradios.databinding.CrActivityMainAlternativeBinding
import com.tordato.countryradios.notifications.recentcontent.RecentContentAlarmScheduler
import com.tordato.countryradios.parsers.applinks.AppLinksParser
import com.tordato.countryradios.parsers.messaging.RemoteNotificationParser
import com.tordato.countryradios.parsers.model.AppProxyAction
import com.tordato.countryradios.remoteconfig.CountryRadiosUIRemoteConfig
import com.tordato.countryradios.remoteconfig.nearme.NearMePopupLocation
import com.tordato.countryradios.remoteconfig.nearme.shouldRequestLocationPermission
import com.tordato.countryradios.remoteconfig.nearme.toAnalytics
import com.tordato.countryradios.repositories.battery.BatteryRestrictionsUtils
import com.tordato.countryradios.screens.common.tooltips.TooltipUtils
import com.tordato.countryradios.screens.common.tooltips.parsing.TooltipData
import com.tordato.countryradios.screens.common.usecases.listingtype.GetListingTypeUseCase
import com.tordato.countryradios.screens.common.usecases.listingtype.ListingType
import com.tordato.countryradios.screens.datacollection.DataCollectionWarningDialog
import com.tordato.countryradios.screens.datacollection.DataCollectionWarningRemote
import com.tordato.countryradios.screens.main.MainActivityViewModel.UserAction
import com.tordato.countryradios.screens.rater.RaterTrigger
import com.tordato.countryradios.screens.survey.RemoteSurveyDialog
import com.tordato.speedchecker.wrapper.SpeedCheckerWrapper
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import radios.de.honduras.gratis.R
import timber.log.Timber

class MainActivity :
    AppCompatActivity(),
    DataCollectionWarningDialog.Listener {

    /**
     * Shared with fragments through the activity scope; its `userActions` drive search and item
     * clicks, and it loads deep link data for radios and podcasts.
     */
    val viewModel by viewModels<MainActivityViewModel>()
    lateinit var binding: CrActivityMainAlternativeBinding

    /**
     * Cleared in `onDestroy` through `cancelDatabaseUpdate`; `clear()` disposes whatever is held
     * but leaves the container usable.
     */
    val rxDisposable = CompositeDisposable()

    /**
     * Built only when the device is battery restricted, so it stays null otherwise; its state is
     * saved and restored under the "BATTERY_DIALOG" key.
     */
    var batteryDialog: AlertDialog? = null
    /**
     * Loaded from preferences in `onCreate` and set to true by either dialog button, so the popup
     * is offered at most once across launches.
     */
    var batteryDialogDisplayed = false

    val gamesRepository: GamesRepository by lazy(MainActivityGamesRepositoryClosure2)

    lateinit var analytics: AnalyticsManager

    lateinit var connection: MyMediaBrowserConnection

    /**
     * Kept per activity instance and not persisted, so it limits the location request to once per
     * instance even though `onStart` and each play event check again.
     */
    var requestedLocationBefore = false

    /**
     * Holds the exact pair last played from a deep link; `verifyDeeplinkPlayRadio` compares by
     * identity so that reconnects do not replay it.
     */
    private var playedDeepLinkRadio: Pair<String, RadioDeeplinkInfo>? = null

    val uiRemoteConfig: CountryRadiosUIRemoteConfig by lazy(MainActivityUiRemoteConfigClosure2)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CrActivityMainAlternativeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Tablets and TV may rotate freely; phones are locked to portrait.
        requestedOrientation = if (MyApplication.instance.isTablet || MyApplication.instance.isAndroidTV) {
            ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        checkFirebaseSurvey(intent)
        calculateBannerHeight()
        // LiveData observers only receive values once the activity is started, so registering them
        // here is enough to catch the first actions.
        observeViewModel()
        // Needs to be assigned before any path that reports events can run, such as menu clicks
        // and dialog buttons.
        analytics = MyApplication.instance.analyticsManager
        startUpdateService()
        // The menu needs to be built before the navigation controller is configured, because the
        // graph's start destination is read from the menu's first item.
        initBottomMenu()
        configureNavigationController()
        createBatteryDialog()

        // Created here but only connected in `onStart` and disconnected in `onStop`, so the media
        // controller is null while the activity is stopped.
        connection = MyMediaBrowserConnection(this, MediaService2::class.java).apply {
            setConnectionListener(MainActivityConnectionListener())
            // The data listener gets a weak reference so that the connection does not keep a
            // finished activity alive.
            addMediaControllerListener(MainActivityDataListener(getWeak(this@MainActivity)))
        }

        reportAnalyticsListingType()
        AdManager.onCreate(this)
        batteryDialogDisplayed = PreferencesHelpers.getBooleanSetting(this, R.string.pref_key_battery_dialog_displayed, false)

        showTopsMenuDialog()
        // Runs after the bottom bar is set up because link actions select tabs by item ID.
        verifyUserNavigation(intent)
        RecentContentAlarmScheduler.scheduleSuggestedNotification(application)

        observeAdsGdprForm()

        SpeedCheckerWrapper.init(this)

        maskFullStoryElements()
    }

    /**
     * Handles the consent popup once the consent preload has finished, but only
     * if at least the configured number of minutes has passed since the first launch.
     */
    fun observeAdsGdprForm() {
        // Gives up at once when no first launch time is stored (-1), and when too few minutes have
        // passed since then. Example: 150000 ms since first launch gives 2 whole minutes, since
        // the Long division truncates, so a configured threshold of 3 returns early. Otherwise it
        // waits for the consent preload and, only for users known to be in the EEA, starts a
        // coroutine tied to the activity lifecycle.
        val adsPreferences = AdPreferencesUseCase(applicationContext)
        val firstLaunchTimestamp = adsPreferences.getFirstLaunchTimestamp()
        if (firstLaunchTimestamp == -1L) return

        val now = System.currentTimeMillis()
        val minutesSinceFirstLaunch = (now - firstLaunchTimestamp) / 1.minutes.inWholeMilliseconds
        val consentConfig = uiRemoteConfig.getCmpConfiguration()
        if (minutesSinceFirstLaunch < consentConfig.timeSinceFirstLaunchMinutes) return

        val adsConsent = MyApplication.instance.adsConsent
        adsConsent.whenPreloadFinished(object : AdsConsent.PreloadConsentFinished {
            override fun invoke(
                isUserLocationKnown: Boolean,
                isUserInEEA: Boolean,
                canRequestAds: Boolean
            ) {
                if (isUserLocationKnown && isUserInEEA) {
                    lifecycleScope.launch(
                        block = MainActivityObserveAdsGdprFormInvokeClosure1x1(canRequestAds, this@MainActivity, adsConsent, now, consentConfig)
                    )
                }
            }
        })
    }

    /**
     * `withResumed` suspends until the lifecycle reaches RESUMED and then runs the block, so the
     * consent form is never shown over a stopped or paused screen.
     */
    suspend fun showConsentPopup() {
        withResumed {
            MyApplication.instance.adsConsent.loadAndShowConsentPopup(this, false)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A relaunch with a new intent goes through the same link and survey handling as the first
        // launch.
        verifyUserNavigation(intent)
        checkFirebaseSurvey(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The activity is being destroyed, so pending subscriptions are dropped and the ad manager
        // is torn down.
        cancelDatabaseUpdate()
        AdManager.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // The connect and disconnect calls are paired with onStart and onStop; each reconnect
        // invokes `onConnected` again.
        connection.connect()
        AdManager.onStart(this, binding.bannerContainer)
        checkShowLocationPopup(NearMePopupLocation.SHOW_AT_MAIN_ACTIVITY)
        RaterTrigger.showIfDue(this)
    }

    override fun onStop() {
        super.onStop()
        connection.disconnect()
        AdManager.onStop()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // This runs after `onCreate` has rebuilt `batteryDialog`, so the saved state is applied to
        // the new dialog; if the dialog was showing it is shown again.
        val bundle = savedInstanceState.getBundle("BATTERY_DIALOG")
        if (bundle != null) {
            batteryDialog?.onRestoreInstanceState(bundle)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val bundle = batteryDialog?.onSaveInstanceState()
        if (bundle != null) {
            outState.putBundle("BATTERY_DIALOG", bundle)
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Volume keys are first offered to the cast helper; when it consumes them, the normal
        // dispatch is skipped.
        return GoogleCastVolumeHelper.processVolumeEvents(event) || super.dispatchKeyEvent(event)
    }

    fun calculateBannerHeight() {
        // Sets the container's minimum height to the adaptive banner height in pixels, so the
        // space is held before any ad fills it.
        val adaptiveBannerSize = getAdaptiveBannerSize()
        binding.bannerContainer.minimumHeight = adaptiveBannerSize.getHeightInPixels(this)
    }

    fun inflateBottomMenu(hasRegionalsBeta: Boolean) {
        // Which of the two menus is used depends on the regionals beta flag read by
        // `initBottomMenu`.
        val menuToLoad = if (hasRegionalsBeta) {
            R.menu.bottombar_tabs_nationals_alternative
        } else {
            R.menu.bottombar_tabs_legacy_alternative
        }
        binding.crBottombar.inflateMenu(menuToLoad)
        // A null tint list keeps the icons' own colors instead of applying the bar's tint.
        binding.crBottombar.itemIconTintList = null
    }

    fun initBottomMenu() {
        val bottomBar = binding.crBottombar
        val remote = FirebaseRemoteConfig.getInstance()
        // With the beta enabled, the remote comma-separated list picks items by 1-based position
        // from the inflated menu. Example: "3,1,2" rebuilds the menu as items 2, 0 and 1, and
        // empty entries from a trailing comma are skipped.
        val hasRegionalsBeta = remote.getBoolean("BETA_REGIONALS_ENABLED")
        // Inflate different bottom menu when Regional Beta is Enabled
        inflateBottomMenu(hasRegionalsBeta)
        if (hasRegionalsBeta) {
            // Get items in initial order
            val menu = bottomBar.menu
            // Copied before the menu is cleared so that the items can be re-added in the new
            // order.
            val menuItems = (0 until menu.size()).map { menu.getItem(it) }
            // Get items in order set by config
            var fail = false
            var foundStations = false
            var foundFavorites = false
            var foundPreferences = false
            try {
                val strMenuOrder = remote.getString("BETA_REGIONALS_MENU_ORDER")
                val order = strMenuOrder.split(",")

                // The menu is cleared before parsing finishes, so a failure partway leaves it
                // partial; the fallback below clears it again and re-inflates it.
                bottomBar.menu.clear()
                for (str in order) {
                    if (str.isEmpty()) continue

                    // A non-numeric entry throws `NumberFormatException`, and a position outside
                    // the menu throws `IndexOutOfBoundsException`; both are caught and set `fail`.
                    val index = str.toInt() - 1
                    val item = menuItems[index]
                    bottomBar.menu
                        .add(item.groupId, item.itemId, item.order, item.title)
                        .setIcon(item.icon)

                    when (item.itemId) {
                        // Make sure that all main tabs are present or need to fallback to default
                        R.id.tab_home,
                        R.id.tab_stations,
                        R.id.tab_nationals,
                        R.id.tab_regions -> {
                            foundStations = true
                        }
                        R.id.tab_favorites -> {
                            foundFavorites = true
                        }
                        R.id.tab_preferences -> {
                            foundPreferences = true
                        }
                    }
                }
            } catch (e: Exception) {
                fail = true
            }

            // Beta has invalid items, revert to default
            if (fail || !foundStations || !foundFavorites || !foundPreferences) {
                bottomBar.menu.clear()
                inflateBottomMenu(hasRegionalsBeta = true)
            }
        }

        val arePodcastsEnabled = arePodcastsEnabled()
        // When the resource flag is false the podcasts tab is removed from whichever menu was
        // built.
        if (!arePodcastsEnabled) {
            bottomBar.menu.removeItem(R.id.tab_podcasts)
        }

        binding.root.post {
            lifecycleScope.launch(block = MainActivityInitBottomMenuClosure1x1(this))
        }
    }

    fun configureNavigationController() {
        // The graph's start destination comes from the bottom bar's first item, so menu item IDs
        // need to match destination IDs in the navigation graph.
        val navController = findNavController(R.id.nav_host_fragment)
        inflateNavigationGraphDynamically(navController)
        binding.crBottombar.setupWithNavController(navController)

        binding.crBottombar.apply {
            // This replaces the listener installed by `setupWithNavController`, adding screen
            // reporting before navigating. Returning true shows the item as selected whatever the
            // navigation result. Setting `selectedItemId` in code also goes through this listener.
            setOnItemSelectedListener { item ->
                reportScreen(item.itemId)
                item.onNavDestinationSelected(navController)
                true
            }
            // Because a reselection listener is set, tapping the current tab calls it instead of
            // the selection listener, so nothing is reported and nothing navigates.
            setOnItemReselectedListener { /* no-op */ }
        }

        onBackPressedDispatcher.addCallback(
            this,
            onBackPressed = MainActivityConfigureNavigationControllerClosure2(navController, this)
        )
    }

    // Reports the selected bottom menu tab to the games repository and analytics
    fun reportScreen(itemId: Int) {
        // Each tab records a games click and a named analytics event. During the first session
        // (session count of 1 or less) it also records a first-session click, with home and
        // nationals sharing one category.
        when (itemId) {
            R.id.tab_favorites -> {
                gamesRepository.registerBottomMenuClick(GameBottomMenuType.FAVORITES)
                analytics.clickedFavorites()
                if (MyApplication.instance.appUsageTrackerModule.getSessionsCount() <= 1) {
                    analytics.firstSessionAnyClick(AnalyticsManager.FirstSessionClicks.Favorites)
                }
            }
            R.id.tab_home -> {
                gamesRepository.registerBottomMenuClick(GameBottomMenuType.HOME)
                analytics.clickedHome()
                if (MyApplication.instance.appUsageTrackerModule.getSessionsCount() <= 1) {
                    analytics.firstSessionAnyClick(AnalyticsManager.FirstSessionClicks.HomeOrNationals)
                }
            }
            R.id.tab_nationals -> {
                gamesRepository.registerBottomMenuClick(GameBottomMenuType.NATIONALS)
                analytics.clickedNationals()
                if (MyApplication.instance.appUsageTrackerModule.getSessionsCount() <= 1) {
                    analytics.firstSessionAnyClick(AnalyticsManager.FirstSessionClicks.HomeOrNationals)
                }
            }
            R.id.tab_podcasts -> {
                gamesRepository.registerBottomMenuClick(GameBottomMenuType.PODCASTS)
                analytics.clickedPodcasts()
                if (MyApplication.instance.appUsageTrackerModule.getSessionsCount() <= 1) {
                    analytics.firstSessionAnyClick(AnalyticsManager.FirstSessionClicks.Podcasts)
                }
            }
            R.id.tab_preferences -> {
                gamesRepository.registerBottomMenuClick(GameBottomMenuType.PREFERENCES)
                analytics.clickedSettings()
                if (MyApplication.instance.appUsageTrackerModule.getSessionsCount() <= 1) {
                    analytics.firstSessionAnyClick(AnalyticsManager.FirstSessionClicks.Preferences)
                }
            }
            R.id.tab_regions -> {
                gamesRepository.registerBottomMenuClick(GameBottomMenuType.REGIONALS)
                analytics.clickedRegionals()
                if (MyApplication.instance.appUsageTrackerModule.getSessionsCount() <= 1) {
                    analytics.firstSessionAnyClick(AnalyticsManager.FirstSessionClicks.RegionList)
                }
            }
            R.id.tab_stations -> {
                gamesRepository.registerBottomMenuClick(GameBottomMenuType.STATIONS)
                analytics.clickedStations()
                if (MyApplication.instance.appUsageTrackerModule.getSessionsCount() <= 1) {
                    analytics.firstSessionAnyClick(AnalyticsManager.FirstSessionClicks.StationsList)
                }
            }
        }
    }

    fun inflateNavigationGraphDynamically(navController: NavController) {
        // The graph is inflated from the resource and its start destination is then set before it
        // is assigned to the controller.
        val graph = navController.navInflater.inflate(R.navigation.cr_nav_graph_main)
        val startNavItemId = binding.crBottombar.menu.getItem(0).itemId
        graph.setStartDestination(startNavItemId)
        navController.graph = graph
    }

    fun observeViewModel() {
        // Deep link and tooltip home-tab actions are ignored here.
        viewModel.userActions.observe(this) { action ->
            when (action) {
                UserAction.ClickedSearchBar -> {
                    openSearch()
                }
                is UserAction.ClickedItem -> {
                    processClickedItem(action)
                }
                is UserAction.DeeplinkSelectHomeTab -> { /* no-op */
                }
                is UserAction.TooltipHighlightHomeTab -> { /* no-op */
                }
            }
        }
    }

    fun processClickedItem(clickedItem: UserAction.ClickedItem) {
        // `when` takes the first matching branch, so the Podcast check runs before the Playable
        // one; types that match neither are ignored.
        when (val item = clickedItem.item) {
            is Podcast -> {
                findNavController(R.id.nav_host_fragment).navigate(CrNavGraphMainDirections.actionToPodcastDetailFragment(item))
            }
            is Playable -> {
                // If the media browser is not connected the controller is null and the click is
                // dropped.
                connection.mediaController?.transportControls?.let { transportControls ->
                    val bundle = Bundle(1)
                    // The open source label travels with the play request under the same key that
                    // deep link playback uses.
                    bundle.putString("tordato.STATISTICS", clickedItem.statisticsOpenSource)
                    transportControls.playFromMediaId(item.getMediaID(), bundle)
                    ClickedPlayUseCase(true)
                }
            }
            else -> { /* no-op */
            }
        }
    }

    fun startUpdateService() {
        // The coroutine belongs to the activity's lifecycle scope, so if the activity is destroyed
        // within the one-second delay the service is never started. `ensureActive` checks for
        // cancellation again before starting it.
        lifecycleScope.launch {
            // Launch the sync service after a short delay
            delay(1000L)
            ensureActive()
            val intent = Intent(this@MainActivity, APISyncService::class.java)
            ContextCompat.startForegroundService(application, intent)
        }
    }

    fun cancelDatabaseUpdate() {
        rxDisposable.clear()
    }

    fun arePodcastsEnabled(): Boolean {
        // A resource value, so it can vary by build or configuration rather than by remote config.
        return resources.getBoolean(R.bool.cr_podcasts_enabled)
    }

    /** BATTERY OPTIMIZATION */

    fun createBatteryDialog() {
        // Devices without battery restrictions get no dialog, and `showBatteryPopupIfNecessary`
        // then returns early as well.
        if (!BatteryRestrictionsUtils.isBatteryRestricted(this)) return
        batteryDialog = AlertDialog.Builder(this, R.style.Best_Base_Dialog)
            .setTitle(R.string.TRANS_PREF_BATTERY_SETTINGS)
            .setMessage(R.string.TRANS_BATTERY_SETTINGS_MESSAGE)
            .setPositiveButton(R.string.TRANS_GENERAL_OK) { _, _ ->
                batteryDialogDisplayed = true
                // Either choice is persisted so that the flag read in `onCreate` suppresses the
                // popup on later launches.
                PreferencesHelpers.setBooleanSetting(this, R.string.pref_key_battery_dialog_displayed, true)
                BatteryRestrictionsUtils.showBatterySettings(this)
                analytics.acceptedBatteryPopup()
            }
            .setNegativeButton(R.string.TRANS_GENERAL_CANCEL) { _, _ ->
                batteryDialogDisplayed = true
                PreferencesHelpers.setBooleanSetting(this, R.string.pref_key_battery_dialog_displayed, true)
                analytics.canceledBatteryPopup()
            }
            .setCancelable(false)
            .create()
    }

    /**
     * Called when playback starts. It checks, in order, the battery restriction, whether the popup
     * was already answered, the remote switch, that a dialog exists and that it is not already
     * showing.
     */
    fun showBatteryPopupIfNecessary() {
        if (!BatteryRestrictionsUtils.isBatteryRestricted(this)) return
        if (batteryDialogDisplayed) return
        if (!FirebaseRemoteConfig.getInstance().getBoolean("SHOW_BATTERY_SAVER_POPUP")) {
            Timber.d("Battery saver popup disabled by remote config")
            return
        }

        val dialog = batteryDialog ?: return
        if (dialog.isShowing) return

        dialog.show()
        analytics.showedBatteryPopup()
    }

    override fun clickedShowPrivacyPolicy() {
        LegacyConsentActivity.showPrivacyPolicy(this)
    }

    override fun dismissedDialog() {
        // When the data collection dialog is dismissed, the tops menu source gets the current
        // consent state.
        changeTopsMenuConsent()
    }

    fun changeTopsMenuConsent() {
        val dataSource = CountryRadiosApplication.instance.topsMenuDataSource
        // Passes four flags: inside the consent region, consented to tracking, whether the dialog
        // should show, and whether it was shown. It also runs after a location permission grant.
        dataSource.changeConsent(
            CountryRadiosApplication.instance.adsConsent.isUserInsideConsentRegion(),
            CountryRadiosApplication.instance.hasUserConsentedToDataTracking(),
            DataCollectionWarningRemote.shouldDisplayDialog(),
            DataCollectionWarningRemote.wasDialogDisplayed(application)
        )
    }

    fun showTopsMenuDialog() {
        DataCollectionWarningRemote.showDynamicDialog(this)
    }

    /** RADIO / PODCASTS PLAY */

    fun hasMediaSessionControls(): Boolean {
        // True only while the media browser is connected and exposes transport controls.
        return connection.mediaController?.transportControls != null
    }

    fun loadDeepLinkRadio(appProxyAction: AppProxyAction.PlayRadio, statisticsTag: String) {
        viewModel.loadRadioDeepLink(appProxyAction, statisticsTag)
        // A one-shot observer that removes itself on its first value. If controls already exist,
        // the radio plays at once; otherwise `onConnected` plays it later through
        // `verifyDeeplinkPlayRadio`.
        viewModel.deepLinkPlayRadio.observe(this, object : Observer<Pair<String, RadioDeeplinkInfo>?> {
            override fun onChanged(radioPair: Pair<String, RadioDeeplinkInfo>?) {
                viewModel.deepLinkPlayRadio.removeObserver(this)
                val dto = radioPair!!.second
                if (hasMediaSessionControls()) {
                    verifyDeeplinkPlayRadio()
                }

                // Favorite check and add
                if (appProxyAction.addFavorite && !dto.isFavorite) {
                    val prompt = getString(R.string.TRANS_FAVORITE_ADD_PROMPT, dto.title)
                    SnackbarUtils.showTwoActions(
                        binding.root,
                        prompt,
                        BaseTransientBottomBar.LENGTH_INDEFINITE,
                        getString(R.string.TRANS_LOGOUT_CONFIRMATION_YES),
                        getString(R.string.TRANS_LOGOUT_CONFIRMATION_NO),
                        MainActivityLoadDeepLinkRadioOnChangedClosure1x1(this@MainActivity, dto),
                        MainActivityLoadDeepLinkRadioOnChangedClosure1x2
                    )
                }
            }
        })
    }

    fun verifyDeeplinkPlayRadio() {
        // Returns early if no radio was loaded, if the same pair was already played, or if there
        // is no controller yet. The connection listener calls this again once connected.
        val radioPair = viewModel.deepLinkPlayRadio.value ?: return
        if (radioPair === playedDeepLinkRadio) return
        val (statisticsTag, dto) = radioPair
        val transportControls = connection.mediaController?.transportControls ?: return
        playedDeepLinkRadio = radioPair

        // Clear the deeplink data before playing
        val intent = intent
        // The data is cleared on the current intent so that later reads of `intent` in this
        // activity no longer carry the deep link.
        intent.data = null
        setIntent(intent)

        // Play the found radio
        val mediaId = MediaServiceMediaId.RadioId(dto.id).toMediaSessionId()
        val bundle = bundleOf(
            "tordato.STATISTICS" to statisticsTag
        )
        transportControls.playFromMediaId(mediaId, bundle)
        ClickedPlayUseCase(true)
    }

    fun loadDeepLinkPodcast(appProxyAction: AppProxyAction.ShowPodcastEpisodes) {
        val podcastId = appProxyAction.eitherPodcastID
        // When the action yields no podcast ID, nothing is shown and only a debug line is logged.
        if (podcastId != null) {
            showDeeplinkPodcast(podcastId)
        } else {
            Timber.d("failed podcast parse")
        }
    }

    fun showDeeplinkPodcast(id: Long) {
        viewModel.loadPodcastInfo(id)
        viewModel.podcastInfo.observe(this, object : Observer<PodcastDeeplinkInfo?> {
            override fun onChanged(podcastPair: PodcastDeeplinkInfo?) {
                // Also a one-shot observer. A result without a podcast ends there. Otherwise the
                // podcasts tab is selected first, which also reports the tab, and the detail
                // screen then opens on top of it.
                viewModel.podcastInfo.removeObserver(this)
                val podcast = podcastPair!!.podcast ?: return
                binding.crBottombar.selectedItemId = R.id.tab_podcasts
                findNavController(R.id.nav_host_fragment)
                    .navigate(CrNavGraphMainDirections.actionToPodcastDetailFragment(podcast))

                // The add-to-favorites prompt stays until the user answers, because it uses an
                // indefinite length.
                if (!podcastPair.isFavorite) {
                    val favPrompt = getString(R.string.TRANS_FAVORITE_ADD_PROMPT, podcast.name)
                    SnackbarUtils.showTwoActions(
                        binding.root,
                        favPrompt,
                        BaseTransientBottomBar.LENGTH_INDEFINITE,
                        getString(R.string.TRANS_LOGOUT_CONFIRMATION_YES),
                        getString(R.string.TRANS_LOGOUT_CONFIRMATION_NO),
                        MainActivityShowDeeplinkPodcastOnChangedClosure1x1(this@MainActivity, podcastPair),
                        MainActivityShowDeeplinkPodcastOnChangedClosure1x2
                    )
                }
            }
        })
    }

    fun verifyUserNavigation(intent: Intent?) {
        // We will know whether a deeplink of push notification has been detected when we have an action
        // Data exists if it's an App Link or a Deep Link
        var appLinkAction: AppProxyAction? = null
        // Stays empty for push-free, link-free intents; it is only used as the statistics tag for
        // radio links.
        var deeplinkSource = ""
        intent?.let {
            val data = intent.data // App Links and Deep Links
            val extras = intent.extras // Push Notifications
            // Link data takes priority over push extras. A scheme containing "http" in any case,
            // such as "https", counts as an app link; any other scheme counts as a deep link.
            if (data != null) {
                appLinkAction = AppLinksParser.parse(data)
                deeplinkSource = if (data.scheme?.contains("http", ignoreCase = true) == true) {
                    "APP_LINKS"
                } else {
                    "DEEP_LINKS"
                }
            } else if (extras != null) {
                appLinkAction = RemoteNotificationParser.parseLaunchActivity(extras)
                deeplinkSource = "PUSH_NOTIFICATION"
            }
        }

        if (appLinkAction != null) {
            // The action is a `var` assigned inside the `let` lambda, so Kotlin cannot smart-cast
            // it, hence the explicit `as` casts below.
            if (appLinkAction == AppProxyAction.MenuPodcasts) {
                binding.crBottombar.selectedItemId = R.id.tab_podcasts
            } else if (appLinkAction == AppProxyAction.MenuStationsOrLocals) {
                // Setting an ID that is not in the menu has no effect, so of the two tabs set
                // here, only one that exists in the current menu ends up selected.
                binding.crBottombar.selectedItemId = R.id.tab_stations
                binding.crBottombar.selectedItemId = R.id.tab_regions
            } else if (appLinkAction is AppProxyAction.OpenHomeTab) {
                binding.crBottombar.selectedItemId = R.id.tab_home
                binding.crBottombar.selectedItemId = R.id.tab_nationals

                val tabKey = (appLinkAction as AppProxyAction.OpenHomeTab).tabKey
                // After the tab switch, the view model receives the requested home sub-tab.
                viewModel.deeplinkSelectHomeTab(tabKey)
            } else if (appLinkAction is AppProxyAction.PlayRadio) {
                loadDeepLinkRadio(appLinkAction as AppProxyAction.PlayRadio, deeplinkSource)
            } else if (appLinkAction is AppProxyAction.ShowPodcastEpisodes) {
                loadDeepLinkPodcast(appLinkAction as AppProxyAction.ShowPodcastEpisodes)
            } else if (appLinkAction == AppProxyAction.PresentBuyPro) {
                BillingUseCase.triggerAppPurchase(MyApplication.instance.billingModule, this, "pro_upgrade")
            }
        }
    }

    /** [ConnectionListener] and [DataListener] */

    inner class MainActivityConnectionListener : MyMediaBrowserConnection.ConnectionListener {
        /**
         * Connecting, including each reconnect from `onStart`, retries any pending radio deep
         * link.
         */
        override fun onConnected(compat: MediaControllerCompat) {
            Timber.d("onConnected()")
            verifyDeeplinkPlayRadio()
        }

        override fun onDisconnected() {
            Timber.d("onDisconnected()")
        }
    }

    /**
     * A nested class holding only a weak reference. Once the activity is collected, `get()`
     * returns null and play events are ignored.
     */
    class MainActivityDataListener constructor(val activity: WeakReference<MainActivity>) : MyMediaBrowserConnection.DataListener {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            // Only a transition to playing triggers the battery popup and the after-play location
            // check.
            if (PlaybackStateUtils.isPlaying(state)) {
                activity.get()?.let {
                    it.showBatteryPopupIfNecessary()
                    it.checkShowLocationPopup(NearMePopupLocation.AFTER_PLAY)
                }
            }
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) { /* no-op */
        }
    }

    fun openSearch() {
        val application = MyApplication.instance
        val appUsageTrackerModule = application.appUsageTrackerModule

        // In the first session, the first-click search event is sent only once because
        // `disableFirstClick` sets the guard. The any-click event is sent on every search opened
        // in that session.
        if (appUsageTrackerModule.getSessionsCount() <= 1) {
            if (!appUsageTrackerModule.hasExecutedFirstClick()) {
                appUsageTrackerModule.disableFirstClick()

                analytics.firstSessionFirstClickSearch()
            }

            // keep track of every first session item that is clicked
            analytics.firstSessionAnyClick(AnalyticsManager.FirstSessionClicks.Search)
        }

        findNavController(R.id.nav_host_fragment).navigate(CrNavGraphMainDirections.actionToSearchFragment())
    }

    fun checkFirebaseSurvey(intent: Intent?) {
        // Only URIs whose scheme is exactly "survey" open a survey, using the last path segment as
        // its ID. For example, a path ending in "abc" opens survey "abc", and a URI with no path
        // segment opens nothing.
        intent?.data?.let { uri ->
            if (uri.scheme != null && (uri.scheme == "survey")) {
                uri.lastPathSegment?.let { surveyId ->
                    RemoteSurveyDialog.newInstance(surveyId).show(supportFragmentManager, "REMOTE_SURVEY")
                }
            }
        }
    }

    fun showTooltipHomeTab(body: String, tabKey: TooltipData.HighlightHomeTab, backendId: String?) {
        // Make sure the home tab is selected before showing the tooltip
        if (binding.crBottombar.selectedItemId != R.id.tab_home) {
            // The home tab is selected only if it is not already, because reselecting would be
            // routed to the no-op listener anyway.
            binding.crBottombar.selectedItemId = R.id.tab_home
        }

        // A null backend ID is passed on as an empty string.
        viewModel.showTooltipHomeTab(body, tabKey, backendId.orEmpty())
    }

    fun showTooltipFavorites(body: String, backendId: String?) {
        val remote = FirebaseRemoteConfig.getInstance()
        val hasRegionalsBeta = remote.getBoolean("BETA_REGIONALS_ENABLED")
        // With the beta menu the tooltip anchors on the favorites item of the bottom bar, and its
        // action selects that tab. Without the beta it is routed to the home tab's favorites
        // section.
        if (hasRegionalsBeta) {
            // Showing inside tab_favorites
            var guestFavoritesView = binding.crBottombar.findViewById<View>(R.id.tab_favorites) ?: return
            TooltipUtils.showTooltip(
                this, body, R.drawable.icon_favorites_alternative_white, guestFavoritesView, backendId.orEmpty(), { binding.crBottombar.selectedItemId = R.id.tab_favorites }
            )
        } else {
            // Showing home fragment Favorites
            val tab = TooltipData.HighlightHomeTab.tabKey("FAVORITES")
            showTooltipHomeTab(body, tab, backendId)
        }
    }

    fun showTooltipPodcasts(body: String, backendId: String) {
        // Returns without a tooltip when the podcasts tab was removed because podcasts are
        // disabled.
        var podcasView = binding.crBottombar.findViewById<View>(R.id.tab_podcasts) ?: return
        TooltipUtils.showTooltip(
            this, body, R.drawable.icon_podcasts_alternative_white, podcasView, backendId, { binding.crBottombar.selectedItemId = R.id.tab_podcasts }
        )
    }

    fun showTooltipPreferences(body: String, backendId: String) {
        var preferencesView = binding.crBottombar.findViewById<View>(R.id.tab_preferences) ?: return
        TooltipUtils.showTooltip(
            this, body, R.drawable.icon_settings_alternative_white, preferencesView, backendId, { binding.crBottombar.selectedItemId = R.id.tab_preferences }
        )
    }

    fun maskFullStoryElements() {
        // The banner area is masked, while the bottom bar and mini player are explicitly unmasked.
        FSWrapper.mask(binding.bannerContainer)
        FSWrapper.unmask(binding.crBottombar)
        FSWrapper.unmask(binding.crMiniplayerContainer)
    }

    fun checkShowLocationPopup(location: NearMePopupLocation) {
        if (requestedLocationBefore) return

        // The remote popup setting, where this check comes from and usage data decide whether to
        // ask. Once it asks, `requestedLocationBefore` blocks further attempts on this instance.
        val shouldRequest = shouldRequestLocationPermission(
            uiRemoteConfig.showNearMePermission(),
            location,
            CountryRadiosApplication.instance.appUsageTrackerModule
        )

        if (shouldRequest) {
            requestedLocationBefore = true
            // This request code is matched in `onRequestPermissionsResult` to route the answer
            // back.
            MytunerLocationManager.triggerLocationUpdate(this, 21845)
        }
    }

    fun reportAnalyticsListingType() {
        // List sends false and grid sends true; any other result sends nothing.
        when (GetListingTypeUseCase(application)) {
            ListingType.LIST -> analytics.setCurrentListingType(false)
            ListingType.GRID -> analytics.setCurrentListingType(true)
            else -> { /* no-op */
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 21845) {
            MytunerLocationManager.onRequestPermissionsResult(this, arrayOf(*permissions), grantResults)

            // Report the permission result to analytics
            val locationPermissionGranted = MytunerLocationManager.hasCoarseOrFinePermission(this)
            val popup = uiRemoteConfig.showNearMePermission()
            // A grant is reported; a denial is reported only when a rationale is still needed, so
            // other denials send no event.
            if (locationPermissionGranted) {
                analytics.permissionLocationGranted(popup.popupLocation.toAnalytics())
            } else if (MytunerLocationManager.needsAnyPermissionRationale(this)) {
                analytics.permissionLocationRejected(popup.popupLocation.toAnalytics())
            }
        }

        // This part runs for any request code. `indexOf` returns -1 for a permission that was not
        // asked, and `getOrNull(-1)` is null, so that permission counts as not granted. Either
        // location grant refreshes the tops menu consent.
        val indexLocationCoarse = permissions.indexOf(android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val coarseLocationGranted = grantResults.getOrNull(indexLocationCoarse) == PackageManager.PERMISSION_GRANTED

        val indexLocationFine = permissions.indexOf(android.Manifest.permission.ACCESS_FINE_LOCATION)
        val fineLocationGranted = grantResults.getOrNull(indexLocationFine) == PackageManager.PERMISSION_GRANTED

        if (coarseLocationGranted || fineLocationGranted) {
            changeTopsMenuConsent()
        }
    }
}
