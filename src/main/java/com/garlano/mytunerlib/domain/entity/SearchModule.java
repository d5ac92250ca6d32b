package com.garlano.mytunerlib.domain.entity;

import com.garlano.mytunerlib.common.KeyedItem;
import com.garlano.mytunerlib.common.StandardItem;
import com.garlano.mytunerlib.common.items.base.BaseItem;
import com.garlano.mytunerlib.model2.FixedCodeMode;

/** A row of the SDK database's table `radio` (RadioDao). */
public final class SearchModule extends KeyedItem {
    public static final FixedCodeMode GROUP = new StandardItem();

    public final long id;
    public final String filterSelectedOrigin;
    public final long genreId;
    public final String sleep;
    public final String preferences;
    public final long addEventReminder;
    public final String addProgramReminder;
    public final boolean hardwareModel;
    public final com.garlano.mytunerlib.model2.CodedMode imageId;

    public SearchModule(long id, String filterSelectedOrigin, long genreId, String sleep, String preferences, long addEventReminder, String addProgramReminder, boolean hardwareModel, com.garlano.mytunerlib.model2.CodedMode imageId) {
        this.id = id;
        this.filterSelectedOrigin = filterSelectedOrigin;
        this.genreId = genreId;
        this.sleep = sleep;
        this.preferences = preferences;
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
