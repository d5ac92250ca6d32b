/*
 * Returns the fragment it was built with, unchanged, on every call.
 */
package com.tordato.countryradios.screens.home.tabitem

import androidx.fragment.app.Fragment

internal class FragmentProvider(private val viewModelsFragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = this.viewModelsFragment
}
