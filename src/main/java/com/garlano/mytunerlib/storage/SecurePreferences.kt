/*
 * Wraps a SharedPreferences so that entries are looked up through a PbeCipher built from the
 * package name and a lazily resolved value from PrefsNameResolver. Every read encrypts the plain
 * key to find the stored entry, decrypts the stored string, and the typed getters parse that text.
 * Edits go through EncryptedEditor with the same cipher and resolved value, so reads and writes
 * stay in step. Listeners are registered straight on the delegate, so callbacks receive the
 * delegate's own keys.
 */
package com.garlano.mytunerlib.storage

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Base64
import com.garlano.mytunerlib.core.common.PbeCipher
import com.garlano.mytunerlib.util.PrefsNameResolver

class SecurePreferences(
    private val delegate: SharedPreferences,
    private val prefsName: String,
    private val context: Context
) : SharedPreferences {
    /**
     * Resolved on first use rather than at construction, then reused for every encrypt and
     * decrypt.
     */
    private val lazyKey = lazy {
        PrefsNameResolver.resolve(context, prefsName)
    }
    /**
     * The Base64 flag for the cipher is chosen once, at construction, from the API level.
     */
    private val keyCipher = PbeCipher(context.packageName, getCipherMode(this))

    override fun contains(key: String): Boolean =
        delegate.contains(keyCipher.encrypt(lazyKey.value, key))

    override fun edit(): SharedPreferences.Editor =
        EncryptedEditor(delegate.edit(), keyCipher, lazyKey.value)

    override fun getAll(): MutableMap<String, *> =
        throw NotImplementedError()

    fun getDecryptedString(key: String, defValue: String?): String? {
        val keyId = keyCipher.encrypt(lazyKey.value, key)
        // A missing entry returns defValue without any decryption.
        val encodedPref = delegate.getString(keyId, null) ?: return defValue
        return keyCipher.decrypt(lazyKey.value, encodedPref).let { decodedPref ->
            // A stored "null" is cleaned up and reported as null, not as the default
            if (decodedPref == "null") {
                // commit writes synchronously, so the entry is gone before null is returned.
                delegate.edit().remove(keyId).commit()
                null
            } else {
                decodedPref
            }
        }
    }

    /**
     * The default goes in as text, so a missing key parses back to itself: getInt(k, 5) with no
     * entry gets "5" and returns 5; a stored "null" gives null, so the Elvis falls back to
     * defValue.
     */
    override fun getBoolean(key: String, defValue: Boolean): Boolean =
        getDecryptedString(key, defValue.toString())?.toBoolean() ?: defValue

    /**
     * Stored text that does not parse as a number makes toFloat, toInt or toLong throw instead of
     * returning defValue.
     */
    override fun getFloat(key: String, defValue: Float): Float =
        getDecryptedString(key, defValue.toString())?.toFloat() ?: defValue

    override fun getInt(key: String, defValue: Int): Int =
        getDecryptedString(key, defValue.toString())?.toInt() ?: defValue

    override fun getLong(key: String, defValue: Long): Long =
        getDecryptedString(key, defValue.toString())?.toLong() ?: defValue

    override fun getString(key: String, defValue: String?): String? =
        getDecryptedString(key, defValue)

    override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? =
        throw NotImplementedError()

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) =
        delegate.registerOnSharedPreferenceChangeListener(listener)

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) =
        delegate.unregisterOnSharedPreferenceChangeListener(listener)

    companion object {
        // Cipher flags depend on the API level: up to API 23 inclusive, NO_WRAP is used
        private fun getCipherMode(securePreferences: SecurePreferences): Int =
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                Base64.NO_WRAP
            } else {
                Base64.DEFAULT
            }
    }
}
