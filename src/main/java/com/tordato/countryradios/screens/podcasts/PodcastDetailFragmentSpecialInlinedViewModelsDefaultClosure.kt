/*
 * Returns the same captured Fragment each time it is invoked.
 */
package com.tordato.countryradios.screens.podcasts

import androidx.fragment.app.Fragment

class PodcastDetailFragmentSpecialInlinedViewModelsDefaultClosure(val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment = fragment
}
