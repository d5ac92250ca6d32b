/*
 * Adapts a Facebook Audience Network rewarded video ad for ad quality checks. The constructor sets
 * up the rewarded format with an AudioTrackMuter built from PlayerParams, then loads the rewarded
 * config so it is set before the ad is attached. createAdObject refuses the ad when a required
 * class is missing, uses a RewardedVideoAd directly, and otherwise searches for one with the
 * config's ad view details. JSON for the ad is read back from the delegate's ref holder, and each
 * display publishes a player-data-ready event.
 */
package p.haeg.ads;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.facebook.ads.RewardedVideoAd;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;

public class FacebookRewardedVideoAdapter extends BaseAdAdapter {
	/**
	 * Classes that must be loadable before any ad object is produced; createAdObject returns null
	 * if any one is missing.
	 */
	public static final List<String> requiredClasses = new ArrayList<>();

	static {
		requiredClasses.add("com.facebook.ads.RewardedVideoAd");
		requiredClasses.add("com.facebook.ads.AudienceNetworkActivity");
	}

	public FacebookRewardedConfig rewardedAdConfig;

	public FacebookRewardedVideoAdapter(@NonNull AdLoadParams adParams) {
		super(adParams, new AdAdapterConfig2(new FeaturesParams(
			adParams.getEventBus(),
			adParams.getCoroutineScope(),
			AdSdk.FACEBOOK,
			AdFormat.REWARDED,
			requiredClasses,
			false,
			new AudioTrackMuter(
				new PlayerParams(
					AdSdk.FACEBOOK,
					AdFormat.REWARDED,
					MarkupType.JSON,
					adParams.getCoroutineScope(),
					AdObjectType.UNCACHEABLE,
					Dispatchers.getDefault(),
					Dispatchers.getMain(),
					FacebookRewardedVideoAdapter.class.getSimpleName() + "_AudioTrack"
					,
					PlayerConfigOwner.AD)
			))));
		loadRewardedConfig();
		attachVerifiedAd(adParams.getAd(), adParams.getMetadata(), null);
	}

	@Override
	public void createVastDelegate(Object ad, AdMetadata connector) {
		adAdapter = new FacebookRewardedAd(ad, connector);
	}

	/**
	 * Stops at the first missing class and returns false; an empty list counts as all available.
	 */
	public static boolean areClassesAvailable(List<String> classNames) {
		for (String className : classNames) {
			if (!ClassUtils.isClassAvailable(className)) {
				return false;
			}
		}
		return true;
	}

	@Nullable
	@Override
	public JSONObject extractJson(@NonNull Object wrappedAd) {
		// Returns null when the delegate has no ref holder or the holder has no JSON yet; any
		// other non-null ref is cast to JSONObject.
		AdRefHolder refHolder = adAdapter.getErrorInfo();
		if (refHolder == null) {
			return null;
		}
		Object adJson = refHolder.getRef();
		return adJson != null ? (JSONObject) adJson : null;
	}

	public final void loadRewardedConfig() {
		this.rewardedAdConfig = (FacebookRewardedConfig) AdConfigManager.getInstance().getConfig(AdSdk.FACEBOOK, AdFormat.REWARDED);
	}

	@Nullable
	@Override
	public Object createAdObject(@Nullable Object ad, @Nullable String sdkVersion) {
		if (!areClassesAvailable(requiredClasses)) {
			return null;
		}
		// A RewardedVideoAd is returned directly; anything else is searched and the result cached
		// under FACEBOOK_REWARDED_VIDEO_OBJECT.
		if (ad instanceof RewardedVideoAd) {
			return ad;
		}
		return ObjectSearch.findAndCache(
			AdObjectType.FACEBOOK_REWARDED_VIDEO_OBJECT,
			RewardedVideoAd.class,
			ad, rewardedAdConfig.getAdViewDetails().getActualMd(adAdapter.getSdk(), AdFormat.REWARDED)
		);
	}

	@Nullable
	@Override
	public Object extractAdData(@Nullable Object ad) {
		// No ad data is extracted for this format, so callers always get null.
		return null;
	}


	@Override
	public void onAdDisplayed(@Nullable Object adRoot) {
		super.onAdDisplayed(adRoot);
		// After the base display handling, the main looper is published as the event payload.
		getEventBus().publish(AdEvent.ON_AD_PLAYER_DATA_READY, Looper.getMainLooper());
	}

}
