/*
 * Concrete HomeAbstractFragment fixing crashlyticsTabName to "Home" and filterUserEntityTabs to
 * false.
 */
package com.tordato.countryradios.screens.home

class HomeLegacyFragment : HomeAbstractFragment() {
    override val crashlyticsTabName get() = "Home"
    override val filterUserEntityTabs get() = false
}
