/*
 * Supplies ViewModel creation extras: a given producer wins when non-null, otherwise the host
 * activity's defaults are used; requireActivity throws if the fragment is detached.
 */
package com.tordato.countryradios.screens.home.nearme

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: fragment.requireActivity().defaultViewModelCreationExtras
}
