/*
 * Plain data holder for one playback attempt. It records which radio and stream were tried, start,
 * play and end times as text, whether playback succeeded and whether metadata was present, and
 * error details. All fields are Long, String or Boolean, so an instance can be serialized as is.
 * Getters and setters copy values in and out with no checks.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

public class GDAOAppPlaybackEvent implements Serializable {

    /**
     * A boxed Long so it can be null before the row has a key.
     */
    private Long id;
    private Long radio;
    /**
     * Times are kept as plain strings; this class neither parses nor checks their format.
     */
    private String start_date;
    private String play_date;
    private String end_date;
    /**
     * Boxed, so null (unknown) is distinct from false.
     */
    private Boolean success;
    private Long stream;
    private String stream_url;
    private Boolean metadata;
    private String error_domain;
    /**
     * The error code is held as text, not as a number.
     */
    private String error_code;
    private String error_description;
    private String source;

    public GDAOAppPlaybackEvent() {
    }

    public GDAOAppPlaybackEvent(Long id) {
        this.id = id;
    }

    /**
     * Arguments are positional and many share the String type. Swapping two of them, such as
     * start_date and play_date, compiles without error and silently stores wrong values.
     */
    public GDAOAppPlaybackEvent(Long id, Long radio, String start_date, String play_date, String end_date, Boolean success, Long stream, String stream_url, Boolean metadata, String error_domain, String error_code, String error_description, String source) {
        this.id = id;
        this.radio = radio;
        this.start_date = start_date;
        this.play_date = play_date;
        this.end_date = end_date;
        this.success = success;
        this.stream = stream;
        this.stream_url = stream_url;
        this.metadata = metadata;
        this.error_domain = error_domain;
        this.error_code = error_code;
        this.error_description = error_description;
        this.source = source;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRadio() {
        return radio;
    }

    public void setRadio(Long radio) {
        this.radio = radio;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getPlay_date() {
        return play_date;
    }

    public void setPlay_date(String play_date) {
        this.play_date = play_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Long getStream() {
        return stream;
    }

    public void setStream(Long stream) {
        this.stream = stream;
    }

    public String getStream_url() {
        return stream_url;
    }

    public void setStream_url(String stream_url) {
        this.stream_url = stream_url;
    }

    public Boolean getMetadata() {
        return metadata;
    }

    public void setMetadata(Boolean metadata) {
        this.metadata = metadata;
    }

    public String getError_domain() {
        return error_domain;
    }

    public void setError_domain(String error_domain) {
        this.error_domain = error_domain;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_description() {
        return error_description;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }

    public String getSource() {
        return source;
    }

    /**
     * Like every setter here, it accepts null and any text unchanged.
     */
    public void setSource(String source) {
        this.source = source;
    }
}
