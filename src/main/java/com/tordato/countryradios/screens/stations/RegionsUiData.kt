/*
 * Holds the regions, a hasStates flag and the index of the region to select.
 */
package com.tordato.countryradios.screens.stations

import com.garlano.ituner.repositories.model.RegionData

data class RegionsUiData(
        val hasStates: Boolean,
        val regions: List<RegionData>,
        val selectedPosition: Int
)
