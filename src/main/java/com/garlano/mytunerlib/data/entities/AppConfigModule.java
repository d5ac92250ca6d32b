package com.garlano.mytunerlib.data.entities;

import com.garlano.mytunerlib.common.KeyedItem;
import com.garlano.mytunerlib.common.StandardItem;
import com.garlano.mytunerlib.common.items.base.BaseItem;

/** A row of the SDK database's table `exceptions` (ReleaseDao). */
public final class AppConfigModule extends KeyedItem {
    public static final BaseItem GROUP = new StandardItem();

    public final long id;
    public final String backups;
    public final String filterSelectedOrigin;
    public final long genreId;
    public final long addEventReminder;
    public final String addProgramReminder;
    public final boolean hardwareModel;
    public final com.garlano.mytunerlib.model2.CodedMode imageId;
    public final com.garlano.mytunerlib.model2.IndexedMode times;

    public AppConfigModule(long id, String backups, String filterSelectedOrigin, long genreId, long addEventReminder, String addProgramReminder, boolean hardwareModel, com.garlano.mytunerlib.model2.CodedMode imageId, com.garlano.mytunerlib.model2.IndexedMode times) {
        this.id = id;
        this.backups = backups;
        this.filterSelectedOrigin = filterSelectedOrigin;
        this.genreId = genreId;
        this.addEventReminder = addEventReminder;
        this.addProgramReminder = addProgramReminder;
        this.hardwareModel = hardwareModel;
        this.imageId = imageId;
        this.times = times;
    }

    @Override
    public long getKey() {
        return id;
    }

    @Override
    public BaseItem getGroup() {
        return GROUP;
    }
}
