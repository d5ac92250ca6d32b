/*
 * Lets an error through unless its formatted stack text matches an entry in the comma-separated
 * ignoredErrors setting of ActionSettings.
 */
package com.garlano.mytunerlib.errors

import com.garlano.mytunerlib.common.priority.ActionSettings
import com.garlano.mytunerlib.core.app.error.stack.format.ThrowableFormatter
import com.garlano.mytunerlib.flow2.errors.ErrorHandler

class IgnoredErrorFilter(private val config: ActionSettings) : ErrorHandler {

    // True unless the formatted throwable contains one of the configured entries (case-insensitive)
    override fun handle(e: Throwable): Boolean {
        // A null setting returns true before any formatting. Entries are trimmed and blank ones
        // dropped, so " Timeout, ,IO " gives [Timeout, IO] and ",," gives an empty list.
        val ignoredList = config.ignoredErrors
            ?.split(",")
            ?.map { it.trim() }
            ?.filter { it.isNotBlank() }
            ?: return true

        val stack = e.let(ThrowableFormatter::format)
        // Matching is a substring search, and none() is true for an empty list.
        return ignoredList.none { stack.contains(it, ignoreCase = true) }
    }

}
