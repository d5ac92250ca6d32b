/*
 * Joins the store's idKey to itself: idKey "a" gives "a_a".
 */
package com.garlano.mytunerlib.lazyvalues.keys

internal class CompositeKeyProvider(private val source: PreferenceStore) : () -> String {
    override fun invoke(): String = source.idKey + "_" + source.idKey
}
