package com.garlano.coreprovider.billing

import kotlinx.coroutines.CoroutineScope

// Queries the already purchased items once billing setup has finished
internal class BillingModuleImplOnBillingInitializedOnBillingSetupFinishedClosure1x1(
    private val impl: BillingModuleImpl
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        impl.queryPurchasedItems()
    }
}
