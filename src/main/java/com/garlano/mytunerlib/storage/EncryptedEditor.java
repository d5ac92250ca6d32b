/*
 * Editor that encrypts each key and each value with the shared cipher and salt before passing it
 * to a wrapped editor, so stored entries hold only encrypted strings. Every put goes through
 * putString on the delegate, with numbers and booleans first turned into their string form.
 * Removal encrypts the key the same way, while clear and commit pass straight through. Each
 * mutator returns this wrapper rather than the delegate, so chained calls keep encrypting.
 */
package com.garlano.mytunerlib.storage;

import android.content.SharedPreferences;

import com.garlano.mytunerlib.core.common.PbeCipher;

import java.util.Set;

import kotlin.NotImplementedError;

public final class EncryptedEditor implements SharedPreferences.Editor {
    public final SharedPreferences.Editor delegate;
    public final PbeCipher cipher;
    public final String salt;

    public EncryptedEditor(SharedPreferences.Editor delegate, PbeCipher cipher, String salt) {
        this.delegate = delegate;
        this.cipher = cipher;
        this.salt = salt;
    }

    @Override
    public void apply() {
        throw new NotImplementedError();
    }

    @Override
    public SharedPreferences.Editor clear() {
        // Clears every entry of the underlying preferences, encrypted or not, since the delegate
        // does not tell them apart.
        this.delegate.clear();
        return this;
    }

    @Override
    public boolean commit() {
        // Pending values were encrypted when they were put, so commit only has to flush the
        // delegate.
        return this.delegate.commit();
    }

    @Override
    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        // Primitives are stored as their text form: putInt(k, 42) stores encrypt(salt, "42") under
        // encrypt(salt, k), so a reader must decrypt the string and parse it back.
        String valueString = String.valueOf(value);
        this.delegate.putString(
                this.cipher.encrypt(this.salt, key),
                valueString == null ? null : this.cipher.encrypt(this.salt, valueString)
        );
        return this;
    }

    @Override
    public SharedPreferences.Editor putFloat(String key, float value) {
        String valueString = String.valueOf(value);
        this.delegate.putString(
                this.cipher.encrypt(this.salt, key),
                valueString == null ? null : this.cipher.encrypt(this.salt, valueString)
        );
        return this;
    }

    @Override
    public SharedPreferences.Editor putInt(String key, int value) {
        String valueString = String.valueOf(value);
        this.delegate.putString(
                this.cipher.encrypt(this.salt, key),
                valueString == null ? null : this.cipher.encrypt(this.salt, valueString)
        );
        return this;
    }

    @Override
    public SharedPreferences.Editor putLong(String key, long value) {
        String valueString = String.valueOf(value);
        this.delegate.putString(
                this.cipher.encrypt(this.salt, key),
                valueString == null ? null : this.cipher.encrypt(this.salt, valueString)
        );
        return this;
    }

    @Override
    public SharedPreferences.Editor putString(String key, String value) {
        // A null value is passed through as null; with the Android editor, putString with null
        // acts like removing that encrypted key.
        this.delegate.putString(
                this.cipher.encrypt(this.salt, key),
                value == null ? null : this.cipher.encrypt(this.salt, value)
        );
        return this;
    }

    @Override
    public SharedPreferences.Editor putStringSet(String key, Set values) {
        throw new NotImplementedError();
    }

    @Override
    public SharedPreferences.Editor remove(String key) {
        // This only removes the stored entry if encrypt gives the same text for this salt and key
        // as it did when the entry was put.
        this.delegate.remove(this.cipher.encrypt(this.salt, key));
        return this;
    }
}
