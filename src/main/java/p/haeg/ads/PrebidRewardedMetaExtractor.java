/*
 * Reads the bid response of a Prebid rewarded ad from the network's extras and passes it to the
 * inherited parser, but only while the metadata state is still UNKNOWN.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.AdSdk;

import java.lang.ref.WeakReference;

public final class PrebidRewardedMetaExtractor extends BidResponseParser {

	public PrebidRewardedMetaExtractor(AdLoadParams params) {
		super(params);
	}

	@Override
	public void extractMetaData(WeakReference<Object> ad) {
		try {
			if (getResponseType() != MarkupType.UNKNOWN) {
				return;
			}
			String bidData = null;
			Object rewardedAdObject = ad.get();
			if (rewardedAdObject != null) {
				AdSdk actualLoadingSdk = getAdData().getEventsBridge().getSdk();
				// Under MAX mediation the bid sits in a mediation extra; every other loading SDK
				// reads the adapter extra.
				switch (actualLoadingSdk) {
					case MAX:
						bidData = getStringFromMap(rewardedAdObject, "PrebidMaxMediationAdapterExtraResponseId");
						break;
					default:
						bidData = getStringFromBundle(rewardedAdObject, "PrebidRewardedAdapterExtraId");
				}
			}
			if (bidData != null) {
				parseBidResponse(ad, bidData);
			}
		} catch (Exception e) {
			// Exceptions are flagged as severe rather than rethrown, so extraction problems do not
			// reach the caller.
			MibeFenLogger.reportSevereFlag("Problem while extracting meta data from " + PrebidRewardedMetaExtractor.class.getName(), true);
		}
	}
}
