/*
 * Appends an index to a shared, lazily computed prefix; index 3 gives the prefix followed by "3".
 */
package com.garlano.mytunerlib.lazyvalues.keys;

public abstract class KeyFormatter {

    public static String keyForIndex(int index) {
        return ((String) PreferenceStore.keyPrefixLazy.getValue()) + index;
    }
}
