/*
 * Two presentation modes; the preference stores GRID as true and LIST as false.
 */
package com.tordato.countryradios.screens.common.usecases.listingtype

enum class ListingType {
    LIST,
    GRID
}
