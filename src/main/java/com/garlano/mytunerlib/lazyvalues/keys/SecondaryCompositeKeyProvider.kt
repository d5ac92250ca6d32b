/*
 * Joins the store's nameKey to itself: nameKey "b" gives "b_b".
 */
package com.garlano.mytunerlib.lazyvalues.keys

internal class SecondaryCompositeKeyProvider(private val source: PreferenceStore) : () -> String {
    override fun invoke(): String = source.nameKey + "_" + source.nameKey
}
