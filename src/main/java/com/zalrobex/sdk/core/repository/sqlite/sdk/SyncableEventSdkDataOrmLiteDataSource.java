/*
 * Stores data events as new entities built by a factory. Each save creates an entity, fills its
 * common fields from the subscription id and the event, copies the event-specific data, and then
 * persists it through the inherited saveRaw.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk;

import android.content.Context;

import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SyncableEntity;
import com.zalrobex.weplansdk.DataEvent;
import com.zalrobex.weplansdk.EventDataSource;
import com.zalrobex.weplansdk.SaveResult;

import kotlin.jvm.functions.Function0;

public abstract class SyncableEventSdkDataOrmLiteDataSource<RAW extends SyncableEntity<SNAPSHOT>, SNAPSHOT extends DataEvent> extends SyncableSdkDataOrmLiteDataSource<RAW, SNAPSHOT> implements EventDataSource<RAW, SNAPSHOT> {

    private final Function0<RAW> entityFactory;

    public SyncableEventSdkDataOrmLiteDataSource(Context context, Function0<? extends RAW> entityFactory) {
        // The factory is invoked once here only to learn the entity's runtime class for the DAO,
        // so it must produce that same class on every later call.
        super(context, (Class<RAW>) entityFactory.invoke().getClass());
        this.entityFactory = (Function0<RAW>)entityFactory;
    }

    @Override
    public void save(SNAPSHOT data, SaveResult saveResult) {
        RAW entity = entityFactory.invoke();
        entity.setCommonInfo(saveResult.getSubscriptionId(), data);
        entity.setCustomData(data);
        saveRaw(entity);
    }

}
