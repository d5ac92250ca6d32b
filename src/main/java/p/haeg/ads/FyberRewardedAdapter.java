/*
 * Wraps a publisher's Fyber RewardedListener so the SDK sees each rewarded ad event and then
 * passes it on to the publisher. When an ad becomes available, the wrapper builds fresh metadata
 * and a new adapter through FyberRewardedNetwork, loads the ad into it and keeps it in
 * pendingListener. Later show, click and hide events reach that adapter before the publisher
 * listener, which may be null. getAdObject returns the wrapping listener for the caller to
 * register.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.fyber.rewarded.FyberRewardedAd;
import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.rewarded.RewardedListener;

public class FyberRewardedAdapter extends AdWrapperBase2<FyberRewardedAd> {
	/**
	 * Taken from the config's publisher listener; every callback forwards to it only when it is
	 * not null.
	 */
	public final RewardedListener externalRewardedListener;
	/**
	 * Adapter from the latest onAvailable; null until then, or when the network returns no
	 * adapter.
	 */
	public AdSession3 pendingListener;

	public FyberRewardedAdapter(@NonNull AdAdapterConfig rewardedListener) {
		super(rewardedListener);
		externalRewardedListener = (RewardedListener) rewardedListener.getPublisherListener();
		// Runs after the publisher listener is cast and after the rewardedListener field
		// initializer, so both listeners are set by then.
		initAdapter();
	}

	@Nullable
	@Override
	public Object getAdObject() {
		return rewardedListener;
	}

	public final RewardedListener rewardedListener = new RewardedListener() {
		@Override
		public void onAvailable(@NonNull String id) {
			// The previous adapter is released before a new one replaces it, so each available ad
			// gets its own adapter and metadata.
			releaseAdapter();
			AdMetadata metadata = createAdData(adRef.get(), null, null);
			metadata.setMediationKey(id);
			currentAdapter = new FyberRewardedNetwork().createAdapter(new AdLoadParams(
				placement,
				metadata,
				adRef,
				stateJob,
				listener,
				null,
				null,
				null,
				adResponseSource
			));
			pendingListener = currentAdapter;
			if (currentAdapter != null) {
				currentAdapter.onAdLoaded(adRef.get());
			}
			if (externalRewardedListener != null) {
				externalRewardedListener.onAvailable(id);
			}
		}

		@Override
		public void onUnavailable(@NonNull String s) {
			if (externalRewardedListener != null) {
				externalRewardedListener.onUnavailable(s);
			}
		}

		@Override
		public void onRequestStart(@NonNull String s) {
			if (externalRewardedListener != null) {
				externalRewardedListener.onRequestStart(s);
			}
		}

		@Override
		public void onShow(@NonNull String s, @NonNull ImpressionData impressionData) {
			// Display is posted to the main thread, while the publisher's onShow is called
			// directly and may run before it.
			ClassUtils.runOnMainThread(() -> {
				if (pendingListener != null) {
					pendingListener.onAdDisplayed(null);
				}
			});
			if (externalRewardedListener != null) {
				externalRewardedListener.onShow(s, impressionData);
			}
		}

		@Override
		public void onShowFailure(@NonNull String s, @NonNull ImpressionData impressionData) {
			if (externalRewardedListener != null) {
				externalRewardedListener.onShowFailure(s, impressionData);
			}
		}

		@Override
		public void onClick(@NonNull String s) {
			// Clicks and hides reach the adapter on the calling thread, unlike the posted display
			// event.
			if (pendingListener != null) {
				pendingListener.onAdClicked();
			}
			if (externalRewardedListener != null) {
				externalRewardedListener.onClick(s);
			}
		}

		@Override
		public void onCompletion(@NonNull String s, boolean b) {
			if (externalRewardedListener != null) {
				externalRewardedListener.onCompletion(s, b);
			}
		}

		@Override
		public void onHide(@NonNull String s) {
			if (pendingListener != null) {
				pendingListener.onAdClosed();
			}
			if (externalRewardedListener != null) {
				externalRewardedListener.onHide(s);
			}
		}
	};

	@Override
	public void onAdapterInit() {
	}

	@Override
	public void onAdapterReady() {
	}

	@NonNull
	public AdMetadata createAdData(FyberRewardedAd ad, String zoneId, Object extra) {
		// The ad must not be null, since its placement id becomes the zone id; the zoneId argument
		// is stored as markup instead.
		AdMetadata connector = new AdMetadata(AdSdk.FYBER, ad, AdFormat.REWARDED, ad.getPlacementId());
		connector.setMarkup(zoneId);
		return connector;
	}
}
