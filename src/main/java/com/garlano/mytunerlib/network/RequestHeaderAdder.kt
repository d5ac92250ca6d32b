/*
 * Adds a header through Request.Builder.addHeader, which keeps existing values under the same name
 * instead of replacing them.
 */
package com.garlano.mytunerlib.network

import okhttp3.Request

object RequestHeaderAdder : (Request.Builder, String, String) -> Unit {
    override fun invoke(builder: Request.Builder, name: String, value: String) {
        builder.addHeader(name, value)
    }
}
