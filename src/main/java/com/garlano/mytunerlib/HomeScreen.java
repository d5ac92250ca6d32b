package com.garlano.mytunerlib;

import com.garlano.mytunerlib.common.KeyedItem;
import com.garlano.mytunerlib.common.items.base.BaseItem;
import com.garlano.mytunerlib.content.entity.remote.model.PodcastKey;

/** A row of the SDK database's table `home_screen` (PodcastDao). */
public final class HomeScreen extends KeyedItem {
    public static final BaseItem GROUP = new PodcastKey();

    public final long id;
    public final long sansSerifMedium;
    public final String filterSelectedOrigin;
    public final long genreId;
    public final long addEventReminder;
    public final String addProgramReminder;
    public final boolean hardwareModel;
    public final long imageId;

    public HomeScreen(long id, long sansSerifMedium, String filterSelectedOrigin, long genreId, long addEventReminder,
                      String addProgramReminder, boolean hardwareModel, long imageId) {
        this.id = id;
        this.sansSerifMedium = sansSerifMedium;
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
