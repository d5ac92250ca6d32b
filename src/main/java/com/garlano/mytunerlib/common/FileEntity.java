package com.garlano.mytunerlib.common;

import com.garlano.mytunerlib.common.items.base.BaseItem;

/** A row of the SDK database's table `file` (FileDao). */
public final class FileEntity extends KeyedItem {
    public static final BaseItem GROUP = new StandardItem();

    public final long id;
    public final long favorite;
    public final long alarm;
    public final double clicked;
    public final double device;
    public final String dismiss;
    public final Double edit;
    public final Float enabled;
    public final Float format;
    public final Float history;
    public final Float image;
    public final boolean hardwareModel;
    public final String programReminder;

    public FileEntity(long id, long favorite, long alarm, double clicked, double device, String dismiss, Double edit,
                      Float enabled, Float format, Float history, Float image, boolean hardwareModel, String programReminder) {
        this.id = id;
        this.favorite = favorite;
        this.alarm = alarm;
        this.clicked = clicked;
        this.device = device;
        this.dismiss = dismiss;
        this.edit = edit;
        this.enabled = enabled;
        this.format = format;
        this.history = history;
        this.image = image;
        this.hardwareModel = hardwareModel;
        this.programReminder = programReminder;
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
