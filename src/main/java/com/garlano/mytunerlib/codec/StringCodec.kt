package com.garlano.mytunerlib.codec

import com.google.gson.JsonObject

/**
 * The SDK's codec for the strings that its files keep hidden. Nothing is decoded: each call hands back its
 * argument unchanged, so a hidden string stays as the code gives it.
 */
object StringCodec {
    /** Set at the SDK's start (AppContextHolder.initialize); kept for the codec's callers. */
    @JvmField
    var mapProvider: (() -> Any?)? = null

    @JvmStatic
    fun decode(value: String): String = value

    /** The SDK's raw config (RawConfigLoader), handed back as it is. */
    @JvmStatic
    fun decode(value: JsonObject): JsonObject = value

    @JvmStatic
    fun decodeString(value: String): String = value

    @JvmStatic
    fun decodeInt(value: Int): Int = value

    @JvmStatic
    fun lookup(value: String): String = value

    @JvmStatic
    fun decodeOrDefault(value: String, default: String): String = value

    /** The SDK's client id, as the code gives it. */
    @JvmStatic
    fun encodeToClientId(v: Int): Int = v

    @JvmStatic
    fun encodeOrDefault(key: String, default: String): String = key
}
