/*
 * Hosts a tab bar and view pager of home tabs, whose list comes from a per-subclass view model and
 * whose header offers search and a list/grid toggle. Once the view is created, the header, the
 * pager adapter and the tab listener are set up, then tab loads and activity actions are observed.
 * Each successful load fills the adapter and then picks a tab: a pending deeplink wins, otherwise
 * the last saved tab is restored and any pending tooltip is tried. Tab clicks by the user persist
 * the tab key, send analytics and register a games top-tab click.
 */
package com.tordato.countryradios.screens.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.fragment.viewBinding
import com.garlano.fullstory.FSWrapper
import com.garlano.gamesapi.model.GameTopTabType
import com.garlano.gamesapi.repository.GamesRepository
import com.garlano.ituner.MyApplication
import com.garlano.ituner.analytics2.AnalyticsManager
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.databinding.CrFragmentHomeBinding
import com.tordato.countryradios.screens.common.tooltips.TooltipUtils
import com.tordato.countryradios.screens.common.usecases.listingtype.ChangeListingTypeUseCase
import com.tordato.countryradios.screens.common.usecases.listingtype.GetListingTypeUseCase
import com.tordato.countryradios.screens.common.usecases.listingtype.ListingType
import com.tordato.countryradios.screens.main.MainActivityViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import radios.de.honduras.gratis.R

abstract class HomeAbstractFragment : Fragment() {

    /**
     * The subclass's filterUserEntityTabs is read only when the view model is first created, which
     * happens in observeViewModels after construction, not in a field initializer.
     */
    protected val viewModel: HomeTabsViewModel by viewModels {
        HomeTabsViewModel.Factory(filterUserEntityTabs, MyApplication.instance.homeTabsRepository)
    }

    private var binding: CrFragmentHomeBinding by viewBinding()

    /**
     * Held until tabs are available; cleared by verifyDeeplinkSelection once it runs against a
     * non-empty adapter.
     */
    private var deeplinkSelectTab: MainActivityViewModel.UserAction.DeeplinkSelectHomeTab? = null
    /**
     * Never cleared, so every successful load without a deeplink tries the tooltip again.
     */
    private var tooltipHighlightTab: MainActivityViewModel.UserAction.TooltipHighlightHomeTab? = null
    private val activityViewModel: MainActivityViewModel by activityViewModels()

    /**
     * Null whenever no view exists, which makes the adapter-dependent helpers return early.
     */
    private var tabsPagerAdapter: HomeTabsPagerAdapter? = null

    /**
     * Starts true so the first onTabSelected callback is swallowed rather than recorded as a user
     * click.
     */
    private var ignoreTabsListener = true

    protected val analyticsManager: AnalyticsManager by lazy { MyApplication.instance.analyticsManager }
    protected val gamesRepository: GamesRepository by lazy { MyApplication.instance.gamesRepository }

    /**
     * Only used to label the exception recorded when loading tabs fails.
     */
    abstract val crashlyticsTabName: String
    abstract protected val filterUserEntityTabs: Boolean

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = CrFragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Rearmed so that the first selection on the recreated view is not saved or reported.
        ignoreTabsListener = true
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initTopButtons()

        initTabsLayout()
        registerTabLayoutListeners()

        observeViewModels()

        maskFullStoryElements()
    }

    /**
     * Called only for user-driven selections, after the first callback has been swallowed.
     */
    private fun updateLastUsedTab(tabType: String, tabName: CharSequence?) {
        // save last used tab
        PreferencesHelpers.setStringSetting(
            requireContext(),
            R.string.pref_key_other_home_tab_key,
            tabType
        )

        // send analytics event
        tabName?.let {
            // Analytics run only when the tab has a title; the preference and the games click are
            // recorded even without one.
            analyticsManager.clickedHomeTab(it)
            // A session count of 0 or 1 also sends the first-session click event.
            if (MyApplication.instance.appUsageTrackerModule.sessionsCount <= 1) {
                analyticsManager.firstSessionAnyClick(
                    AnalyticsManager.FirstSessionClicks.HomeTab(
                        tabName.toString()
                    )
                )
            }
        }

        // register click on a top tab
        val type = when (tabType) {
            "NEAR_ME" -> GameTopTabType.NEAR_ME
            "COUNTRY_TOP" -> GameTopTabType.TOP_STATIONS
            "FAVORITES" -> GameTopTabType.FAVORITES
            "REGIONAL_APP_COUNTRY_TOP" -> GameTopTabType.TOP_STATIONS
            "RECENTS" -> GameTopTabType.RECENTS
            else -> GameTopTabType.CUSTOM
        }
        // Both "COUNTRY_TOP" and "REGIONAL_APP_COUNTRY_TOP" count as TOP_STATIONS, and any key not
        // listed becomes CUSTOM.
        gamesRepository.registerTopTabClick(type)
    }

    private fun showTooltipHomeTab(tab: MainActivityViewModel.UserAction.TooltipHighlightHomeTab) {
        val adapter = tabsPagerAdapter ?: return
        // The lookup order is key (matched case-insensitively), then name, then raw position. If
        // none is set, no tooltip is shown.
        val position = with(tab.type) {
            when {
                tabKey != null -> adapter.findTab { it.type.equals(tabKey, true) }
                tabName != null -> adapter.findTab(HomeAbstractFragmentShowTooltipHomeTabPositionClosure2(this))
                tabPosition != null -> tabPosition
                else -> return
            }
        }

        // -1 means no match. A raw position outside the tab range yields a null tab from getTabAt,
        // so nothing is shown.
        if (position != -1) {
            binding.crHomeTabs.getTabAt(position)?.let { tabLayout ->
                if (binding.crHomeViewPager.currentItem != position) {
                    TooltipUtils.showTooltip(
                        this@HomeAbstractFragment,
                        tab.message,
                        R.drawable.icon_stations_alternative_white,
                        tabLayout.view,
                        tab.preferenceName,
                        {
                            // Runs from the tooltip's action and moves the pager to the
                            // highlighted tab with animation.
                            binding.crHomeViewPager.setCurrentItem(position)
                        }
                    )
                }
            }
        }
    }

    private fun initTopButtons(): MainActivityDynamicHeader {
        val customHeader = binding.dynamicHeader

        customHeader.setOnSearchClickListener {
            activityViewModel.userClickedSearchBar()
        }

        val changeListingType = ChangeListingTypeUseCase(
            requireActivity().application,
            analyticsManager
        )

        // User changes to the listing type go straight to the change use case, which also receives
        // the analytics manager.
        customHeader.getListingType()?.setOnListTypeSelected { changeListingType(it) }

        val lastListingType = GetListingTypeUseCase(requireActivity().application)
        // The when expression must handle every ListingType, so adding a value breaks compilation
        // here.
        val isListingTypeGrid = when (lastListingType) {
            ListingType.LIST -> false
            ListingType.GRID -> true
        }

        // Do not notify listener as this is the initial state
        customHeader.getListingType()?.setListType(isListingTypeGrid, false)

        return customHeader
    }

    private fun initTabsLayout() {
        // childFragmentManager and the fragment's lifecycle scope the page fragments to this
        // fragment.
        tabsPagerAdapter = HomeTabsPagerAdapter(childFragmentManager, lifecycle)
        // Dropping the adapter with the view lets later callbacks from the old view find null
        // instead of a stale adapter.
        observeOnDestroyView {
            tabsPagerAdapter = null
        }
        binding.crHomeViewPager.adapter = tabsPagerAdapter

        // With autoRefresh set to true, titles are rebuilt when the adapter's data changes, and a
        // missing title shows as empty text.
        TabLayoutMediator(
            binding.crHomeTabs, binding.crHomeViewPager, true
        ) { tab: TabLayout.Tab, position: Int ->
            tab.text = tabsPagerAdapter?.getItemTitle(position) ?: ""
        }.attach()
    }

    private fun observeViewModels() {
        viewModel.remoteTabs.observe(viewLifecycleOwner) { request ->
            when (request) {
                AppAsyncRequest.Loading -> {
                    binding.tvError.visibility = View.GONE
                    binding.emptyContentShadow.visibility = View.VISIBLE
                    binding.crHomeProgress.visibility = View.VISIBLE
                    // INVISIBLE rather than GONE keeps the tab area's layout space while the
                    // spinner shows.
                    binding.crHomeTabsContainer.visibility = View.INVISIBLE
                }

                is AppAsyncRequest.Success -> {
                    // The adapter must hold the new tabs before any position lookup below.
                    tabsPagerAdapter?.updateTabs(request.data)

                    // A pending deeplink replaces both the last-used restore and the tooltip for
                    // this load.
                    if (deeplinkSelectTab == null) {
                        selectLastUsedTab()
                        verifyTooltip()
                    } else {
                        verifyDeeplinkSelection()
                    }

                    binding.tvError.visibility = View.GONE
                    binding.emptyContentShadow.visibility = View.GONE
                    binding.crHomeProgress.visibility = View.GONE
                    binding.crHomeTabsContainer.visibility = View.VISIBLE
                }

                is AppAsyncRequest.Failed -> {
                    // The tabs container is left in whatever state it had, so tabs from an earlier
                    // successful load can stay visible behind the error.
                    binding.crHomeProgress.visibility = View.GONE
                    binding.emptyContentShadow.visibility = View.VISIBLE
                    binding.tvError.text = getString(R.string.TRANS_NETWORK_ERROR)
                    binding.tvError.visibility = View.VISIBLE

                    // log to crashlytics
                    val exception = RuntimeException(
                        "Unexpected error loading tabs ($crashlyticsTabName)",
                        request.throwable
                    )
                    // Recorded as a non-fatal report that wraps the original throwable.
                    FirebaseCrashlytics.getInstance().recordException(exception)
                }
            }
        }

        activityViewModel.userActions.observe(viewLifecycleOwner) { action ->
            when (action) {
                MainActivityViewModel.UserAction.ClickedSearchBar,
                is MainActivityViewModel.UserAction.ClickedItem -> {
                    // Not handled here
                }

                is MainActivityViewModel.UserAction.DeeplinkSelectHomeTab -> {
                    // If tabs are not loaded yet, verifyDeeplinkSelection returns early and the
                    // deeplink waits for the next successful load.
                    deeplinkSelectTab = action
                    verifyDeeplinkSelection()
                }

                is MainActivityViewModel.UserAction.TooltipHighlightHomeTab -> {
                    tooltipHighlightTab = action
                    verifyTooltip()
                }
            }
        }
    }

    private fun registerTabLayoutListeners() {
        binding.crHomeTabs.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab also clears the ignore flag.
                if (tab == null || ignoreTabsListener) {
                    ignoreTabsListener = false
                    return
                }
                val tabType = tabsPagerAdapter?.getTabType(tab.position)
                if (tabType != null) {
                    val tabName = tab.getText()
                    updateLastUsedTab(tabType, tabName)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    private fun selectLastUsedTab() {
        val adapter = tabsPagerAdapter ?: return

        val lastTabKey = PreferencesHelpers.getStringSetting(
            requireActivity().application,
            R.string.pref_key_other_home_tab_key,
            null
        )

        // Example: if the saved key matches no current tab, findTabWithType gives -1 and the range
        // check below falls back to position 0.
        var position = if (lastTabKey != null) {
            // select the tab saved in preferences
            adapter.findTabWithType(lastTabKey)
        } else {
            // nothing saved yet, select the first Non-User tab
            adapter.findFirstNonUserTab()
        }

        // in case we couldn't find the tab, select first tab by default
        if (position !in 0..<adapter.getItemCount()) {
            position = 0
        }

        // only change tab if required
        if (binding.crHomeViewPager.currentItem != position) {
            // Jumps without smooth scrolling, and only when the page actually differs.
            binding.crHomeViewPager.setCurrentItem(position, false)
        }
    }

    private fun verifyDeeplinkSelection() {
        val deeplinkData = deeplinkSelectTab ?: return
        val adapter = tabsPagerAdapter ?: return
        // Returning here keeps the deeplink pending until tabs exist.
        if (adapter.getItemCount() <= 0) return

        // With no key, the lookup tries "REGIONAL_APP_COUNTRY_TOP" and then "COUNTRY_TOP". If
        // neither exists, position stays -1 and no page change happens.
        val position = if (deeplinkData.tabKey == null) {
            // no tab key given, go to the regional top stations tab
            var index = adapter.findTabWithType("REGIONAL_APP_COUNTRY_TOP")
            if (index == -1) {
                // we couldn't find the regional tab, go to the country top stations
                index = adapter.findTabWithType("COUNTRY_TOP")
            }
            index
        } else {
            adapter.findTabWithType(deeplinkData.tabKey)
        }

        if (position != -1) {
            binding.crHomeViewPager.setCurrentItem(position)
        }

        // consume deeplink
        deeplinkSelectTab = null
    }

    private fun verifyTooltip() {
        val tooltipData = tooltipHighlightTab ?: return
        showTooltipHomeTab(tooltipData)
    }

    private fun maskFullStoryElements() {
        // Exempts the tab bar from FullStory's masking.
        FSWrapper.unmask(binding.crHomeTabs)
    }
}
