package com.garlano.mytunerlib.entities;

import com.garlano.mytunerlib.common.KeyedItem;
import com.garlano.mytunerlib.common.StandardItem;
import com.garlano.mytunerlib.common.items.base.BaseItem;

/** A row of the SDK database's table `sequence` (SequenceDaoImpl). */
public final class AnalyticsModule extends KeyedItem {
    public static final BaseItem GROUP = new StandardItem();

    public final long id;
    public final String filterSelectedOrigin;
    public final long genreId;
    public final String addProgramReminder;
    public final String identify;
    public final Long inserted;
    public final Integer integrity;
    public final Integer production;
    public final String retail;
    public final String yesterday;
    public final long addEventReminder;
    public final boolean hardwareModel;
    public final com.garlano.mytunerlib.model2.CodedMode codedMode;

    public AnalyticsModule(long id, String filterSelectedOrigin, long genreId, String addProgramReminder, String identify, Long inserted, Integer integrity, Integer production, String retail, String yesterday, long addEventReminder, boolean hardwareModel, com.garlano.mytunerlib.model2.CodedMode codedMode) {
        this.id = id;
        this.filterSelectedOrigin = filterSelectedOrigin;
        this.genreId = genreId;
        this.addProgramReminder = addProgramReminder;
        this.identify = identify;
        this.inserted = inserted;
        this.integrity = integrity;
        this.production = production;
        this.retail = retail;
        this.yesterday = yesterday;
        this.addEventReminder = addEventReminder;
        this.hardwareModel = hardwareModel;
        this.codedMode = codedMode;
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
