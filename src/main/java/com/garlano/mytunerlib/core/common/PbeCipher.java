package com.garlano.mytunerlib.core.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password-based cipher of the SDK's encrypted preferences: an AES key derived with PBKDF2 from the password and
 * the salt given here (the package name). Encryption is deterministic (fixed IV), so an encrypted key name finds its
 * entry again; texts are Base64 with the given flags.
 */
public final class PbeCipher {
    private final byte[] salt;
    private final int base64Flags;
    private final Map<String, SecretKeySpec> keys = new HashMap<>();

    public PbeCipher(String salt, int base64Flags) {
        this.salt = salt.getBytes(StandardCharsets.UTF_8);
        this.base64Flags = base64Flags;
    }

    public String encrypt(String password, String text) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, password).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, base64Flags);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String decrypt(String password, String text) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, password).doFinal(Base64.decode(text, base64Flags));
            return new String(out, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private Cipher cipher(int mode, String password) throws GeneralSecurityException {
        SecretKeySpec key;
        synchronized (keys) {
            key = keys.get(password);
            if (key == null) {
                PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 1000, 256);
                byte[] raw = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
                key = new SecretKeySpec(raw, "AES");
                keys.put(password, key);
            }
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, key, new IvParameterSpec(new byte[16]));
        return cipher;
    }
}
