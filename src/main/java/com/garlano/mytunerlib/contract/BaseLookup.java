package com.garlano.mytunerlib.contract;

import com.garlano.mytunerlib.common.KeyedItem;
import com.garlano.mytunerlib.config.TrackSession;

import java.util.List;

/** The base of the SDK's Room DAOs: the single-item lookup of contract.impl.BaseLookup and the DAO-only operations. */
public abstract class BaseLookup<T extends KeyedItem> extends com.garlano.mytunerlib.contract.impl.BaseLookup<T> {
    public abstract T findById(long id);

    public abstract int updateItem(TrackSession session);

    public abstract int updateAllFromList(List<Long> ids);
}
