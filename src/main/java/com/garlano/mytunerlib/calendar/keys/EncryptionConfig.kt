package com.garlano.mytunerlib.calendar.keys

/** How CalendarPayloadBuilder encrypts a request: the server's public key and the algorithms; no file makes one yet. */
interface EncryptionConfig {
    fun keyAlgorithm(): String
    fun keySize(): Int
    fun publicKey(): ByteArray
    fun keyFactoryAlgorithm(): String
    fun cipherTransform(): String
    fun digestAlgorithm(): String
}
