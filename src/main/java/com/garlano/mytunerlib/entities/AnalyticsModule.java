package com.garlano.mytunerlib.entities;

import com.garlano.mytunerlib.common.StandardItem;
import com.garlano.mytunerlib.model2.CodedMode;
import com.garlano.mytunerlib.model2.FixedCodeMode;
import com.garlano.mytunerlib.model2.entries.Track;

/** A row of the SDK database's table `sequence` (SequenceDaoImpl). */
public final class AnalyticsModule extends Track {
    public static final FixedCodeMode GROUP = new StandardItem();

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
        super(0);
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
        return this.codedMode;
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
