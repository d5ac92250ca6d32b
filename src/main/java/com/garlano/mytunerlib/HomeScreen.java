package com.garlano.mytunerlib;

import com.garlano.mytunerlib.model2.CodedMode;
import com.garlano.mytunerlib.model2.FixedCodeMode;
import com.garlano.mytunerlib.model2.entries.Track;
import com.garlano.mytunerlib.presets.Converters;
import com.garlano.mytunerlib.content.entity.remote.model.PodcastKey;

/** A row of the SDK database's table `home_screen` (PodcastDao). */
public final class HomeScreen extends Track {
    public static final FixedCodeMode GROUP = new PodcastKey();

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
        super(0);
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
        return Converters.getPreset((int) imageId);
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
