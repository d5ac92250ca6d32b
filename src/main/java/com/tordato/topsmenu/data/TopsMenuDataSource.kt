/*
 * Contract for passing four consent flags in one changeConsent call.
 */
package com.tordato.topsmenu.data

interface TopsMenuDataSource {
    fun changeConsent(
        ad: Boolean,
        analytics: Boolean,
        userProcessedFlow: Boolean,
        performanceConsent: Boolean
    )
}
