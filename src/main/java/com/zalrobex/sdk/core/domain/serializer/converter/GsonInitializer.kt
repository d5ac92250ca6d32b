/*
 * Supplies a Gson from GsonFactory built with an empty list, as a shared function object that a
 * Kotlin lazy delegate can call.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.weplansdk.GsonFactory
import com.google.gson.Gson

internal class GsonInitializer private constructor() : () -> Gson {
    companion object {
        val instance = GsonInitializer()
    }

    override operator fun invoke() =
        GsonFactory.getGson(emptyList())
}
