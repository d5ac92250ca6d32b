/*
 * Returns an empty set for any list, ignoring its contents.
 */
package com.garlano.mytunerlib.sync

internal data object EmptySetProvider : (List<*>) -> Set<Nothing> {
    override fun invoke(list: List<*>): Set<Nothing> = emptySet()
}
