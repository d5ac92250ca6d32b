/*
 * Callback that navigates up from the fragment when there is saved instance state (a restored
 * view), and otherwise starts observing the view model.
 */
package com.tordato.countryradios.fragments

import android.os.Bundle
import androidx.navigation.fragment.findNavController

class SearchResultsFullFragmentOnViewCreatedInvokeSuspendInlinedWithCreatedClosure2x1(
    private val savedInstanceState: Bundle?,
    private val fragment: SearchResultsFullFragment,
) : Function0<Unit> {
    override fun invoke() {
        if (savedInstanceState != null) {
            fragment.findNavController()
                .navigateUp()
        } else {
            fragment.observeViewModel()
        }
    }
}
