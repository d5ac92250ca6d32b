/*
 * Abstract base for items that can be played. Subclasses supply the stream list and whether
 * seeking is allowed. The class records start, end and play timestamps, and each is set at most
 * once: the first call to its setter wins and later calls leave it unchanged.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import androidx.annotation.NonNull;

import com.garlano.mytuner.dataprovider.helpers.DateTimeHelpers;

import java.util.Date;
import java.util.List;

public abstract class Playable implements NavigationEntityItem, UserSelectable {

    /**
     * Fixed so serialized instances stay readable while the class layout is compatible.
     */
    private static final long serialVersionUID = -1589094981643071885L;

    private Date mStartDate;
    private Date mEndDate;
    private Date mPlayDate;

    @NonNull
    @Override
    public String toString() {
        // An item of class PodcastEpisode with id 42 and title "T" prints as "PodcastEpisode - 42
        // (T)".
        return getClass().getSimpleName() + " - " + getObjectId() + " (" + getTitle() + ")";
    }

    public abstract List<StreamWrapper> getUrls();

    public abstract boolean isSeekable();

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Playable)) return false;
        // Equal only when both objects have the same concrete class and the same getObjectId
        // value, so different subclasses sharing an id are never equal.
        return this == o || getClass().equals(o.getClass())
                && getObjectId() == ((Playable) o).getObjectId();
    }

    public void setStartDateToNow() {
        // The null check keeps the first recorded time; calling this again does not move it
        // forward.
        if (mStartDate == null) {
            mStartDate = DateTimeHelpers.getCurrentDate();
        }
    }

    public void setEndDateToNow() {
        if (mEndDate == null) {
            mEndDate = DateTimeHelpers.getCurrentDate();
        }
    }

    public void setPlayDateToNow() {
        if (mPlayDate == null) {
            mPlayDate = DateTimeHelpers.getCurrentDate();
        }
    }

    public Date getStartDate() {
        return mStartDate;
    }

    public Date getEndDate() {
        return mEndDate;
    }

    public Date getPlayDate() {
        return mPlayDate;
    }
}
