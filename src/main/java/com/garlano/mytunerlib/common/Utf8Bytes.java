/*
 * Turns a run of byte values, given as ints, into a string decoded as UTF-8.
 */
package com.garlano.mytunerlib.common;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;

public abstract class Utf8Bytes {
    /** Builds a UTF-8 string from byte values passed as ints. */
    public static final String decodeUtf8(int... bytes) {
        List<Byte> bytesList = new ArrayList<>(bytes.length);
        int length = bytes.length;
        for (int i = 0; i < length; i++) {
            int index = bytes[i];
            // The cast keeps only the low eight bits, so 0x1C3 and 0xC3 both become the same byte.
            bytesList.add((byte) index);
        }
        return new String(CollectionsKt.toByteArray(bytesList), Charsets.UTF_8);
    }
}
