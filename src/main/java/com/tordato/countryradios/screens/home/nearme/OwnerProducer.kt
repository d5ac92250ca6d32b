/*
 * Wraps an owner-producing function so that each call delegates to it and returns whatever it
 * yields.
 */
package com.tordato.countryradios.screens.home.nearme

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
