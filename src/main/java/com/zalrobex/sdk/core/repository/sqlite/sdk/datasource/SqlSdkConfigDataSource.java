/*
 * Stores the SDK configuration by converting an SdkConfig into a new entity and saving it. Reads
 * return whatever row the table yields first, or null when there is none or the read fails.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource;

import android.content.Context;

import com.zalrobex.sdk.core.repository.sqlite.sdk.SdkDataOrmLiteBasicDataSource;
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SdkConfigEntity;
import com.zalrobex.weplansdk.SdkConfig;
import com.zalrobex.weplansdk.SdkConfigDataSource;

import org.jetbrains.annotations.NotNull;

public final class SqlSdkConfigDataSource extends SdkDataOrmLiteBasicDataSource<SdkConfigEntity> implements SdkConfigDataSource<SdkConfigEntity> {

    public SqlSdkConfigDataSource(Context context) {
        super(context, SdkConfigEntity.class);
    }

    @Override
    @NotNull
    public SdkConfigEntity create(@NotNull SdkConfig value) {
        return new SdkConfigEntity().invoke(value);
    }

    @Override
    public SdkConfigEntity get() {
        // No ordering is applied, so if several rows exist the one returned is not chosen by
        // recency.
        return getFirst();
    }

    @Override
    public void save(@NotNull SdkConfig mobileConfig) {
        saveRaw(create(mobileConfig));
    }

}
