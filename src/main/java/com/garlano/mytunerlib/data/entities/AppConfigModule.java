package com.garlano.mytunerlib.data.entities;

import com.garlano.mytunerlib.common.StandardItem;
import com.garlano.mytunerlib.model2.CodedMode;
import com.garlano.mytunerlib.model2.FixedCodeMode;
import com.garlano.mytunerlib.model2.entries.Track;

/** A row of the SDK database's table `exceptions` (ReleaseDao). */
public final class AppConfigModule extends Track {
    public static final FixedCodeMode GROUP = new StandardItem();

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
        super(0);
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
    public long getRecordId() {
        return id;
    }

    @Override
    public String getToken() {
        return filterSelectedOrigin;
    }

    @Override
    public long getCreatedAt() {
        return genreId;
    }

    @Override
    public long getExpiresAt() {
        return addEventReminder;
    }

    @Override
    public CodedMode getOwner() {
        return this.imageId;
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
