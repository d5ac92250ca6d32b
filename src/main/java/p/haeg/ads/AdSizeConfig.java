/*
 * Holds default ad sizes per format, which load reads from the "ad_default_size" plugin section,
 * and answers width and height queries by format.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.adformat.AdFormat;

import org.json.JSONObject;

public class AdSizeConfig {

	public JSONObject defaultSizes = new JSONObject();

	public AdDimensions bannerSize;
	public AdDimensions interstitialSize;
	public AdDimensions rewardedSize;


	public void load() {
		try {
			// A missing section, or a missing banner, interstitial or rewarded entry, throws
			// NullPointerException. That resets all three sizes to 0 by 0, including any already
			// read.
			defaultSizes = AppContext.INSTANCE.getPluginHolder().getSection("ad_default_size");
			bannerSize = new AdDimensions(defaultSizes.optJSONObject("banner").optInt("width"), defaultSizes.optJSONObject("banner").optInt("height"));
			interstitialSize = new AdDimensions(defaultSizes.optJSONObject("interstitial").optInt("width"), defaultSizes.optJSONObject("interstitial").optInt("height"));
			rewardedSize = new AdDimensions(defaultSizes.optJSONObject("rewarded").optInt("width"), defaultSizes.optJSONObject("rewarded").optInt("height"));
		} catch (NullPointerException e) {
			bannerSize = new AdDimensions(0, 0);
			interstitialSize = new AdDimensions(0, 0);
			rewardedSize = new AdDimensions(0, 0);
		}
	}


	/**
	 * Requires load to have run first; formats other than banner, rewarded and interstitial give
	 * 0.
	 */
	public int getHeight(AdFormat adFormat) {
		switch (adFormat) {
			case BANNER:
				return bannerSize.getHeight();
			case REWARDED:
				return rewardedSize.getHeight();
			case INTERSTITIAL:
				return interstitialSize.getHeight();
			default:
				return 0;
		}
	}

	public int getWidth(AdFormat adFormat) {
		switch (adFormat) {
			case BANNER:
				return bannerSize.getWidth();
			case REWARDED:
				return rewardedSize.getWidth();
			case INTERSTITIAL:
				return interstitialSize.getWidth();
			default:
				return 0;
		}
	}

}
