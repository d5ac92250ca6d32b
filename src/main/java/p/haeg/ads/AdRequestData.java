/*
 * Holds the data describing one ad request and turns it into the JSON payloads the SDK reports.
 * Each constructor stamps a request UUID, and initFromSettings pulls in values from device info,
 * the settings store and remote config. Setters then fill per-ad fields such as format, mediation
 * network, bid details and creative markup. toBaseJson builds the common envelope and nests
 * toMetaJson under "meta". toAutoplayJson, toForceCloseJson, toResponseJson and buildFilteredJson
 * extend that envelope, while toEventJson builds a lighter one; buildCid supplies the creative id
 * that both the envelope and meta carry.
 */
package p.haeg.ads;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Arrays;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestData {

    //pre-init load request data from the app start.
    public String bidVersion;
    public String location;
    public String userAgent;
    public String accountType;
    public String cdnUrl;
    public String configJs;
    public String genericCid;
    public String site;
    public String protocolVersion;

    public AdCreativeType2 adFormatConfig;


    /**
     * Sent as "imp" in the base JSON. The two-argument copy constructor can take a caller's UUID
     * so that a derived request keeps the same identity.
     */
    public final UUID requestUuid;

    // pixel runtime request data
    public String requestKey;
    public Integer width;
    public Integer height;
    public String adUnitId;
    public String bidderDomain;
    public String bidCreativeId;
    public String bidderLibVersion;
    public String responseType;
    public Integer renderType;
    public String biddingId;
    public Long bdTimestamp;


    /**
     * Sent only by toResponseJson, nested in its meta object as "pt".
     */
    public JSONObject platformTags;

    /**
     * When non-empty, buildCid returns this value instead of computing a hash.
     */
    public String customCid;
    public String data;
    /**
     * Sent as "li" in the base JSON.
     */
    public String loadInfo;
    public AdSdk mediatorSdk;
    public AdSdk mediationNetwork;
    public AdFormat adFormat;
    public AdFormat parentAdFormat;
    public String queryId;
    /**
     * toEventJson writes this as its lowercase enum name under "type".
     */
    public VerificationErrorType adType;
    public String tag;
    public String loadTag;
    public String html;
    public JSONObject content;
    public JSONArray urls;
    public String destination;
    public boolean isAfc;
    /**
     * ebdaActive is written as "isEBDA" in both the base and meta JSON, while ebdaFlag is written
     * as "is_ebda" only in the base JSON.
     */
    public boolean ebdaFlag;
    public boolean ebdaActive;
    public JSONArray yieldGroupIds;
    public String videoUrl;


    /**
     * Sent as "cr" at the top level of toResponseJson. The "cr" key inside meta carries buildCid
     * instead.
     */
    public Double creativeRate;
    /**
     * toResponseJson reports a null value as 0.
     */
    public Double adResponseTime;

    /**
     * When load is false, the settings-derived fields stay null until refresh or initFromSettings
     * runs.
     */
    public AdRequestData(boolean load) {
        this.requestUuid = UUID.randomUUID();
        if (load) {
            initFromSettings();
        }
    }

    /**
     * initFromSettings writes only settings-derived fields, so the ad unit id and network assigned
     * just before it are kept.
     */
    public AdRequestData(@Nullable String adUnitId, @Nullable AdSdk mediationNetwork) {
        this.requestUuid = UUID.randomUUID();
        this.adUnitId = adUnitId;
        this.mediationNetwork = mediationNetwork;
        initFromSettings();
    }

    /**
     * Copies with a fresh UUID, so the copy is reported as a separate impression.
     */
    public AdRequestData(@NonNull AdRequestData adRequestData) {
        this(adRequestData, UUID.randomUUID());
    }

    /**
     * Copies only the ad-identity and creative fields assigned here. Bid details, platform tags,
     * flags, rates, data, loadInfo, videoUrl and adType keep their defaults, and settings fields
     * are re-read rather than copied. The JSON objects and arrays are shared by reference, not
     * cloned.
     */
    public AdRequestData(@NonNull AdRequestData adRequestData, UUID uuid) {
        this.requestUuid = uuid;
        this.customCid = adRequestData.customCid;
        this.adUnitId = adRequestData.adUnitId;
        this.queryId = adRequestData.getQueryId();
        this.width = adRequestData.width;
        this.height = adRequestData.height;
        this.adFormat = adRequestData.adFormat;
        this.parentAdFormat = adRequestData.parentAdFormat;
        this.adFormatConfig = adRequestData.adFormatConfig;
        this.mediatorSdk = adRequestData.mediatorSdk;
        this.mediationNetwork = adRequestData.mediationNetwork;
        this.biddingId = adRequestData.biddingId;
        this.tag = adRequestData.tag;
        this.loadTag = adRequestData.loadTag;
        this.html = adRequestData.html;
        this.content = adRequestData.content;
        this.urls = adRequestData.urls;
        this.location = adRequestData.location;
        initFromSettings();
    }


    /**
     * Overwrites any earlier values on each call. requestKey takes the cached user agent, while
     * userAgent takes the value from getUserAgent.
     */
    public final void initFromSettings() {
        DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
        requestKey = deviceInfo.getCachedUserAgent();
        AppContext appContext = AppContext.INSTANCE;
        bidVersion = appContext.getSettings().getString("b_ver");
        bdTimestamp = appContext.getSettings().getLong("bdTs");
        accountType = appContext.getSettings().getString("accountType");
        cdnUrl = appContext.getSettings().getString("cdn");
        userAgent = deviceInfo.getUserAgent();
        site = deviceInfo.getPackageName();
        protocolVersion = deviceInfo.getVersionName();
        genericCid = appContext.getRemoteConfig().getString("gen_cid");
        configJs = appContext.getRemoteConfig().getString("config_js");
    }

    /**
     * Re-reads settings while keeping the same request UUID.
     */
    public void refresh() {
        initFromSettings();
    }

    public void setCustomCid(@Nullable String customCid) {
        this.customCid = customCid;
    }

    public void setMediatorSdk(@Nullable AdSdk mediatorSdk) {
        this.mediatorSdk = mediatorSdk;
    }

    public void setCreativeRate(Double creativeRate) {
        this.creativeRate = creativeRate;
    }

    public void setQueryId(@Nullable String queryId) {
        this.queryId = queryId;
    }

    public void setAdFormat(@NonNull AdFormat adFormat) {
        this.adFormat = adFormat;
    }

    public void setAdFormatConfig(@Nullable AdCreativeType2 adCreativeType) {
        this.adFormatConfig = adCreativeType;
    }

    public void setMediationNetwork(@Nullable AdSdk mediationNetwork) {
        this.mediationNetwork = mediationNetwork;
    }

    public void setBiddingId(@Nullable String biddingId) {
        this.biddingId = biddingId;
    }

    public void setTag(@Nullable String tag) {
        this.tag = tag;
    }

    public void setLoadTag(@Nullable String loadTag) {
        this.loadTag = loadTag;
    }

    public void setHtml(@Nullable String html) {
        this.html = html;
    }

    public void setContent(JSONObject content) {
        this.content = content;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setUrls(@NonNull Set<String> urls) {
        this.urls = new JSONArray();
        for (String urlAsString : urls) {
            try {
                Uri url = Uri.parse(urlAsString);
                if (url.getHost() != null) {
                    this.urls.put(urlAsString);
                }
            } catch (Exception e) {
                MibeFenLogger.reportException(e);
            }
        }
    }

    public void setLocation(@Nullable String location) {
        this.location = location;
    }

    /**
     * A null size leaves the existing width and height untouched.
     */
    public void setSize(@Nullable AdDimensions adDimensions) {
        if (adDimensions == null) {
            return;
        }
        this.width = adDimensions.getWidth();
        this.height = adDimensions.getHeight();
    }

    public AdSdk getMediatorSdk() {
        return mediatorSdk;
    }

    public AdFormat getParentAdFormat() {
        return parentAdFormat;
    }

    public void setParentAdFormat(@NonNull AdFormat parentAdFormat) {
        this.parentAdFormat = parentAdFormat;
    }

    /**
     * A null bidInfo leaves the earlier bid fields in place. responseType stores the
     * String.valueOf form of getResult.
     */
    public void setBidInfo(@Nullable BidInfo bidInfo) {
        if (bidInfo == null) {
            return;
        }
        this.bidderDomain = bidInfo.bdmn;
        this.bidCreativeId = bidInfo.bcid;
        this.bidderLibVersion = bidInfo.version;
        this.renderType = bidInfo.rdType;
        this.responseType = String.valueOf(bidInfo.getResult());
    }

    public void setAdType(@NonNull VerificationErrorType adType) {
        this.adType = adType;
    }

    public AdSdk getMediationNetwork() {
        return mediationNetwork;
    }

    public UUID getRequestUuid() {
        return requestUuid;
    }

    public AdFormat getAdFormat() {
        return adFormat;
    }

    @Nullable
    public AdCreativeType2 getAdFormatConfig() {
        return adFormatConfig;
    }

    @Nullable
    public String getQueryId() {
        return queryId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Nullable
    public String getAdUnitId() {
        return adUnitId;
    }

    @Nullable
    public String getLocation() {
        return location;
    }

    public JSONObject getContent() {
        return content;
    }

    public String getTag() {
        return tag;
    }

    public String getLoadTag() {
        return loadTag;
    }

    @Nullable
    public String getHtml() {
        return html;
    }

    public void release() {

    }

    /**
     * If toBaseJson throws, the empty object is returned, so callers never get null.
     */
    @NonNull
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json = toBaseJson();
        } catch (JSONException e) {
            MibeFenLogger.reportException(e);
        }
        return json;
    }

    /**
     * Builds the base envelope plus the creative fields and the autoplay-sound event code.
     * videoUrl is added only when non-empty. On a JSON failure, the fields written before the
     * failure are returned, or an empty object if the base step failed.
     */
    @NonNull
    public JSONObject toAutoplayJson() {
        JSONObject json = new JSONObject();
        try {
            json = toBaseJson();
            putRenderFields(json);
            json.put("eventType", VideoControlCommand.AUTOPLAY_SOUND.getCode());
            if (!TextUtils.isEmpty(videoUrl)) {
                json.put("videoUrl", videoUrl);
            }

        } catch (JSONException e) {
            MibeFenLogger.reportException(e);
        }

        return json;
    }

    /**
     * definedTimeout is passed through unchanged, in the caller's units.
     */
    @NonNull
    public JSONObject toForceCloseJson(long definedTimeout) {
        JSONObject json = new JSONObject();
        try {
            json = toBaseJson();
            putRenderFields(json);
            json.put("eventType", VideoControlCommand.FORCE_CLOSE.getCode());
            json.put("definedTimeout", definedTimeout);
        } catch (JSONException e) {
            MibeFenLogger.reportException(e);
        }

        return json;
    }

    /**
     * When content holds ge_vast_content, that value alone is sent as "vast_content" in place of
     * the whole content object. Android's JSONObject.put removes the key for a null value, so null
     * fields are simply absent.
     */
    public final void putRenderFields(@NonNull JSONObject json) throws JSONException {
        json.put("ltag", loadTag);
        json.put("tag", tag);
        json.put("html", html);
        json.put("urls", urls);
        if (content != null && content.has("ge_vast_content")) {
            json.put("vast_content", content.get("ge_vast_content"));
        } else {
            json.put("content", content);
        }
    }


    /**
     * Leaves out site, cdn, qid and cid at the top level, but still nests the full meta object.
     * Network and format keys appear only when their values are non-null.
     */
    @NonNull
    public JSONObject toEventJson() {
        JSONObject json = new JSONObject();
        try {
            if (mediatorSdk != null) {
                json.put("mt", mediatorSdk.getId());
                json.put("mv", getSdkVersion(mediatorSdk));
            }
            if (mediationNetwork != null) {
                json.put("man", mediationNetwork.getId());
                json.put("manv", getSdkVersion(mediationNetwork));
            }
            if (adFormat != null) {
                json.put("adf", adFormat.getId());
            }
            if (parentAdFormat != null) {
                json.put("padf", parentAdFormat.getId());
            }
            if (adFormatConfig != null) {
                json.put("adfc", adFormatConfig.getTypeCode());
            }
            if (adType != null) {
                json.put("type", adType.name().toLowerCase());
            }
            json.put("ua", userAgent);
            json.put("ts", System.currentTimeMillis());
            json.put("c_ver", "2.14.0");
            json.put("key", requestKey);
            json.put("s_ver", "2.14.0");
            json.put("w_type", "android-sdk");
            json.put("meta", toMetaJson());
        } catch (JSONException e) {
            MibeFenLogger.reportException(e);
        }

        return json;
    }

    /**
     * exec is always 0 here. The small meta object, holding platform tags and the mediator
     * version, replaces the full meta that toBaseJson wrote.
     */
    @NonNull
    public JSONObject toResponseJson() {
        JSONObject json = new JSONObject();
        try {
            json = toBaseJson();
            json.put("exec", 0);
            json.put("adResponseTime", adResponseTime != null ? adResponseTime : 0);
            json.put("cr", creativeRate);
            JSONObject meta = new JSONObject();
            meta.put("pt", platformTags);
            if (mediatorSdk != null) {
                meta.put("mediator_version", getSdkVersion(mediatorSdk));
            }
            json.put("meta", meta);
        } catch (JSONException e) {
            MibeFenLogger.reportException(e);
        }

        return json;
    }

    public void setPlatformTags(JSONObject platformTags) {
        this.platformTags = platformTags;
    }

    /**
     * "b" records whether html was requested, even when buildFilteredJson drops the html for size.
     */
    @NonNull
    public JSONObject toFilteredJson(boolean includeHtml, boolean isSample, boolean isUnmappedImpressionDetails) {
        JSONObject json = new JSONObject();
        try {
            json = buildFilteredJson(includeHtml, isSample, isUnmappedImpressionDetails);
            json.put("b", includeHtml);
        } catch (JSONException e) {
            MibeFenLogger.reportException(e);
        }

        return json;
    }

    /**
     * Every call stamps a new "ts", so two calls on the same request differ in that field. The
     * mt/mv, man/manv, adf, padf and adfc keys are written both here and inside meta.
     */
    public final JSONObject toBaseJson() throws JSONException {
        JSONObject json = new JSONObject();

        json.put("key", requestKey);
        json.put("imp", requestUuid);
        json.put("w_type", "android-sdk");
        json.put("b_ver", bidVersion);
        json.put("s_ver", "2.14.0");
        json.put("at", accountType);

        json.put("site", site);
        json.put("loc", location);
        json.put("cdn", cdnUrl);
        // isc comes from the current session, not from this request.
        json.put("isc", AppContext.INSTANCE.getSession().getIsc());
        json.put("pimp", DeviceInfo.INSTANCE.getUuid());
        json.put("meta", toMetaJson());
        json.put("ts", System.currentTimeMillis());
        json.put("qid", queryId);
        json.put("c_ver", "2.14.0");
        json.put("cid", buildCid());
        json.put("li", loadInfo);
        json.put("isEBDA", ebdaActive);
        json.put("is_ebda", ebdaFlag);
        if (mediatorSdk != null) {
            json.put("mt", mediatorSdk.getId());
            json.put("mv", getSdkVersion(mediatorSdk));
        }

        if (mediationNetwork != null) {
            json.put("man", mediationNetwork.getId());
            json.put("manv", getSdkVersion(mediationNetwork));
        }
        if (adFormat != null) {
            json.put("adf", adFormat.getId());
        }
        if (parentAdFormat != null) {
            json.put("padf", parentAdFormat.getId());
        }
        if (adFormatConfig != null) {
            json.put("adfc", adFormatConfig.getTypeCode());
        }
        return json;
    }

    /**
     * Per-ad details nested under "meta". Here "cr" carries the creative id from buildCid, not
     * creativeRate.
     */
    public final JSONObject toMetaJson() throws JSONException {
        JSONObject json = new JSONObject();

        json.put("adup", adUnitId);
        json.put("w", width);
        json.put("h", height);
        json.put("ua", userAgent);
        json.put("isEBDA", ebdaActive);
        json.put("isAfc", isAfc);
        json.put("cr", buildCid());
        json.put("dest", destination);
        if (yieldGroupIds != null) {
            json.put("ygIds", yieldGroupIds);
        }
        //Add the sdk details
        if (mediatorSdk != null) {
            json.put("mt", mediatorSdk.getId());
            json.put("mv", getSdkVersion(mediatorSdk));
        }

        //Add Mediation network -> adapter
        if (mediationNetwork != null) {
            json.put("man", mediationNetwork.getId());
            json.put("manv", getSdkVersion(mediationNetwork));
            // adv is the network name in upper case, and target_sdk is its display name.
            json.put("adv", mediationNetwork.getName().toUpperCase());
            json.put("target_sdk", mediationNetwork.getDisplayName());
        }
        if (adFormat != null) {
            json.put("adf", adFormat.getId());
        }
        if (parentAdFormat != null) {
            json.put("padf", parentAdFormat.getId());
        }
        if (adFormatConfig != null) {
            json.put("adfc", adFormatConfig.getTypeCode());
        }
        json.put("i", DeviceInfo.INSTANCE.getUuid());
        json.put("l", site);
        json.put("p_ver", protocolVersion);
        json.put("data", data);
        AdQualityManager instance = AdQualityManager.INSTANCE;
        // The configuration keys are written only when AdQualityManager has a configuration.
        if (instance.getConfiguration() != null) {
            // An empty monitored-network array is written as the literal "[ALL]". Otherwise
            // Arrays.toString gives a form like "[A, B]".
            json.put("monitoredAdNetworks", instance.getConfiguration().getMonitoredAdNetworks().length == 0 ? "[ALL]" : Arrays.toString(instance.getConfiguration().getMonitoredAdNetworks()));
            json.put("monitoredSpecificAdNetworks", instance.getConfiguration().getMonitoredSpecificAdNetworks());
            json.put("debugMode", instance.getConfiguration().isDebugMode());
        }
        json.put("config_ver", configJs);
        json.put("biddingId", this.biddingId);
        json.put("bdTs", this.bdTimestamp);

        return json;
    }

    /**
     * isUnmappedImpressionDetails chooses between the raw creative fields (ltag, tag, html, urls)
     * and the content or VAST fields. isSample replaces the bid fields with r = "sample".
     */
    public final JSONObject buildFilteredJson(boolean includeHtml, boolean isSample, boolean isUnmappedImpressionDetails) throws JSONException {
        JSONObject json = toBaseJson();
        if (isUnmappedImpressionDetails) {
            json.put("ltag", loadTag);
            // With no tag, the html is sent in the tag slot.
            if (TextUtils.isEmpty(tag)) {
                json.put("tag", html);
            } else {
                json.put("tag", tag);
            }
            // html is attached only when requested, when both html and tag are non-null, and when
            // their combined length is under 524288 chars. For example, 400000 + 200000 = 600000
            // is dropped.
            if (includeHtml && html != null && tag != null && (html.length() + tag.length() < 512 * 1024)) {
                json.put("html", html);
            }
            json.put("urls", urls);
        } else {
            if (content != null && content.has("ge_vast_content")) {
                json.put("vast_content", content.get("ge_vast_content"));
            } else {
                json.put("content", content);
            }
        }

        if (isSample) {
            json.put("r", "sample");
        } else {
            json.put("bdmn", bidderDomain);
            json.put("bcid", bidCreativeId);
            json.put("blVer", bidderLibVersion);
            json.put("rdType", renderType);
            json.put("r", responseType);
        }
        json.put("is", isSample);
        return json;
    }

    /**
     * Returns the custom creative id when set, otherwise one hashed from the mediation network and ad details.
     */
    public String buildCid() {
        if (!TextUtils.isEmpty(customCid)) {
            return customCid;
        }

        // Without a mediation network there is nothing to hash, so the id is the empty string.
        if (mediationNetwork == null) {
            return "";
        }
        // The hashed key joins the network's string form, the ad unit id (empty when null),
        // genericCid and site. String concatenation turns a null genericCid or site into "null".
        return "AH" + ClassUtils.hash(mediationNetwork + (adUnitId != null ? adUnitId : "") + genericCid + site);
    }

    /**
     * Looks up the adapter version from the config manager, and returns an empty string for a null
     * argument.
     */
    public final String getSdkVersion(@NonNull AdSdk sdkData) {
        if (sdkData == null) {
            return "";
        }
        return AdConfigManager.getInstance().getAdapterVersion(sdkData);
    }

}
