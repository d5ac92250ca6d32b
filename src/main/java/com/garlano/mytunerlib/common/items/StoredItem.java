package com.garlano.mytunerlib.common.items;

import com.garlano.mytunerlib.common.KeyedItem;
import com.garlano.mytunerlib.common.StandardItem;
import com.garlano.mytunerlib.common.items.base.BaseItem;

/** A record of the SDK's preference store (PrefsItemStore), kept there as JSON under its id. */
public final class StoredItem extends KeyedItem {
    public static final BaseItem GROUP = new StandardItem();

    public final long id;
    public final long burst;
    public final long purchase;
    public final int opened;
    public final int local;
    public final String artists;
    public final String artist;

    public StoredItem(long id, long burst, long purchase, int opened, int local, String artists, String artist) {
        this.id = id;
        this.burst = burst;
        this.purchase = purchase;
        this.opened = opened;
        this.local = local;
        this.artists = artists;
        this.artist = artist;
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
