/*
 * Builds the process-wide TunesDatabase once, using double-checked locking on TunesDatabase.lock
 * around the volatile TunesDatabase.instance. The Room builder always falls back to recreating
 * tables when a migration is missing. When encryption is requested, a passphrase is derived from a
 * value read through PrefsNameResolver and from the package name, then handed to SQLCipher through
 * a wrapping open-helper factory. After the build, init attaches the preference stores. The
 * databaseReady future in the shared Providers is then completed with a TunesListQuery, and only
 * after that is the instance published.
 */
package com.garlano.mytunerlib;

import android.content.Context;
import android.util.Base64;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.garlano.mytunerlib.codec.StringCodec;
import com.garlano.mytunerlib.pagecache.Providers;
import com.garlano.mytunerlib.pagecache.registry.LazyMap;
import com.garlano.mytunerlib.database.EncryptedOpenHelperFactory;
import com.garlano.mytunerlib.util.PrefsNameResolver;

import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.text.Charsets;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SupportFactory;

public abstract class DatabaseProvider {
    /**
     * The encrypted flag only matters on the first successful call, because later calls return the
     * cached instance without reading it. A checked crypto exception propagates and leaves
     * instance null, so a later call builds again from scratch.
     */
    public static TunesDatabase createDatabase(Context context, boolean encrypted) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        TunesDatabase instance = TunesDatabase.instance;
        // The unlocked read skips the lock once the database exists. The second read under the
        // lock stops two threads that both saw null from each building a database.
        if (instance == null) {
            synchronized (TunesDatabase.lock) {
                instance = TunesDatabase.instance;
                if (instance == null) {
                    // Locale.ROOT keeps the lowercased file name the same whatever the device
                    // language is. Because of the destructive fallback, a schema version change
                    // with no migration drops and recreates every table, and stored rows are lost.
                    RoomDatabase.Builder builder = Room.databaseBuilder(context, TunesDatabase.class, "TUNES".toLowerCase(Locale.ROOT)).fallbackToDestructiveMigration();
                    if (encrypted) {
                        // Derives the SQLCipher passphrase and opens the database through it.
                        String packageName = context.getPackageName();
                        // Key length and algorithm names all come from StringCodec. Changing any
                        // of them changes the derived passphrase.
                        int keyLength = StringCodec.decodeInt(125614);
                        String cipherTransformation = StringCodec.decodeString("changed_country");
                        String keyAlgorithm = StringCodec.decodeString("default_notification_channel");
                        String keyFactoryAlgorithm = StringCodec.decodeString("city_id");
                        String digestAlgorithm = StringCodec.decodeString("clicked_close");
                        String randomAlgorithm = StringCodec.decodeString("clicked_equalizer");
                        byte[] iv = new byte[StringCodec.decodeInt(4)];
                        SecureRandom random = SecureRandom.getInstance(randomAlgorithm);
                        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
                        // The resolved value is the secret input to the derivation. If it changes,
                        // the passphrase changes with it.
                        String resolve = PrefsNameResolver.resolve(context, StringCodec.decodeString("filter_selected_name"));
                        MessageDigest digest = MessageDigest.getInstance(digestAlgorithm);
                        Charset charset = Charsets.UTF_8;
                        digest.update(resolve.getBytes(charset));
                        // Flag 1 is Base64.NO_PADDING. The digest's Base64 text, without padding,
                        // becomes the password characters for the key factory.
                        char[] charArray = Base64.encodeToString(digest.digest(), 1).toCharArray();
                        // The package name bytes serve as the salt. The iteration count is 1, and
                        // the output length is keyLength bits.
                        Key key = SecretKeyFactory.getInstance(keyFactoryAlgorithm).generateSecret(new PBEKeySpec(charArray, packageName.getBytes(charset), 1, keyLength));
                        // The raw derived bytes are rewrapped under keyAlgorithm so that
                        // Cipher.init accepts them as a key for that algorithm.
                        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getEncoded(), keyAlgorithm);
                        // This fixed plaintext is encrypted, and its ciphertext, not the key
                        // itself, becomes the passphrase.
                        byte[] plaintext = "TUNES".getBytes(charset);
                        Cipher cipher = Cipher.getInstance(cipherTransformation);
                        // Mode 1 is Cipher.ENCRYPT_MODE.
                        cipher.init(1, secretKeySpec, ivParameterSpec, random);
                        // Flag 0 is Base64.DEFAULT, which keeps padding and adds line breaks.
                        // Those characters are part of the passphrase too. SQLiteDatabase.getBytes
                        // turns the chars into the byte form SQLCipher takes.
                        byte[] passphrase = SQLiteDatabase.getBytes(Base64.encodeToString(cipher.doFinal(plaintext), 0).toCharArray());
                        // Room later passes this factory to createOpenHelper in
                        // TunesDatabase_Impl, so every connection opens through SQLCipher with
                        // this passphrase.
                        builder = builder.openHelperFactory(new EncryptedOpenHelperFactory(new SupportFactory(passphrase)));
                    }
                    // init runs before the instance is shared, so navigation and preferences are
                    // never null for callers of this method.
                    instance = ((TunesDatabase) builder.build()).init(context);
                    Providers providers = LazyMap.getProviders();
                    TunesListQuery listQuery = new TunesListQuery(instance);
                    // Completing the future releases anything waiting for the database to exist.
                    // It happens while the lock is still held and before instance is assigned.
                    providers.databaseReady.complete(listQuery);
                    // The volatile write comes last, so a reader at the unlocked check only ever
                    // sees a fully initialised database.
                    TunesDatabase.instance = instance;
                }
            }
        }
        return instance;
    }
}
