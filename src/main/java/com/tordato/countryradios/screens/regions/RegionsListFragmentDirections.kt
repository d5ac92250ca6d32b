/*
 * Builds the navigation action from the regions list to the region detail screen, carrying the
 * chosen region's id and name as arguments.
 */
package com.tordato.countryradios.screens.regions

import android.os.Bundle
import androidx.navigation.NavDirections
import radios.de.honduras.gratis.R

class RegionsListFragmentDirections {
    data class ActionToRegionDetailFragment(val argRegionId: Long, val argRegionName: String) : NavDirections {
        override val actionId: Int = R.id.action_to_regionDetailFragment

        /**
         * A new Bundle is built on each read, and its keys are the exact strings a receiver must
         * look up.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putLong("argRegionId", this.argRegionId)
                result.putString("argRegionName", this.argRegionName)
                return result
            }
    }

    companion object {
        fun actionToRegionDetailFragment(argRegionId: Long, argRegionName: String): NavDirections
                = ActionToRegionDetailFragment(argRegionId, argRegionName)
    }
}
