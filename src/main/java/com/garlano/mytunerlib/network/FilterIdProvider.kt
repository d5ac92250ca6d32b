/*
 * Supplies whatever StringCodec decodes for the "filter_id" key, which may be null.
 */
package com.garlano.mytunerlib.network

import com.garlano.mytunerlib.codec.StringCodec

object FilterIdProvider : () -> String? {
    override fun invoke(): String? = StringCodec.decode("filter_id")
}
