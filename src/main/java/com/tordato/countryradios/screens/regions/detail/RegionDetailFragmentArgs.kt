/*
 * Rebuilds the region id and name from a navigation Bundle. It throws IllegalArgumentException
 * when either key is absent or the name is null, so a returned instance always carries both
 * values.
 */
package com.tordato.countryradios.screens.regions.detail

import android.os.Bundle

data class RegionDetailFragmentArgs(
    val argRegionId: Long,
    val argRegionName: String
) {
    @Suppress("DEPRECATION")
    companion object {
        fun fromBundle(bundle: Bundle): RegionDetailFragmentArgs {
            // The class loader is set before any key is read so the Bundle can unparcel its
            // contents with this app's classes.
            bundle.classLoader = RegionDetailFragmentArgs::class.java.classLoader
            val argRegionId: Long
            if (bundle.containsKey("argRegionId")) {
                argRegionId = bundle.getLong("argRegionId")
            } else {
                throw IllegalArgumentException("Required argument \"argRegionId\" is missing and does not have an android:defaultValue")
            }
            val argRegionName: String?
            if (bundle.containsKey("argRegionName")) {
                argRegionName = bundle.getString("argRegionName")
                // A present key can still map to null, so that case is rejected on its own.
                if (argRegionName == null) {
                    throw IllegalArgumentException("Argument \"argRegionName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"argRegionName\" is missing and does not have an android:defaultValue")
            }
            return RegionDetailFragmentArgs(argRegionId, argRegionName)
        }
    }
}
