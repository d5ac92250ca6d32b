package com.garlano.mytunerlib.entities;

import com.garlano.mytunerlib.common.KeyedItem;
import com.garlano.mytunerlib.common.StandardItem;
import com.garlano.mytunerlib.common.items.base.BaseItem;

/** A row of the SDK database's table `dub` (permissions.SettingsDao): a page of the app's permission states. */
public final class AdsModule extends KeyedItem {
    public static final BaseItem GROUP = new StandardItem();

    public final long id;
    public final String name;
    public final long time;
    public final long lastTime;
    public final String formattedTime;
    public final boolean marked;
    public final com.garlano.mytunerlib.model2.CodedMode mode;
    public final java.util.List entries;

    public AdsModule(long id, String name, long time, long lastTime, String formattedTime, boolean marked, com.garlano.mytunerlib.model2.CodedMode mode, java.util.List entries) {
        this.id = id;
        this.name = name;
        this.time = time;
        this.lastTime = lastTime;
        this.formattedTime = formattedTime;
        this.marked = marked;
        this.mode = mode;
        this.entries = entries;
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
