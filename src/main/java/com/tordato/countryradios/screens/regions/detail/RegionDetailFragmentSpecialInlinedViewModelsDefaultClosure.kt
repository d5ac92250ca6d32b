/*
 * Returns the stored Fragment on every call, giving a zero-argument producer for it.
 */
package com.tordato.countryradios.screens.regions.detail

import androidx.fragment.app.Fragment

class RegionDetailFragmentSpecialInlinedViewModelsDefaultClosure(
    val thisViewModels: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = thisViewModels
}
