/*
 * Base for SDK data sources that binds the ORMLite storage to the helper
 * SdkDatabaseHelper.INSTANCE returns for the given context, so subclasses only supply the entity
 * class.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk;

import android.content.Context;

import com.zalrobex.sdk.core.database.sdk.SdkDatabaseHelper;
import com.zalrobex.sdk.core.repository.sqlite.OrmLiteBasicDataSource;

public abstract class SdkDataOrmLiteBasicDataSource<RAW> extends OrmLiteBasicDataSource<RAW> {

    public SdkDataOrmLiteBasicDataSource(Context context, Class<RAW> rawType) {
        super(rawType, SdkDatabaseHelper.INSTANCE.getHelper(context));
    }

}
