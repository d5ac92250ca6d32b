/*
 * Supplies creation extras for an activity-scoped ViewModel and prefers the caller's producer when
 * one is given.
 */
package com.tordato.countryradios.screens.home.tabitem

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The activity is read only when no producer is given, so only then can a detached
        // fragment throw.
        val extrasProducer0 = this.extrasProducer
        // Falls back to the activity's default extras.
        return extrasProducer0?.invoke() ?: this.fragment.requireActivity().defaultViewModelCreationExtras
    }
}
