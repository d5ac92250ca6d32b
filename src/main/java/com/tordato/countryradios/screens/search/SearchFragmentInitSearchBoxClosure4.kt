/*
 * Shows the soft keyboard for the given search field when run as a coroutine; the scope argument
 * is unused.
 */
package com.tordato.countryradios.screens.search

import android.widget.EditText

import com.garlano.android.showKeyboard

import kotlinx.coroutines.CoroutineScope

class SearchFragmentInitSearchBoxClosure4(
    private val etSearch: EditText
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        etSearch.showKeyboard()
    }
}
