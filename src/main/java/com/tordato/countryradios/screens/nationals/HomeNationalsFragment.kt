/*
 * Reuses the shared home screen, fixing the tab name and turning user-entity tab filtering on.
 */
package com.tordato.countryradios.screens.nationals

import com.tordato.countryradios.screens.home.HomeAbstractFragment

class HomeNationalsFragment : HomeAbstractFragment() {
    override val crashlyticsTabName: String = "Nationals"
    override val filterUserEntityTabs: Boolean = true
}
