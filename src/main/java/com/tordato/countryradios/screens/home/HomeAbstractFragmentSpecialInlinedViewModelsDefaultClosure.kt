/*
 * Hands back the fragment it was built with on every call.
 */
package com.tordato.countryradios.screens.home

import androidx.fragment.app.Fragment

class HomeAbstractFragmentSpecialInlinedViewModelsDefaultClosure(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
