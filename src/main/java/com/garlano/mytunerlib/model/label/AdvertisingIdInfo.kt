/*
 * Labeled item whose label is one decoded constant, computed lazily on first use and shared by
 * every instance, and whose subtitle is the given name.
 */
package com.garlano.mytunerlib.model.label

import com.garlano.mytunerlib.codec.StringCodec

data class AdvertisingIdInfo(
    private val name: String,
    private val editable: Boolean
) : LabeledItem() {
    override fun getLabel(): String = defaultKey
    override fun getSubtitle(): String = name

    override fun toString(): String = super.toString()

    companion object {
        private val defaultKey: String by lazy { StringCodec.decode("favorites_edit_type_tv") }
    }
}
