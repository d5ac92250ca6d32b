package com.garlano.mytunerlib.base.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Creates a [Gson] that serializes `null` values as explicit JSON nulls.
 */
object GsonWithNulls : () -> Gson {
    override fun invoke(): Gson =
        GsonBuilder()
            .serializeNulls()
            .create()
}
