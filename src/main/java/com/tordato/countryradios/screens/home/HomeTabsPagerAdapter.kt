/*
 * Feeds a ViewPager2 with one fragment per HomeTabInfo: fixed fragments for the NEAR_ME, FAVORITES
 * and RECENTS types and a HomeTabItemFragment for any other type. updateTabs replaces the whole
 * list and notifies the pager. Item ids come from the hash of each tab's type, so containsItem
 * lets the pager keep or drop saved fragments when the list changes. The lookup helpers return -1
 * when no list is set or no tab matches.
 */
package com.tordato.countryradios.screens.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.garlano.ituner.repositories.hometabs.HomeTabInfo
import com.tordato.countryradios.screens.home.favorites.HomeFavoritesFragment
import com.tordato.countryradios.screens.home.nearme.NearMeFragment
import com.tordato.countryradios.screens.home.recents.HomeRecentsFragment
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemFragment

class HomeTabsPagerAdapter(
    manager: FragmentManager, lifecycle: Lifecycle
) : FragmentStateAdapter(manager, lifecycle) {

    /**
     * Stays null until a list is assigned; the item count is then 0, so the pager asks for no
     * fragments.
     */
    var tabsData: List<HomeTabInfo>? = null

    override fun getItemCount(): Int {
        return tabsData?.size ?: 0
    }

    override fun createFragment(position: Int): Fragment {
        val type = tabsData!![position].type

        return when (type) {
            "NEAR_ME" -> NearMeFragment()
            "FAVORITES" -> HomeFavoritesFragment()
            "RECENTS" -> HomeRecentsFragment()
            else -> HomeTabItemFragment.newInstance(type)
        }
    }

    override fun getItemId(position: Int): Long {
        // Because the id comes from the type and not from the position, a tab keeps its id when it
        // moves, e.g. from index 2 to index 0.
        return requireNotNull(tabsData)[position].type.hashCode().toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        val tabs = tabsData
        return tabs?.any { info -> info.type.hashCode().toLong() == itemId } ?: false
    }

    fun getItemTitle(position: Int): CharSequence {
        val tabs = tabsData
        return tabs?.get(position)?.name ?: ""
    }

    fun updateTabs(tabsData: List<HomeTabInfo>) {
        this.tabsData = tabsData
        this.notifyDataSetChanged()
    }

    fun getTabType(position: Int): String {
        val tabs = tabsData
        return tabs?.get(position)?.type ?: ""
    }

    fun findTab(function: (HomeTabInfo) -> Boolean): Int {
        return tabsData?.indexOfFirst(function) ?: -1
    }

    fun findTabWithType(s: String): Int {
        return tabsData?.indexOfFirst { tabInfo -> tabInfo.type == s } ?: -1
    }

    /**
     * Index of the first tab that is neither FAVORITES nor RECENTS, or -1.
     */
    fun findFirstNonUserTab(): Int {
        return tabsData?.indexOfFirst { info ->
            info.type != "FAVORITES" &&
                    info.type != "RECENTS"
        } ?: -1
    }
}
