package com.garlano.mytunerlib.contract;

import com.garlano.mytunerlib.location.updates.request.LocationRequest2;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

// Source of items that can be loaded, observed and cleared
public interface DataSource {
    Object fetchItems(Continuation continuation);

    Object refresh(Continuation continuation);

    void clear();

    Flow observeItems(LocationRequest2 locationRequest2);

    List getItems();
}
