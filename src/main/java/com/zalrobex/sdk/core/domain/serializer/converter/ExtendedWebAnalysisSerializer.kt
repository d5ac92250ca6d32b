/*
 * Adds an optional bitmap snapshot to web analysis JSON. serialize lets WebAnalysisSerializer
 * write the base fields, then adds "Snapshot" as a Base64 PNG. deserialize builds the base object
 * the same way and wraps it in ExtendedWebAnalysisData, which forwards every WebAnalysis member
 * and decodes the bitmap lazily.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ExtendedWebAnalysis
import com.zalrobex.weplansdk.WebAnalysis
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.io.ByteArrayOutputStream
import java.lang.reflect.Type

class ExtendedWebAnalysisSerializer: ItemSerializer<ExtendedWebAnalysis> {

    companion object {
        private val webAnalysisSerializer = WebAnalysisSerializer()
    }

    private fun encodeBitmap(bitmap: Bitmap): String {
        val outputStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument has no effect. Base64.DEFAULT output contains
        // line breaks, which decoding with flag 0 accepts.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        val bytes: ByteArray = outputStream.toByteArray()
        return Base64.encodeToString(bytes, Base64.DEFAULT)
    }

    override fun deserialize(json: JsonElement?, type: Type, context: JsonDeserializationContext): ExtendedWebAnalysis? {
        // If the base serializer returns null, no wrapper is built and null is returned.
        return webAnalysisSerializer.deserialize(json, type, context)?.let {
            ExtendedWebAnalysisData(it, json as JsonObject)
        }
    }

    override fun serialize(src: ExtendedWebAnalysis?, type: Type, context: JsonSerializationContext): JsonElement? {
        val jsonParent: JsonObject = (webAnalysisSerializer.serialize(src, type, context)) as JsonObject
        // With no snapshot, the "Snapshot" key is simply left out, and reading it back gives null.
        src?.snapshot()?.let {
            jsonParent.addProperty("Snapshot", encodeBitmap(it))
        }

        return jsonParent
    }

    private class ExtendedWebAnalysisData(
        private val analysis: WebAnalysis,
        json: JsonObject
    ): ExtendedWebAnalysis, WebAnalysis by analysis {

        private val snapshotBitmapLazy = lazy {
            json.get("Snapshot")?.asString?.let {
               decodeBase64Bitmap(it)
            }
        }

        private val snapshotBitmap: Bitmap? by snapshotBitmapLazy

        /**
         * Flag 0 is Base64.DEFAULT, matching encodeBitmap. BitmapFactory returns null if the bytes
         * are not a decodable image.
         */
        private fun decodeBase64Bitmap(data: String): Bitmap? {
            val decodedByteArray = Base64.decode(data, 0)
            return BitmapFactory.decodeByteArray(decodedByteArray, 0, decodedByteArray.size)
        }

        override fun snapshot(): Bitmap? {
            return snapshotBitmap
        }
    }


}
