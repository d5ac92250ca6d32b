package com.garlano.mytunerlib.contract.impl;

import com.garlano.mytunerlib.common.KeyedItem;
import com.garlano.mytunerlib.storage2.EntityDao;

import kotlin.collections.CollectionsKt;

// Single-item lookup built on top of the list query
public abstract class BaseLookup<T extends KeyedItem> implements EntityDao<T> {
    @Override
    public T findByNameAndType(String name, int minDelta) {
        return (T) CollectionsKt.firstOrNull(getAllByTypeAndName(minDelta, name));
    }
}
