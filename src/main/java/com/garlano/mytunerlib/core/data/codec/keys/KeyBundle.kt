package com.garlano.mytunerlib.core.data.codec.keys

import javax.crypto.SecretKey

/**
 * An encrypted request as CalendarPayloadBuilder builds it: its headers, its compressed body and the session key,
 * with which GzipDecryptor opens the server's answer.
 */
class KeyBundle(val requestHeaders: Map<String, String>, val compressedBodyBase64: String, val key: SecretKey)
