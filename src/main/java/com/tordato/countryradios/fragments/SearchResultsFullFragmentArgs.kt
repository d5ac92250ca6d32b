/*
 * Reads the contentType navigation argument out of a Bundle into a data class, using 0 when the
 * key is absent.
 */
package com.tordato.countryradios.fragments

import android.os.Bundle

data class SearchResultsFullFragmentArgs(
    val contentType: Int = 0
) {
    companion object {
        fun fromBundle(bundle: Bundle): SearchResultsFullFragmentArgs {
            bundle.classLoader = SearchResultsFullFragmentArgs::class.java.classLoader
            val __contentType : Int
            if (bundle.containsKey("contentType")) {
                __contentType = bundle.getInt("contentType")
            } else {
                // A missing key gives 0, the same as the constructor default.
                __contentType = 0
            }
            return SearchResultsFullFragmentArgs(__contentType)
        }
    }
}
