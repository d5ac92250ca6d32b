/*
 * Labeled item with the given name as subtitle and, as label, a decoded constant computed once on
 * first use and shared by all instances.
 */
package com.garlano.mytunerlib.model.label

import com.garlano.mytunerlib.codec.StringCodec

data class PushTokenKey(
    private val name: String
) : LabeledItem() {
    override fun getLabel(): String = defaultKey
    override fun getSubtitle(): String = name

    override fun toString(): String = super.toString()

    companion object {
        private val defaultKey: String by lazy { StringCodec.decode("os_push_token") }
    }
}
