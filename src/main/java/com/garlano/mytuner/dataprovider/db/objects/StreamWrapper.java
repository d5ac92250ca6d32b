/*
 * Tracks one stream's playback attempt. A queue of candidate URLs, seeded with one primary URL, is
 * consumed through popNextUnresolvedOrNull, and once it is empty didFail reports true. Start, play
 * and end timestamps are each recorded only on the first call to their setter. Flags record
 * whether playback happened and whether metadata arrived.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import androidx.annotation.Nullable;

import com.garlano.mytuner.dataprovider.helpers.DateTimeHelpers;

import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;

public class StreamWrapper {

    private long mStreamId;

    private final Queue<URLWrapper> mUnresolvedUrls = new LinkedList<>();
    private boolean mDidPlay = false;
    private boolean mHasMetadata = false;

    private Date mStartDate;
    private Date mEndDate;
    private Date mPlayDate;

    public StreamWrapper(long streamId, URLWrapper primaryUrl) {
        this.mStreamId = streamId;
        mUnresolvedUrls.add(primaryUrl);
    }

    public StreamWrapper(URLWrapper primaryUrl) {
        // -1 stands for no stream id.
        this.mStreamId = -1;
        mUnresolvedUrls.add(primaryUrl);
    }

    public long getStreamId() {
        return mStreamId;
    }

    public boolean hasUnresolved() {
        return !mUnresolvedUrls.isEmpty();
    }

    public boolean didPlay() {
        return mDidPlay;
    }

    /**
     * This is the same test as !hasUnresolved(). It is also true right after the last URL is
     * popped, even while that URL is still being tried.
     */
    public boolean didFail() {
        return mUnresolvedUrls.isEmpty();
    }

    public void setDidPlay(boolean didPlay) {
        this.mDidPlay = didPlay;
    }

    @Nullable
    public URLWrapper popNextUnresolvedOrNull() {
        return mUnresolvedUrls.poll();
    }

    @Nullable
    public Date getStartDate() {
        return mStartDate;
    }

    public void setStartDateToNow() {
        // Later calls keep the first timestamp; the start, end and play setters all follow this
        // rule.
        if (this.mStartDate == null) {
            this.mStartDate = DateTimeHelpers.getCurrentDate();
        }
    }

    @Nullable
    public Date getEndDate() {
        return mEndDate;
    }

    public void setEndDateToNow() {
        if (this.mEndDate == null) {
            this.mEndDate = DateTimeHelpers.getCurrentDate();
        }
    }

    @Nullable
    public Date getPlayDate() {
        return mPlayDate;
    }

    public void setPlayDateToNow() {
        if (this.mPlayDate == null) {
            this.mPlayDate = DateTimeHelpers.getCurrentDate();
        }
    }

    public boolean hasMetadata() {
        return mHasMetadata;
    }

    public void setHasMetadata(boolean hasMetadata) {
        this.mHasMetadata = hasMetadata;
    }
}
