package com.garlano.mytunerlib.domain.session.support.lookup;

import com.garlano.mytunerlib.model2.IndexedMode;
import com.garlano.mytunerlib.model2.Variant0Index;
import com.garlano.mytunerlib.model2.Variant1Index;
import com.garlano.mytunerlib.model2.Variant2Index;

import kotlin.collections.CollectionsKt;

public final class TypeLookup {
    public static IndexedMode typeAt(int i) {
        return (IndexedMode) CollectionsKt.listOf(Variant0Index.INSTANCE,  Variant1Index.INSTANCE,
                Variant2Index.INSTANCE).get(i);
    }
}
