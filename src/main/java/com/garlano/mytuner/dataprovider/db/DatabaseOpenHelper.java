/*
 * Creates the schema on first open and migrates older databases by adding columns. Each step runs
 * when the stored version is below that step's version code. An upgrade from a version before
 * 1040000 therefore runs both ALTER statements in order.
 */
package com.garlano.mytuner.dataprovider.db;

import android.content.Context;

import com.garlano.mytuner.dataprovider.db.greendao.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class DatabaseOpenHelper extends DaoMaster.OpenHelper
{
	// List of version codes, ASC order by newer version
	private static final int VERSION_1040000 = 1040000; // Added streams --> params_json
	private static final int VERSION_1047000 = 1047000; // Added radio --> regional_slug

	public DatabaseOpenHelper(Context context, String dbName)
	{
		super(context, dbName, null);
	}

	@Override
	public void onUpgrade(Database db, int oldVersion, int newVersion)
	{
		// Add routines for version update here.
		if (oldVersion < VERSION_1040000)
		{
			// Adding a NOT NULL column needs a default, so existing rows receive an empty string.
			String addParamsColumn = "ALTER TABLE \"stream\" ADD COLUMN 'params_json' TEXT NOT NULL DEFAULT '';";
			db.execSQL(addParamsColumn);
		}

		if (oldVersion < VERSION_1047000)
		{
			String addRegionalSlugColumn = "ALTER TABLE \"radio\" ADD COLUMN 'regional_slug' TEXT NOT NULL DEFAULT '';";
			db.execSQL(addRegionalSlugColumn);
		}
	}

	@Override
	public void onCreate(Database db)
	{
		// The true flag adds "if not exists", so tables that already exist are skipped instead of
		// failing.
		DaoMaster.createAllTables(db, true);
	}
}
