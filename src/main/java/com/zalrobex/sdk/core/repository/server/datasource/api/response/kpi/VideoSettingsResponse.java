/*
 * Holds video test settings read from a server response through Gson and exposes them through the
 * VideoSettings interface. Gson fills the raw fields by their serialized names, and any key
 * missing from the JSON keeps the value the no-argument constructor copied from
 * VideoSettingsDefaults. The interface getters do not return the raw data as stored: URI and
 * operator lists are filtered to drop empty strings, and battery statuses are converted from
 * stored integers to BatteryStatus values. Combining the URI lists and producing JSON are
 * delegated to VideoSettingsHelper.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi;

import com.zalrobex.weplansdk.BatteryStatus;
import com.zalrobex.weplansdk.VideoSettings;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class VideoSettingsResponse implements VideoSettings {

    @Expose
    @SerializedName("mediaUriList2G")
    private final List<String> rawMediaUriList2G;

    @Expose
    @SerializedName("mediaUriList3G")
    private final List<String> rawMediaUriList3G;

    @Expose
    @SerializedName("mediaUriList4G")
    private final List<String> rawMediaUriList4G;

    @Expose
    @SerializedName("mediaUriList5G")
    private final List<String> rawMediaUriList5G;

    @Expose
    @SerializedName("mediaUriListWifi")
    private final List<String> rawMediaUriListWifi;

    @Expose
    @SerializedName("networkOperatorList")
    private final List<String> rawNetworkOperatorList;

    /**
     * Battery statuses are kept as integers, matching their wire form; the constructor turns
     * default BatteryStatus values into integers with getValue, and getBatteryStatusList turns
     * them back with fromValue.
     */
    @Expose
    @SerializedName("batteryStatusList")
    private final List<Integer> rawBatteryStatusList;

    @Expose
    @SerializedName("delayTimeMinutes")
    private final int rawDelayTimeMinutes;

    @Expose
    @SerializedName("finishOnBufferLoad")
    private final boolean rawFinishOnBufferLoad;

    public final List<Integer> getRawBatteryStatusList() {
        return rawBatteryStatusList;
    }

    public final int getRawDelayTimeMinutes() {
        return rawDelayTimeMinutes;
    }

    public final boolean getRawFinishOnBufferLoad() {
        return rawFinishOnBufferLoad;
    }

    /**
     * Unlike getMediaUriList2G, this returns the list exactly as deserialized, with empty strings
     * included.
     */
    public final List<String> getRawMediaUriList2G() {
        return rawMediaUriList2G;
    }

    public final List<String> getRawMediaUriList3G() {
        return rawMediaUriList3G;
    }

    public final List<String> getRawMediaUriList4G() {
        return rawMediaUriList4G;
    }

    public final List<String> getRawMediaUriList5G() {
        return rawMediaUriList5G;
    }

    public final List<String> getRawMediaUriListWifi() {
        return rawMediaUriListWifi;
    }

    public final List<String> getRawNetworkOperatorList() {
        return rawNetworkOperatorList;
    }

    @Override
    public List<BatteryStatus> getBatteryStatusList() {
        // Maps each stored integer through BatteryStatus.fromValue into a new list on each call,
        // keeping the order of the wire list.
        return CollectionsKt.map(rawBatteryStatusList, BatteryStatus.BatteryStatusCompanion::fromValue);
    }

    public List<String> getCombinedUriList() {
        return VideoSettings.VideoSettingsHelper.getCombinedUriList(this);
    }

    @Override
    public int getDelayTimeMinutes() {
        return rawDelayTimeMinutes;
    }

    @Override
    public List<String> getMediaUriList2G() {
        // Keeps only non-empty strings, so a response of ["x", ""] yields ["x"]; a new list is
        // built on each call and the raw field is left unchanged.
        return CollectionsKt.filter(rawMediaUriList2G, (Function1<String, Boolean>) video -> video.length() > 0);
    }

    @Override
    public List<String> getMediaUriList3G() {
        return CollectionsKt.filter(rawMediaUriList3G, (Function1<String, Boolean>) video -> video.length() > 0);
    }

    @Override
    public List<String> getMediaUriList4G() {
        return CollectionsKt.filter(rawMediaUriList4G, (Function1<String, Boolean>) video -> video.length() > 0);
    }

    @Override
    public List<String> getMediaUriList5G() {
        return CollectionsKt.filter(rawMediaUriList5G, (Function1<String, Boolean>) video -> video.length() > 0);
    }

    @Override
    public List<String> getMediaUriListWifi() {
        return CollectionsKt.filter(rawMediaUriListWifi, (Function1<String, Boolean>) video -> video.length() > 0);
    }

    @Override
    public List<String> getNetworkOperatorList() {
        // The operator list gets the same non-empty filter as the media lists, so an empty
        // operator entry is dropped before callers see it.
        return CollectionsKt.filter(rawNetworkOperatorList, (Function1<String, Boolean>) video -> video.length() > 0);
    }

    @Override
    public boolean finishOnBufferLoad() {
        return rawFinishOnBufferLoad;
    }

    /**
     * Gson calls this no-argument constructor before overwriting the fields present in the JSON,
     * so each default set here survives only for keys the response leaves out.
     */
    public VideoSettingsResponse() {
        rawMediaUriList2G = VideoSettings.VideoSettingsDefaults.INSTANCE.getMediaUriList2G();
        rawMediaUriList3G = VideoSettings.VideoSettingsDefaults.INSTANCE.getMediaUriList3G();
        rawMediaUriList4G = VideoSettings.VideoSettingsDefaults.INSTANCE.getMediaUriList4G();
        rawMediaUriList5G = VideoSettings.VideoSettingsDefaults.INSTANCE.getMediaUriList5G();
        rawMediaUriListWifi = VideoSettings.VideoSettingsDefaults.INSTANCE.getMediaUriListWifi();
        rawNetworkOperatorList = VideoSettings.VideoSettingsDefaults.INSTANCE.getNetworkOperatorList();
        // Defaults come as BatteryStatus objects, so they are stored as their integer values to
        // match the type of rawBatteryStatusList.
        rawBatteryStatusList = CollectionsKt.map(VideoSettings.VideoSettingsDefaults.INSTANCE.getBatteryStatusList(), BatteryStatus::getValue);
        rawDelayTimeMinutes = VideoSettings.VideoSettingsDefaults.INSTANCE.getDelayTimeMinutes();
        rawFinishOnBufferLoad = VideoSettings.VideoSettingsDefaults.INSTANCE.finishOnBufferLoad();
    }

    @Override
    public String toJsonString() {
        // JSON output goes through VideoSettingsHelper with this instance, not through Gson field
        // mapping on this class.
        return VideoSettings.VideoSettingsHelper.toJsonString(this);
    }
}
