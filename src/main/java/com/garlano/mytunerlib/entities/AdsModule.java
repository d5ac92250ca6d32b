package com.garlano.mytunerlib.entities;

import com.garlano.mytunerlib.common.StandardItem;
import com.garlano.mytunerlib.model2.CodedMode;
import com.garlano.mytunerlib.model2.FixedCodeMode;
import com.garlano.mytunerlib.model2.entries.Track;

/** A row of the SDK database's table `dub` (permissions.SettingsDao): a page of the app's permission states. */
public final class AdsModule extends Track {
    public static final FixedCodeMode GROUP = new StandardItem();

    public final long id;
    public final String name;
    public final long time;
    public final long lastTime;
    public final String formattedTime;
    public final boolean marked;
    public final com.garlano.mytunerlib.model2.CodedMode mode;
    public final java.util.List entries;

    public AdsModule(long id, String name, long time, long lastTime, String formattedTime, boolean marked, com.garlano.mytunerlib.model2.CodedMode mode, java.util.List entries) {
        super(0);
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
    public long getRecordId() {
        return id;
    }

    @Override
    public String getToken() {
        return name;
    }

    @Override
    public long getCreatedAt() {
        return time;
    }

    @Override
    public long getExpiresAt() {
        return lastTime;
    }

    @Override
    public CodedMode getOwner() {
        return this.mode;
    }

    @Override
    public FixedCodeMode getType() {
        return GROUP;
    }

    @Override
    public FixedCodeMode getKind() {
        return GROUP;
    }
}
