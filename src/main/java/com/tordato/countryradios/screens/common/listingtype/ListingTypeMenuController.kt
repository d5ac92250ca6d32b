/*
 * Keeps a pair of list and grid menu items in sync. A tap on either item swaps both icons so that
 * the chosen layout shows as selected, then tells the registered listener, passing true for grid
 * and false for list. updateState only repaints the icons, so it can apply a stored choice without
 * firing the listener.
 */
package com.tordato.countryradios.screens.common.listingtype

import android.view.MenuItem
import radios.de.honduras.gratis.R

class ListingTypeMenuController(val useListAction: MenuItem, val useGridAction: MenuItem) {

    var onListTypeChanged: OnListTypeChanged? = null

    init {
        useListAction.setOnMenuItemClickListener {
            changeState(false)
            // Returning true marks the click as consumed.
            true
        }
        useGridAction.setOnMenuItemClickListener {
            changeState(true)
            true
        }
    }


    fun setChangedListener(onListTypeChanged: OnListTypeChanged?) {
        this.onListTypeChanged = onListTypeChanged
    }

    fun updateState(isGrid: Boolean) {
        updateIcons(isGrid)
    }

    fun changeState(isGrid: Boolean) {
        updateIcons(isGrid)
        onListTypeChanged?.onTypeChanged(isGrid)
    }

    fun updateIcons(isGrid: Boolean) {
        if (isGrid) {
            useListAction.setIcon(R.drawable.icon_listing_type_list_unselected_alternative)
            useGridAction.setIcon(R.drawable.icon_listing_type_grid_selected_alternative)
        } else {
            useListAction.setIcon(R.drawable.icon_listing_type_list_selected_alternative)
            useGridAction.setIcon(R.drawable.icon_listing_type_grid_unselected_alternative)
        }
    }

    fun interface OnListTypeChanged {
        fun onTypeChanged(isGrid: Boolean)
    }
}
