package com.garlano.mytunerlib.common.items;

import com.garlano.mytunerlib.common.KeyedItem;
import com.garlano.mytunerlib.common.StandardItem;
import com.garlano.mytunerlib.common.items.base.BaseItem;

/** A row of the SDK database's table `countries` (CountryDao). */
public final class Country extends KeyedItem {
    public static final BaseItem GROUP = new StandardItem();

    public final long id;
    public final String customRadios;
    public final String artistDisplayName;
    public final String extraCalendarId;
    public final String errorDescription;
    public final String alarmStart;
    public final String artistArtwork;
    public final String teamName;
    public final int artistName;
    public final String countryPreferences;
    public final boolean countryStation;
    public final boolean countryType;
    public final long addEventReminder;
    public final String addProgramReminder;
    public final String rateYes;

    public Country(long id, String customRadios, String artistDisplayName, String extraCalendarId, String errorDescription, String alarmStart, String artistArtwork, String teamName, int artistName, String countryPreferences, boolean countryStation, boolean countryType, long addEventReminder, String addProgramReminder, String rateYes) {
        this.id = id;
        this.customRadios = customRadios;
        this.artistDisplayName = artistDisplayName;
        this.extraCalendarId = extraCalendarId;
        this.errorDescription = errorDescription;
        this.alarmStart = alarmStart;
        this.artistArtwork = artistArtwork;
        this.teamName = teamName;
        this.artistName = artistName;
        this.countryPreferences = countryPreferences;
        this.countryStation = countryStation;
        this.countryType = countryType;
        this.addEventReminder = addEventReminder;
        this.addProgramReminder = addProgramReminder;
        this.rateYes = rateYes;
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
