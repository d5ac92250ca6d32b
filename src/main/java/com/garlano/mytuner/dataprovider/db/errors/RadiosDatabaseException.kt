/*
 * Unchecked exception for radios database failures, with an optional message and cause.
 */
package com.garlano.mytuner.dataprovider.db.errors

class RadiosDatabaseException(cause: String? = null, child: Throwable? = null) : RuntimeException(cause, child)
