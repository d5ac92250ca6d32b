package com.zalrobex.sdk.core.domain.api.serializer

import com.google.gson.Gson
import com.google.gson.JsonSerializer
import com.zalrobex.weplansdk.SerializerProvider

/** Builds the serializer of a KPI's records: the KPI's own, else Gson's form of the record. */
class CustomKpiSerializerProvider<DATA> private constructor(private val provider: SerializerProvider<*, DATA>) {

    fun build(): JsonSerializer<DATA> =
        provider.getSerializer() ?: JsonSerializer { src, _, _ -> gson.toJsonTree(src) }

    companion object {
        private val gson = Gson()

        fun <DATA> create(provider: SerializerProvider<*, DATA>) = CustomKpiSerializerProvider(provider)
    }
}
