/*
 * Stores a video event in the video table. The shared event columns come from EventSyncableEntity,
 * and the video analysis is kept as one JSON string, written by setCustomData and parsed back by
 * getVideoAnalysis.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model;

import com.zalrobex.weplansdk.VideoAnalysis;
import com.zalrobex.weplansdk.VideoData;
import com.zalrobex.weplansdk.VideoEvent;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "video")
public final class VideoEntity extends EventSyncableEntity<VideoEvent> implements VideoData {

    public int getId() {
        return getRowId();
    }

    public static final class Field {

        public static final Field INSTANCE = new Field();

        public static final String VIDEO = "video";

        private Field() {}
    }

    @DatabaseField(columnName = Field.VIDEO)
    private String video;

    @Override
    public VideoAnalysis getVideoAnalysis() {
        String video = this.video;
        // A null column, or a parse that returns null, gives VideoAnalysis.Default.DEFAULT, so
        // this getter never returns null.
        VideoAnalysis videoAnalysis = (video == null) ? null : VideoAnalysis.Serializer.fromJsonString(video);
        return (videoAnalysis == null) ? VideoAnalysis.Default.DEFAULT : videoAnalysis;
    }

    @Override
    public void setCustomData(VideoEvent data) {
        // getVideoAnalysis of the event must be non-null, because toJsonString is called on it
        // directly.
        this.video = data.getVideoAnalysis().toJsonString();
    }

    public String toDebugString() {
        return VideoData.DefaultImpls.toDebugString(this);
    }

}
