package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

public class GDAOAppPodcastEvent implements Serializable {

    private Long id;
    private Long podcast;
    private Long episode;
    private Long time_played;
    private String start_date;
    private String play_date;
    private Boolean success;

    public GDAOAppPodcastEvent() {
    }

    public GDAOAppPodcastEvent(Long id) {
        this.id = id;
    }

    public GDAOAppPodcastEvent(Long id, Long podcast, Long episode, Long time_played, String start_date, String play_date, Boolean success) {
        this.id = id;
        this.podcast = podcast;
        this.episode = episode;
        this.time_played = time_played;
        this.start_date = start_date;
        this.play_date = play_date;
        this.success = success;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPodcast() {
        return podcast;
    }

    public void setPodcast(Long podcast) {
        this.podcast = podcast;
    }

    public Long getEpisode() {
        return episode;
    }

    public void setEpisode(Long episode) {
        this.episode = episode;
    }

    public Long getTime_played() {
        return time_played;
    }

    public void setTime_played(Long time_played) {
        this.time_played = time_played;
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

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

}
