package com.mibefen.sdk.engine.features.abnormalads;

/** One row of abnormal_table: an ad that was clicked, closed, force-closed or blocked, with its times. */
public class AbNormalAd {
    private String pimp_id;
    private String imp_id;
    private String creative_id;
    private String unit_id;
    private int ad_type;
    private int ad_format;
    private int ad_format_class;
    private int ad_network;
    private String ad_network_ver;
    private boolean clicked;
    private boolean closed;
    private boolean killed;
    private boolean blocked;
    private java.util.Set<Integer> blocked_triggers = new java.util.HashSet<>();
    private int clicks;
    private long video_duration;
    private long display_time;
    private long end_time;
    private long return_time;
    private long block_time;
    private int number_of_seen;
    private long last_seen;

    public AbNormalAd() {
    }

    /** The tracker's record, under the device's id (puuid); its impression id comes with the request's params. */
    public AbNormalAd(String pimpId) {
        this.pimp_id = pimpId;
    }

    public String getPimp_id() { return pimp_id; }
    public void setPimp_id(String pimp_id) { this.pimp_id = pimp_id; }
    public String getImp_id() { return imp_id; }
    public void setImp_id(String imp_id) { this.imp_id = imp_id; }
    public String getCreative_id() { return creative_id; }
    public void setCreative_id(String creative_id) { this.creative_id = creative_id; }
    public String getUnit_id() { return unit_id; }
    public void setUnit_id(String unit_id) { this.unit_id = unit_id; }
    public int getAd_type() { return ad_type; }
    public void setAd_type(int ad_type) { this.ad_type = ad_type; }
    public int getAd_format() { return ad_format; }
    public void setAd_format(int ad_format) { this.ad_format = ad_format; }
    public int getAd_format_class() { return ad_format_class; }
    public void setAd_format_class(int ad_format_class) { this.ad_format_class = ad_format_class; }
    public int getAd_network() { return ad_network; }
    public void setAd_network(int ad_network) { this.ad_network = ad_network; }
    public String getAd_network_ver() { return ad_network_ver; }
    public void setAd_network_ver(String ad_network_ver) { this.ad_network_ver = ad_network_ver; }
    public boolean getClicked() { return clicked; }
    public void setClicked(boolean clicked) { this.clicked = clicked; }
    public boolean getClosed() { return closed; }
    public void setClosed(boolean closed) { this.closed = closed; }
    public boolean getKilled() { return killed; }
    public void setKilled(boolean killed) { this.killed = killed; }
    public boolean getBlocked() { return blocked; }
    public void setBlocked(boolean blocked) { this.blocked = blocked; }
    public java.util.Set<Integer> getBlocked_triggers() { return blocked_triggers; }
    public void setBlocked_triggers(java.util.Set<Integer> blocked_triggers) { this.blocked_triggers = blocked_triggers; }
    public int getClicks() { return clicks; }
    public void setClicks(int clicks) { this.clicks = clicks; }
    public long getVideo_duration() { return video_duration; }
    public void setVideo_duration(long video_duration) { this.video_duration = video_duration; }
    public long getDisplay_time() { return display_time; }
    public void setDisplay_time(long display_time) { this.display_time = display_time; }
    public long getEnd_time() { return end_time; }
    public void setEnd_time(long end_time) { this.end_time = end_time; }
    public long getReturn_time() { return return_time; }
    public void setReturn_time(long return_time) { this.return_time = return_time; }
    public long getBlock_time() { return block_time; }
    public void setBlock_time(long block_time) { this.block_time = block_time; }
    public int getNumber_of_seen() { return number_of_seen; }
    public void setNumber_of_seen(int number_of_seen) { this.number_of_seen = number_of_seen; }
    public long getLast_seen() { return last_seen; }
    public void setLast_seen(long last_seen) { this.last_seen = last_seen; }
}
