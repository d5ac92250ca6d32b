package com.garlano.mytunerlib.calendar.payload

import android.util.Base64
import com.garlano.mytunerlib.codec.StringCodec
import com.garlano.mytunerlib.core.data.codec.keys.KeyBundle
import com.garlano.mytunerlib.core3.ResultPair
import com.garlano.mytunerlib.common.text.encoding.hex.HexEncoder
import com.garlano.mytunerlib.calendar.keys.EncryptionConfig
import com.garlano.mytunerlib.permissions.CipherUtils
import com.garlano.mytunerlib.platform.services.encoding.RequestHandler
import com.google.gson.JsonObject
import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import java.util.zip.GZIPOutputStream
import javax.crypto.Cipher
import javax.crypto.KeyGenerator

/**
 * Builds encrypted request bodies.
 *
 * Handles two operations:
 *
 * 1. **Build the event payload** — assemble + serialize the event
 *    JSON object.
 * 2. **Build encrypted body** — envelope the payload using a symmetric key
 *    wrapped with the public key, returning a [KeyBundle] ready for remote
 *    transport.
 */
object CalendarPayloadBuilder {

    // ── Public payload construction ───────────────────────────────────────────

    /**
     * Builds the JSON payload for an event.
     *
     * @param extraCancel value stored under the first key
     * @param duration    first path segment
     * @param durationId  second path segment
     * @param eventId     Base64-encoded event identifier
     * @param extraObject additional key-value metadata for the event object
     * @return JSON string
     */
    fun buildJsonPayload(
        extraCancel: String,
        duration: String,
        durationId: String,
        eventId: String,
        extraObject: Map<String, String>,
    ): String {
        val extraObjectDuration = "/$duration/$durationId"

        return JsonObject().apply {
            addProperty(StringCodec.decode("extra_cancel"), extraCancel)
            addProperty(StringCodec.decode("event_id"), eventId)
            addProperty(StringCodec.decode("extra_object_duration"), extraObjectDuration)
            add(StringCodec.decode("extra_object_id"), JsonObject().apply {
                extraObject.forEach { (key, value) -> addProperty(key, value) }
            })
        }.toString()
    }

    // ── Encrypted body construction ─────────────────────────────────────────

    /**
     * Builds an authenticated, encrypted request body.
     *
     * @param encryption crypto config
     * @param obfuscation request handler
     * @param extraCancel value stored under the first key
     * @param duration first path segment
     * @param durationId second path segment
     * @param eventId event identifier
     * @param extraObject additional metadata fields
     * @return [KeyBundle] containing `(requestHeaders, compressedBodyBase64, sessionKey)`
     */
    fun buildEncryptedPayload(
        encryption: EncryptionConfig,
        obfuscation: RequestHandler,
        extraCancel: String,
        duration: String,
        durationId: String,
        eventId: String,
        extraObject: Map<String, String>,
    ): KeyBundle {
        val eventIdBase64 = Base64.encodeToString(
            eventId.toByteArray(),
            Base64.NO_WRAP
        )
        val jsonBody = buildJsonPayload(extraCancel, duration, durationId, eventIdBase64, extraObject)

        // Generate a fresh symmetric session key
        val keyGen = KeyGenerator.getInstance(encryption.keyAlgorithm())
            .apply { init(encryption.keySize(), SecureRandom()) }
        val aesKey = keyGen.generateKey()

        // Wrap the session key with the public key
        val publicKeyBytes = encryption.publicKey()
        val encryptedAesKey = KeyFactory.getInstance(encryption.keyFactoryAlgorithm())
            .generatePublic(X509EncodedKeySpec(publicKeyBytes))
            .let { pubKey ->
                CipherUtils.process(
                    Cipher.ENCRYPT_MODE,
                    pubKey,
                    aesKey.encoded,
                    encryption.cipherTransform()
                )
            }

        val wrappedAesKeyB64 = Base64.encodeToString(encryptedAesKey, Base64.NO_WRAP)

        // Encrypt the request body with the session key
        val encryptedBodyBase64 = CipherUtils.process(
            Cipher.ENCRYPT_MODE,
            aesKey,
            jsonBody.toByteArray(),
            aesKey.algorithm
        ).let { Base64.encodeToString(it, Base64.NO_WRAP) }

        val bodyJsonObject = JsonObject().apply {
            addProperty(StringCodec.decode("extra_calendar"), wrappedAesKeyB64)
            addProperty(StringCodec.decode("event_id"), encryptedBodyBase64)
        }.toString()

        val decodedBytes = bodyJsonObject.toByteArray()
        if (decodedBytes.isEmpty()) throw IllegalArgumentException()

        val encryptedBody = ByteArrayOutputStream().let { baos ->
            GZIPOutputStream(baos).use { gzip ->
                gzip.write(decodedBytes)
            }
            Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP)
        }

        val digestAlg = encryption.digestAlgorithm()
        val alphanumeric = ('a'..'f') + ('0'..'9')
        val suffixRandom = SecureRandom()
        val rawSuffix = buildString {
            repeat(8) {
                append(alphanumeric[suffixRandom.nextInt(alphanumeric.size - 1)])
            }
        }
        val countryTopValue = run {
            val rawIdx = rawSuffix.toByteArray()
            val matched = rawIdx.filter { it % 3 == 0 }
            // Salt: the bytes divisible by 3, or bytes 0 and 2 when fewer than two match
            val seed = if (matched.size >= 2) matched.toByteArray() else byteArrayOf(rawIdx[0], rawIdx[2])
            MessageDigest.getInstance(digestAlg).digest(seed + encryptedBody.toByteArray())
                .let { HexEncoder.encode(it).lowercase() }
                .split("").filter { it.isNotEmpty() }
                .drop(8)
                .joinToString("")
        }.let { ResultPair(rawSuffix, it) }

        val headerAuth = mapOf(
            StringCodec.decode("current_time") to StringCodec.decode("custom_radio"),
            StringCodec.decode("country_top") to countryTopValue.first,
        )
        return KeyBundle(headerAuth, encryptedBody, aesKey)
    }
}
