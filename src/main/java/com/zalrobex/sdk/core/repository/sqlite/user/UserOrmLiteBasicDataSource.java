/*
 * Base for data sources backed by the user database: it passes the row class and the helper
 * obtained from the context up to OrmLiteBasicDataSource.
 */
package com.zalrobex.sdk.core.repository.sqlite.user;

import android.content.Context;

import com.zalrobex.sdk.core.database.user.UserDatabaseHelper;
import com.zalrobex.sdk.core.repository.sqlite.OrmLiteBasicDataSource;

public abstract class UserOrmLiteBasicDataSource<RAW> extends OrmLiteBasicDataSource<RAW> {

    public UserOrmLiteBasicDataSource(Context context,
                                         Class<RAW> mClass) {
        super(mClass, UserDatabaseHelper.Companion.get(context));
    }
}
