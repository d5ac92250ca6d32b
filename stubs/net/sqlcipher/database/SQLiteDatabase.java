// Stand-in for SQLCipher for Android's SQLiteDatabase: only the passphrase conversion that callers use (see
// SupportFactory in this folder for why SQLCipher itself is not used).
package net.sqlcipher.database;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SQLiteDatabase {
    /** The UTF-8 bytes of a passphrase given as characters. */
    public static byte[] getBytes(char[] chars) {
        ByteBuffer buffer = StandardCharsets.UTF_8.encode(CharBuffer.wrap(chars));
        return Arrays.copyOf(buffer.array(), buffer.limit());
    }
}
