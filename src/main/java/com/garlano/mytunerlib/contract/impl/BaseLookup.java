package com.garlano.mytunerlib.contract.impl;

import com.garlano.mytunerlib.common.KeyedItem;
import com.garlano.mytunerlib.storage2.EntityDao;

import kotlin.collections.CollectionsKt___CollectionsKt;

// Single-item lookup built on top of the list query
public abstract class BaseLookup implements EntityDao {
    @Override
    public KeyedItem findByNameAndType(String name, int minDelta) {
        return (KeyedItem) CollectionsKt___CollectionsKt.firstOrNull(getAllByTypeAndName(minDelta, name));
    }
}
