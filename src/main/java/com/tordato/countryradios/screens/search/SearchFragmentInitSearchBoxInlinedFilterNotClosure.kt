/*
 * Passes through a nullable text flow, re-emitting each non-null, non-blank value unchanged and in
 * order as non-null CharSequence. Nothing runs until this flow is collected.
 */
package com.tordato.countryradios.screens.search

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SearchFragmentInitSearchBoxInlinedFilterNotClosure(private val flow: Flow<CharSequence?>) :
    Flow<CharSequence> {

    override suspend fun collect(collector: FlowCollector<CharSequence>) {
        flow.collect(object : FlowCollector<CharSequence?> {
            // Null and blank queries are dropped
            override suspend fun emit(value: CharSequence?) {
                // Whitespace-only input such as "  " counts as blank and is dropped.
                if (value != null && !value.isBlank()) {
                    collector.emit(value)
                }
            }
        })
    }
}
