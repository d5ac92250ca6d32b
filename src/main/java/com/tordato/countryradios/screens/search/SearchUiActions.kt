/*
 * Defines a closed set of search screen actions, each a data class carrying its payload.
 */
package com.tordato.countryradios.screens.search

import com.garlano.mytuner.dataprovider.db.objects.UserSelectable

sealed class SearchUiActions {
    data class ShowMoreResults(val contentType: Int) : SearchUiActions()
    data class SelectedListItem(val item: UserSelectable) : SearchUiActions()
}
