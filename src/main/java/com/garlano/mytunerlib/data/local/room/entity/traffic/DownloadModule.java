package com.garlano.mytunerlib.data.local.room.entity.traffic;

import com.garlano.mytunerlib.common.KeyedItem;
import com.garlano.mytunerlib.common.StandardItem;
import com.garlano.mytunerlib.common.items.base.BaseItem;

/** A row of the SDK database's table `traffic` (TrafficDao). */
public final class DownloadModule extends KeyedItem {
    public static final BaseItem GROUP = new StandardItem();

    public final long id;
    public final String filterSelectedOrigin;
    public final long genreId;
    public final long addEventReminder;
    public final String addProgramReminder;
    public final boolean hardwareModel;
    public final com.garlano.mytunerlib.model2.CodedMode imageId;

    public DownloadModule(long id, String filterSelectedOrigin, long genreId, long addEventReminder, String addProgramReminder, boolean hardwareModel, com.garlano.mytunerlib.model2.CodedMode imageId) {
        this.id = id;
        this.filterSelectedOrigin = filterSelectedOrigin;
        this.genreId = genreId;
        this.addEventReminder = addEventReminder;
        this.addProgramReminder = addProgramReminder;
        this.hardwareModel = hardwareModel;
        this.imageId = imageId;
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
