/*
 * Predicate that matches home tabs to a tooltip's highlighted tab by name prefix.
 */
package com.tordato.countryradios.screens.home

import com.garlano.ituner.repositories.hometabs.HomeTabInfo
import com.tordato.countryradios.screens.common.tooltips.parsing.TooltipData

class HomeAbstractFragmentShowTooltipHomeTabPositionClosure2(
    private val type: TooltipData.HighlightHomeTab
) : (HomeTabInfo) -> Boolean {
    override fun invoke(info: HomeTabInfo): Boolean {
        // A null tab name matches no tab; otherwise case is ignored, so "top" matches "Top
        // Stations".
        return info.name.startsWith(type.tabName ?: return false, true)
    }
}
