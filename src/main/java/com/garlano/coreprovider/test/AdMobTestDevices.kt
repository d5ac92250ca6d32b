/*
 * Reads the device's ANDROID_ID through the content resolver, hashes it with MD5 into an uppercase
 * hex string, and wraps it in a one-element list. The list is empty whenever a step yields null.
 * getTestDevices itself returns an empty list without reading the context.
 */
package com.garlano.coreprovider.test

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object AdMobTestDevices {

    private var devices: List<String>? = null

    fun getTestDevices(context: Context): List<String> {
        return emptyList()
    }

    private fun getList(context: Context): List<String> {
        // Null from the chain (no resolver, no ANDROID_ID, or an MD5 failure) becomes an empty
        // list rather than a list holding null.
        val hashedId = getHashedTestDeviceId(context) ?: return emptyList()
        return listOf(hashedId)
    }

    private fun getHashedTestDeviceId(context: Context): String? {
        val cr = context.contentResolver ?: return null
        @SuppressLint("HardwareIds")
        val id: String? = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID)
        if (id == null) {
            return null
        }
        return md5(id)
    }

    private fun md5(s: String): String? {
        // Up to three attempts (i = 0, 1, 2); only NoSuchAlgorithmException leads to another
        // attempt, while ArithmeticException ends at once with null.
        for (i in 0..2) {
            try {
                // Create MD5 Hash
                val digest = MessageDigest.getInstance("MD5")
                digest.update(s.toByteArray())
                val messageDigest = digest.digest()

                // Create Hex String
                val hexString = StringBuilder()
                // Signum 1 reads the 16 digest bytes as a non-negative number, so a first byte of
                // 0x80 or more cannot make it negative. %032X then left-pads with zeros to 32
                // uppercase hex digits, so a digest starting with zero bytes keeps its full width.
                val hash = BigInteger(1, messageDigest)
                // Create the hex string
                hexString.append(String.format("%032X", hash))
                return hexString.toString()

            } catch (e: NoSuchAlgorithmException) {
                // Retry
                continue
            } catch (e: ArithmeticException) {
                // This should never happen
                e.printStackTrace()
                return null
            }
        }
        // Reached only after all three attempts threw NoSuchAlgorithmException; the exception is
        // printed, not thrown, and the caller gets null.
        RuntimeException("Unable to calculate MD5").printStackTrace()
        return null
    }

}
