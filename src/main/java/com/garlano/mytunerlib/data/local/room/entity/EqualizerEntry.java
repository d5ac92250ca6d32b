package com.garlano.mytunerlib.data.local.room.entity;

import com.garlano.mytunerlib.common.StandardItem;
import com.garlano.mytunerlib.model2.CodedMode;
import com.garlano.mytunerlib.model2.FixedCodeMode;
import com.garlano.mytunerlib.model2.entries.Track;

/** A row of the SDK database's table `equalizer` (EqualizerDao). */
public final class EqualizerEntry extends Track {
    public static final FixedCodeMode GROUP = new StandardItem();

    public final long id;
    public final String filterSelectedOrigin;
    public final long genreId;
    public final String addProgramReminder;
    public final String artwork;
    public final String ignore;
    public final long addEventReminder;
    public final boolean hardwareModel;
    public final com.garlano.mytunerlib.model2.CodedMode imageId;
    public final String share;

    public EqualizerEntry(long id, String filterSelectedOrigin, long genreId, String addProgramReminder, String artwork, String ignore, long addEventReminder, boolean hardwareModel, com.garlano.mytunerlib.model2.CodedMode imageId, String share) {
        super(0);
        this.id = id;
        this.filterSelectedOrigin = filterSelectedOrigin;
        this.genreId = genreId;
        this.addProgramReminder = addProgramReminder;
        this.artwork = artwork;
        this.ignore = ignore;
        this.addEventReminder = addEventReminder;
        this.hardwareModel = hardwareModel;
        this.imageId = imageId;
        this.share = share;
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
