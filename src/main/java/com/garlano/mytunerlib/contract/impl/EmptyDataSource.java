/*
 * Implements every DataSource operation as a no-op: suspending calls finish at once with Unit, and
 * queries yield an empty list or an empty flow.
 */
package com.garlano.mytunerlib.contract.impl;

import com.garlano.mytunerlib.contract.DataSource;
import com.garlano.mytunerlib.location.updates.request.LocationRequest2;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * No-op DataSource that returns neutral values.
 */
public final class EmptyDataSource implements DataSource {
    @Override
    public final Object fetchItems(Continuation continuation) {
        // Returns Unit directly instead of the suspension marker, so the caller's coroutine
        // continues without suspending.
        return Unit.INSTANCE;
    }

    @Override
    public final List getItems() {
        return CollectionsKt.emptyList();
    }

    @Override
    public final Object refresh(Continuation continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public final void clear() {
    }

    @Override
    public final Flow observeItems(LocationRequest2 locationRequest2) {
        // Collectors complete immediately without receiving any item.
        return FlowKt.emptyFlow();
    }
}
