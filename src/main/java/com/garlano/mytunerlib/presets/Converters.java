/*
 * Maps an integer index to one of nine fixed CodedMode singletons, Variant0 through Variant8, in
 * that order.
 */
package com.garlano.mytunerlib.presets;

import com.garlano.mytunerlib.model2.CodedMode;
import com.garlano.mytunerlib.model2.Variant0;
import com.garlano.mytunerlib.model2.Variant1;
import com.garlano.mytunerlib.model2.Variant2;
import com.garlano.mytunerlib.model2.Variant3;
import com.garlano.mytunerlib.model2.Variant4;
import com.garlano.mytunerlib.model2.Variant5;
import com.garlano.mytunerlib.model2.Variant6;
import com.garlano.mytunerlib.model2.Variant7;
import com.garlano.mytunerlib.model2.Variant8;

import kotlin.collections.CollectionsKt;

public final class Converters
{
    public static CodedMode getPreset(int i) {
        // A new list is built on each call and indexed directly, so getPreset(3) returns
        // Variant3.INSTANCE, while any index below 0 or above 8 throws IndexOutOfBoundsException.
        return (CodedMode)CollectionsKt.listOf(new CodedMode[]{Variant0.INSTANCE, Variant1.INSTANCE, Variant2.INSTANCE, Variant3.INSTANCE, Variant4.INSTANCE, Variant5.INSTANCE, Variant6.INSTANCE, Variant7.INSTANCE, Variant8.INSTANCE}).get(i);
    }
}
