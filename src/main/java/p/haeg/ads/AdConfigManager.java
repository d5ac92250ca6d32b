/*
 * Central store of ad network configuration, created on the first getInstance call and then
 * shared. Construction and reset read remote-config JSON: native ad support, per-network support
 * flags, the adapters array and the spl array. They then pass the native support object to the
 * version manager and prepare helper objects, while SDK-level settings are read from the SDK
 * config on each call. Config objects and format wrappers for a network and format are built on
 * first request and kept in two nested caches, which reset empties so later requests rebuild them.
 * Versions recorded through setAdapterVersion feed hasSupportedVersion, which matches them against
 * ranges in the native support JSON.
 */
package p.haeg.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.AdapterMismatchListener;
import com.mibefen.sdk.configuration.model.adapter.RefAdapterConfigDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigManager {

    /**
     * Lock used only by getInstance for creating the shared instance.
     */
    public static final Object instanceLock = new Object();
    /**
     * Volatile so a thread that passes the unlocked null check in getInstance also sees a fully
     * constructed object.
     */
    public static volatile AdConfigManager instance;
    public final Gson gson = new GsonBuilder().create();
    /**
     * Per-format config objects keyed by network, then format. A network may map to null after
     * getAdapterWrapper's placeholder put, and an inner entry may hold null, as in the MESON
     * native case of createAdapter; such a null is then returned from cache rather than rebuilt.
     */
    public final Map<AdSdk, Map<AdFormat, Object>> adFormatCache = new HashMap<>();
    /**
     * Same two-level layout as adFormatCache, filled by createAdWrapper; formats without a case
     * store null.
     */
    public final Map<AdSdk, Map<AdFormat, AdFormatWrapper>> adFormatWrapperCache = new HashMap<>();
    /**
     * Parsed entries of the adapters array keyed by the format each reports; a later entry with
     * the same format replaces an earlier one, and reset only overwrites, so formats missing from
     * a newer array keep their old entry.
     */
    public final Map<AdFormat, RefAdapterConfigDetails> adapterConfigs = new HashMap<>();

    public JSONObject nativeAdSupport;
    public JSONObject adSupport;
    public AdapterHelperHolder adapterHelper;
    public SplPatternHolder splConfig;
    public AdSizeConfig sizeConfig;
    /**
     * True until updateNativeSupportFlag finds a native support object with at least one key.
     */
    public boolean nativeSupportEmpty = true;

    /**
     * The JSON loads come first because applyNativeSupport passes nativeAdSupport on, and the
     * adapters array is parsed before anything reads adapterConfigs.
     */
    public AdConfigManager() {
        loadNativeAdSupport();
        loadAdSupport();
        loadAdapterConfigs();
        // Receives nativeSupportEmpty before updateNativeSupportFlag on the next line sets it, so
        // here it still holds its initial true; reset later passes whatever value the constructor
        // left, since reset does not recompute the flag.
        applyNativeSupport(nativeSupportEmpty);
        updateNativeSupportFlag();
        initHelper();
        loadSpl();
    }

    /**
     * Double-checked locking: the unlocked null check skips the lock once the instance exists, and
     * the second check inside the lock stops two threads that both saw null from building two
     * instances.
     */
    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Empties both caches so the next getAdapterWrapper or getAdWrapper call rebuilds from the
     * newly loaded JSON, then repeats the constructor's loading steps except
     * updateNativeSupportFlag; adapterConfigs and sizeConfig are not cleared.
     */
    public void reset() {
        adFormatCache.clear();
        adFormatWrapperCache.clear();
        loadNativeAdSupport();
        loadAdSupport();
        loadAdapterConfigs();
        applyNativeSupport(nativeSupportEmpty);
        initHelper();
        loadSpl();
    }

    public final void applyNativeSupport(boolean empty) {
        AdapterVersionManager.INSTANCE.applyConfiguration(nativeAdSupport, empty);
    }

    public final void updateNativeSupportFlag() {
        // Empty means no object at all or one with no keys, since JSONObject.length counts names.
        nativeSupportEmpty = nativeAdSupport == null || nativeAdSupport.length() < 1;
    }

    /**
     * Creates the helper once and reuses it, so each call, including the one from reset, reloads
     * the same instance.
     */
    public final void initHelper() {
        if (adapterHelper == null) {
            adapterHelper = new AdapterHelperHolder();
        }
        adapterHelper.load();
    }

    /**
     * On any failure an empty object takes the place of the remote value and the exception is
     * reported, so callers still get an object with no keys.
     */
    public final void loadNativeAdSupport() {
        try {
            nativeAdSupport = AppContext.INSTANCE.getRemoteConfig().getJsonObject("native_ad_support");
        } catch (Exception e) {
            nativeAdSupport = new JSONObject();
            MibeFenLogger.reportException(e);
        }
    }

    public final void loadAdSupport() {
        try {
            adSupport = AppContext.INSTANCE.getRemoteConfig().getJsonObject("ad_supported");
        } catch (Exception e) {
            adSupport = new JSONObject();
            MibeFenLogger.reportException(e);
        }
    }

    /**
     * Each array element is turned back into a string and parsed by Gson, then stored under the
     * format it reports. Only JSONException is caught; when it is, elements stored before the
     * failure stay.
     */
    public final void loadAdapterConfigs() {
        try {
            JSONArray configs = AppContext.INSTANCE.getRemoteConfig().getJsonArray("adapters");
            for (int i = 0; i < configs.length(); i++) {
                RefAdapterConfigDetails details = gson.fromJson(configs.get(i).toString(), RefAdapterConfigDetails.class);
                adapterConfigs.put(details.getAdFormat(), details);
            }
        } catch (JSONException e) {
            MibeFenLogger.reportException(e);
        }
    }

    /**
     * Creates the holder once, then hands it the current spl array on every call.
     */
    public final void loadSpl() {
        if (splConfig == null) {
            splConfig = new SplPatternHolder();
        }
        splConfig.load(AppContext.INSTANCE.getRemoteConfig().getJsonArray("spl"));
    }

    /**
     * These settings come straight from the SDK config on each call and are not cached here.
     */
    public long getAdSupportDuration() {
        return AppContext.INSTANCE.getSdkConfig().getAdSupportDuration();
    }

    public boolean isAnalyticsEnabled() {
        return AppContext.INSTANCE.getSdkConfig().isAnalyticsEnabled();
    }

    public boolean isFcsEnabled() {
        return AppContext.INSTANCE.getSdkConfig().isFcsEnabled();
    }

    public boolean isApsEnabled() {
        return AppContext.INSTANCE.getSdkConfig().isApsEnabled();
    }

    public long getStatsDurationMillis() {
        // Converts the day count to milliseconds; the multiplications up to seconds run in int,
        // and only the final step by 1000L is long. For 3 days: 3 * 86400 = 259200 seconds, giving
        // 259200000 ms.
        return AppContext.INSTANCE.getSdkConfig().getStatsDays() * 24 * 60 * 60 * 1000L;
    }

    public int getStatsDays() {
        return AppContext.INSTANCE.getSdkConfig().getStatsDays();
    }

    public int getStatsMaxDays() {
        // Remote value under dp_max_stats, with 5 passed as the fallback.
        return AppContext.INSTANCE.getRemoteConfig().getInt("dp_max_stats", 5);
    }

    /**
     * A missing support object means unsupported; otherwise a network without an entry under its
     * lower-case name counts as supported.
     */
    public boolean isAdSupported(AdSdk sdk) {
        if (adSupport == null) return false;
        return adSupport.optBoolean(sdk.getLowerCaseName(), true);
    }

    public boolean hasAdapterConfigs() {
        return adapterConfigs.size() > 0;
    }

    /**
     * The placeholder put gives the network a null inner map when it has no entry yet. A hit needs
     * the inner map to contain the format key, so a cached null is returned as is; a miss builds
     * through createAdapter, which stores the result.
     */
    public Object getAdapterWrapper(AdSdk sdk, AdFormat format) {
        adFormatCache.putIfAbsent(sdk, null);
        if (adFormatCache.get(sdk) != null && adFormatCache.get(sdk).containsKey(format)) {
            return adFormatCache.get(sdk).get(format);
        } else {
            return createAdapter(sdk, format);
        }
    }

    // The adapters read a format's config under these names too.
    public Object getConfig(AdSdk sdk, AdFormat format) {
        // Each alias returns the same cached object as getAdapterWrapper, so all share one cache
        // entry per network and format.
        return getAdapterWrapper(sdk, format);
    }
    public Object getAdapterConfig(AdSdk sdk, AdFormat format) {
        return getAdapterWrapper(sdk, format);
    }
    public Object getAdNetworkConfig(AdSdk sdk, AdFormat format) {
        return getAdapterWrapper(sdk, format);
    }
    public Object getFormatConfig(AdSdk sdk, AdFormat format) {
        return getAdapterWrapper(sdk, format);
    }
    public Object getAdapter(AdSdk sdk, AdFormat format) {
        return getAdapterWrapper(sdk, format);
    }
    public Object getAdConfig(AdSdk sdk, AdFormat format) {
        return getAdapterWrapper(sdk, format);
    }
    public Object getNetworkConfig(AdSdk sdk, AdFormat format) {
        return getAdapterWrapper(sdk, format);
    }
    public Object getConfigFor(AdSdk sdk, AdFormat format) {
        return getAdapterWrapper(sdk, format);
    }

    /**
     * Null or empty versions are ignored, so an earlier recorded version stays in place.
     */
    public void setAdapterVersion(AdSdk sdk, @NonNull String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        AdapterVersionManager.INSTANCE.putVersion(sdk, value);
    }

    @NonNull
    public String getAdapterVersion(AdSdk sdk) {
        return AdapterVersionManager.INSTANCE.resolveSdkVersion(sdk);
    }

    @Nullable
    public final Object createAdapter(AdSdk sdk, AdFormat format) {
        Object adapter = null;
        switch (sdk) {
            case NONE:
            default:
                return null;
            case ADMOB:
                switch (format) {
                    case BANNER: adapter = new AdMobBannerConfig(getAdapterConfig(AdSdk.ADMOB)); break;
                    case INTERSTITIAL: adapter = new AdMobInterstitialConfig(getAdapterConfig(AdSdk.ADMOB)); break;
                    case REWARDED: adapter = new AdMobRewardedConfig(getAdapterConfig(AdSdk.ADMOB)); break;
                    case REWARDED_INTERSTITIAL: adapter = new AdMobRewardedInterstitialConfig(getAdapterConfig(AdSdk.ADMOB)); break;
                    case NATIVE: adapter = new AdMobNativeConfig(getAdapterConfig(AdSdk.ADMOB)); break;
                    default: return null;
                }
                break;
            case UNITY:
                switch (format) {
                    case BANNER: adapter = new AdNetworkConfigHolder(getAdapterConfig(AdSdk.UNITY)); break;
                    case INTERSTITIAL: adapter = new UnityInterstitialConfig(getAdapterConfig(AdSdk.UNITY)); break;
                    case REWARDED: adapter = new RewardedPrimaryConfig(getAdapterConfig(AdSdk.UNITY)); break;
                    default: return null;
                }
                break;
            case GAM:
                switch (format) {
                    case BANNER: adapter = new GamBannerConfig(getAdapterConfig(AdSdk.GAM)); break;
                    case INTERSTITIAL: adapter = new GamInterstitialConfig(getAdapterConfig(AdSdk.GAM)); break;
                    case REWARDED: adapter = new GamRewardedConfig(getAdapterConfig(AdSdk.GAM)); break;
                    case REWARDED_INTERSTITIAL: adapter = new GamRewardedAdObject(getAdapterConfig(AdSdk.GAM)); break;
                    case NATIVE: adapter = new GamNativeConfig(getAdapterConfig(AdSdk.GAM)); break;
                    default: return null;
                }
                break;
            case VUNGLE:
                switch (format) {
                    case BANNER: adapter = new VungleBannerConfig(getAdapterConfig(AdSdk.VUNGLE)); break;
                    case INTERSTITIAL: adapter = new VungleInterstitialConfig(getAdapterConfig(AdSdk.VUNGLE)); break;
                    case REWARDED: adapter = new RewardedSecondaryConfig(getAdapterConfig(AdSdk.VUNGLE)); break;
                    default: return null;
                }
                break;
            case INMOBI:
                switch (format) {
                    case BANNER: adapter = new InMobiBannerConfig(getAdapterConfig(AdSdk.INMOBI)); break;
                    case INTERSTITIAL: adapter = new InMobiInterstitialConfig(getAdapterConfig(AdSdk.INMOBI)); break;
                    case REWARDED: adapter = new InMobiRewardedConfig(getAdapterConfig(AdSdk.INMOBI)); break;
                    case NATIVE: adapter = new InMobiNativeConfig(getAdapterConfig(AdSdk.INMOBI)); break;
                    default: return null;
                }
                break;
            // Both constants share one branch and read the APPLOVIN JSON, but the result is cached
            // under the constant that was asked for, so each keeps its own object.
            case APPLOVIN:
            case MAX:
                switch (format) {
                    case BANNER: adapter = new AppLovinBannerConfig(getAdapterConfig(AdSdk.APPLOVIN)); break;
                    case INTERSTITIAL: adapter = new AppLovinInterstitialConfig(getAdapterConfig(AdSdk.APPLOVIN)); break;
                    case REWARDED: adapter = new RewardStringConfig(getAdapterConfig(AdSdk.APPLOVIN)); break;
                    case NATIVE: adapter = new AppLovinNativeConfig(getAdapterConfig(AdSdk.APPLOVIN)); break;
                    default: return null;
                }
                break;
            case FACEBOOK:
                switch (format) {
                    case BANNER: adapter = new FacebookBannerConfig(getAdapterConfig(AdSdk.FACEBOOK)); break;
                    case INTERSTITIAL: adapter = new InterstitialConfig(getAdapterConfig(AdSdk.FACEBOOK)); break;
                    case REWARDED: adapter = new FacebookRewardedConfig(getAdapterConfig(AdSdk.FACEBOOK)); break;
                    case NATIVE: adapter = new NativeAdConfig(getAdapterConfig(AdSdk.FACEBOOK)); break;
                    default: return null;
                }
                break;
            case IRONSOURCE:
                switch (format) {
                    case BANNER: adapter = new IronSourceBannerConfig(getAdapterConfig(AdSdk.IRONSOURCE)); break;
                    case INTERSTITIAL: adapter = new IronSourceInterstitialConfig(getAdapterConfig(AdSdk.IRONSOURCE)); break;
                    case REWARDED: adapter = new IronSourceRewardedConfig(getAdapterConfig(AdSdk.IRONSOURCE)); break;
                    default: return null;
                }
                break;
            case CHARTBOOST:
                switch (format) {
                    case BANNER: adapter = new ChartboostBannerConfig(getAdapterConfig(AdSdk.CHARTBOOST)); break;
                    case INTERSTITIAL: adapter = new ChartboostInterstitialConfig(getAdapterConfig(AdSdk.CHARTBOOST)); break;
                    case REWARDED: adapter = new ChartboostRewardedConfig(getAdapterConfig(AdSdk.CHARTBOOST)); break;
                    default: return null;
                }
                break;
            case ADCOLONY:
                switch (format) {
                    case BANNER: adapter = new AdColonyBannerConfig(getAdapterConfig(AdSdk.ADCOLONY)); break;
                    case INTERSTITIAL: adapter = new AdColonyInterstitialConfig(getAdapterConfig(AdSdk.ADCOLONY)); break;
                    case REWARDED: adapter = new AdColonyRewardedConfig(getAdapterConfig(AdSdk.ADCOLONY)); break;
                    default: return null;
                }
                break;
            case PANGLE:
                switch (format) {
                    case BANNER: adapter = new AdConfigSet(getAdapterConfig(AdSdk.PANGLE)); break;
                    case INTERSTITIAL: adapter = new PangleInterstitialConfig(getAdapterConfig(AdSdk.PANGLE)); break;
                    case REWARDED: adapter = new RewardedConfig(getAdapterConfig(AdSdk.PANGLE)); break;
                    case NATIVE: adapter = new NativeAdNetworkConfig(getAdapterConfig(AdSdk.PANGLE)); break;
                    default: return null;
                }
                break;
            case MINTEGRAL:
                switch (format) {
                    case BANNER: adapter = new MintegralBannerConfig(getAdapterConfig(AdSdk.MINTEGRAL)); break;
                    case INTERSTITIAL: adapter = new MintegralInterstitialConfig(getAdapterConfig(AdSdk.MINTEGRAL)); break;
                    case REWARDED: adapter = new MaxRewardedConfig(getAdapterConfig(AdSdk.MINTEGRAL)); break;
                    case NATIVE: adapter = new NativeConfigSection(getAdapterConfig(AdSdk.MINTEGRAL)); break;
                    default: return null;
                }
                break;
            case MESON:
                switch (format) {
                    case BANNER: adapter = new BannerConfig(getAdapterConfig(AdSdk.MESON)); break;
                    case INTERSTITIAL: adapter = new MesonInterstitialConfig(getAdapterConfig(AdSdk.MESON)); break;
                    case REWARDED: adapter = new MesonRewardedConfig(getAdapterConfig(AdSdk.MESON)); break;
                    // Leaves adapter null and reaches the caching below, so this pair caches null
                    // and later lookups return it from the cache.
                    case NATIVE: break;
                    default: return null;
                }
                break;
            case FYBER:
                switch (format) {
                    case BANNER: adapter = new FyberBannerConfig(getAdapterConfig(AdSdk.FYBER)); break;
                    case INTERSTITIAL: adapter = new FyberInterstitialConfig(getAdapterConfig(AdSdk.FYBER)); break;
                    case REWARDED: adapter = new RewardedDataConfig(getAdapterConfig(AdSdk.FYBER)); break;
                    default: return null;
                }
                break;
            case PREBID:
                switch (format) {
                    case BANNER: adapter = new PrebidBannerConfig(getAdapterConfig(AdSdk.PREBID)); break;
                    case INTERSTITIAL: adapter = new PrebidInterstitialConfig(getAdapterConfig(AdSdk.PREBID)); break;
                    case REWARDED: adapter = new RewardedAdConfig(getAdapterConfig(AdSdk.PREBID)); break;
                    case NATIVE: adapter = new NativeConfig(getAdapterConfig(AdSdk.PREBID)); break;
                    default: return null;
                }
                break;
        }

        // Map.putIfAbsent treats a key mapped to null as absent, so this replaces the null
        // placeholder from getAdapterWrapper with a real inner map while keeping an existing one.
        adFormatCache.putIfAbsent(sdk, new HashMap<>());
        adFormatCache.get(sdk).put(format, adapter);
        return adapter;
    }

    public AdFormatWrapper getAdWrapper(AdSdk sdk, AdFormat format) {
        adFormatWrapperCache.putIfAbsent(sdk, null);
        if (adFormatWrapperCache.get(sdk) != null && adFormatWrapperCache.get(sdk).containsKey(format)) {
            return adFormatWrapperCache.get(sdk).get(format);
        } else {
            return createAdWrapper(sdk, format);
        }
    }

    @Nullable
    public final AdFormatWrapper createAdWrapper(AdSdk sdk, AdFormat format) {
        AdFormatWrapper wrapper = null;
        switch (format) {
            case INTERSTITIAL: wrapper = new AdFormatWrapper(getSdkJson(sdk), "interstitial"); break;
            case REWARDED:
            case REWARDED_INTERSTITIAL: wrapper = new AdFormatWrapper(getSdkJson(sdk), "rewarded"); break;
            case NATIVE: wrapper = new AdFormatWrapper(getSdkJson(sdk), "native"); break;
            case BANNER: wrapper = new BannerFormatWrapper(getSdkJson(sdk)); break;
        }
        adFormatWrapperCache.putIfAbsent(sdk, new HashMap<>());
        adFormatWrapperCache.get(sdk).put(format, wrapper);
        return wrapper;
    }

    /**
     * Looks up the network's array in the native support JSON and returns true at the first object
     * entry whose thresholds are both met: the recorded adapter version must reach its ad_ver, and
     * the fixed 2.14.0 value must reach its sdk_ver. Missing keys fall back to 99999, non-object
     * entries are skipped, and no array or no passing entry gives false.
     */
    public boolean hasSupportedVersion(AdSdk sdk) {

        JSONArray versionSupport = nativeAdSupport.optJSONArray(sdk.getLowerCaseName());
        if (versionSupport == null) return false;

        Integer adp = ClassUtils.parseVersion("2.14.0");
        Integer sdkVersion = ClassUtils.parseVersion(getAdapterVersion(sdk));

        // A parsed value of -1 ends the check with false before any entry is read.
        if (sdkVersion == -1) {
            return false;
        }

        for (int i = 0; i < versionSupport.length(); i++) {
            JSONObject adapterVersionSupport = versionSupport.optJSONObject(i);
            if (adapterVersionSupport == null) continue;
            Integer minAdapterVersion = ClassUtils.parseVersion(adapterVersionSupport.optString("ad_ver", "99999"));
            if (sdkVersion < minAdapterVersion) continue;
            Integer minSdkVersion = ClassUtils.parseVersion(adapterVersionSupport.optString("sdk_ver", "99999"));
            if (adp < minSdkVersion) {
                continue;
            }
            return true;
        }

        return false;
    }

    public void setMismatchListener(@NonNull AdapterMismatchListener listener) {
        AdapterVersionManager.INSTANCE.setMismatchListener(listener);
    }

    /**
     * Maps an adapter class name to a network using the adapters config for the format. ADMOB and
     * GAM are treated as one family: when the caller's network is one and the name resolves to the
     * other, the caller's network wins, so GAM with a name resolving to ADMOB gives GAM. An empty
     * name or a format with no config gives NONE.
     */
    public AdSdk resolveAdSdk(AdSdk sdk, @Nullable String adapterName, @NonNull AdFormat adFormat) {

        if (TextUtils.isEmpty(adapterName)) {
            return AdSdk.NONE;
        }
        if (adapterConfigs.containsKey(adFormat)) {
            AdSdk adapterSdk = adapterConfigs.get(adFormat).getAdSdkByAdapterName(adapterName);
            if (sdk == AdSdk.ADMOB && adapterSdk == AdSdk.GAM) {
                return sdk;
            } else if (sdk == AdSdk.GAM && adapterSdk == AdSdk.ADMOB) {
                return sdk;
            } else {
                return adapterSdk;
            }

        } else {
            return AdSdk.NONE;
        }

    }

    /**
     * Returns the same SDK-config section as getSdkJson; this one-argument overload is separate
     * from the two-argument getAdapterConfig, which returns a cached config object.
     */
    public final JSONObject getAdapterConfig(AdSdk sdk) {
        return AppContext.INSTANCE.getSdkConfig().getAdSdkConfig(sdk);
    }

    public final JSONObject getSdkJson(AdSdk sdk) {
        return AppContext.INSTANCE.getSdkConfig().getAdSdkConfig(sdk);
    }

    /** The default ad sizes of the SDK config, read on first use. */
    public synchronized AdSizeConfig getSizeConfig() {
        // The method is synchronized, so concurrent first calls create and load only one instance.
        if (sizeConfig == null) {
            sizeConfig = new AdSizeConfig();
            sizeConfig.load();
        }
        return sizeConfig;
    }

    public AdapterHelperHolder getAdapterHelper() {
        // Set by initHelper during construction, so it is non-null once the constructor has
        // returned.
        return adapterHelper;
    }

    @Nullable
    public Pattern getSplPattern() {
        // splConfig is created by loadSpl in the constructor; the pattern itself may be null.
        return splConfig.getPattern();
    }
}
