/*
 * Wraps a publisher's Vungle PlayAdCallback so the SDK can track a native ad while still
 * forwarding callbacks. Each onAdStart releases the previous adapter, then builds a
 * VungleBannerAdapter around the wrapped ad's container and loads it at once. The three-argument
 * onAdEnd stops that adapter. The other callbacks only forward to the publisher callback when it
 * is not null, and creativeId is not forwarded at all.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.vungle.banner.VungleNativeAdWrapper;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.error.VungleException;

public class VungleNativeAdAdapter extends AdWrapperBase2<VungleNativeAdWrapper> {

	public final PlayAdCallback externalCallback;

	public VungleNativeAdAdapter(@NonNull AdAdapterConfig adCallback) {
		super(adCallback);
		// Publisher callback taken from the config; it may be null, so each forward checks it
		// first.
		externalCallback = (PlayAdCallback) adCallback.getPublisherListener();
		initAdapter();
	}

	@Nullable
	@Override
	public Object getAdObject() {
		return adCallback;
	}

	public final PlayAdCallback adCallback = new PlayAdCallback() {
		@Override
		public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
			// Only this three-argument onAdEnd stops the adapter; the one-argument form just
			// forwards.
			if (currentAdapter != null) {
				currentAdapter.onStop();
			}
			if (externalCallback != null) {
				externalCallback.onAdEnd(id, completed, isCTAClicked);
			}
		}

		@Override
		public void onAdStart(String id) {
			releaseAdapter();
			AdMetadata metadata = createAdData(adRef.get(), null, null);
			metadata.setMediationKey(id);
			// adRef must still hold the wrapper here, because getContainer is read from it both
			// for the load params and for onAdLoaded.
			currentAdapter = new VungleBannerAdapter(new AdLoadParams(
				placement,
				metadata,
				adRef.get().getContainer(),
				stateJob,
				listener,
				null,
				null,
				null,
				adResponseSource
			));
			currentAdapter.onAdLoaded(adRef.get().getContainer());
			if (externalCallback != null) {
				externalCallback.onAdStart(id);
			}
		}

		@Override
		public void onAdEnd(String id) {
			if (externalCallback != null) {
				externalCallback.onAdEnd(id);
			}
		}

		@Override
		public void onAdClick(String id) {
			if (externalCallback != null) {
				externalCallback.onAdClick(id);
			}
		}

		@Override
		public void onAdLeftApplication(String id) {
			if (externalCallback != null) {
				externalCallback.onAdLeftApplication(id);
			}
		}

		@Override
		public void onAdViewed(String id) {
			if (externalCallback != null) {
				externalCallback.onAdViewed(id);
			}
		}

		@Override
		public void onError(String id, VungleException exception) {
			if (externalCallback != null) {
				externalCallback.onError(id, exception);
			}
		}

		@Override
		public void onAdRewarded(String id) {
			if (externalCallback != null) {
				externalCallback.onAdRewarded(id);
			}
		}

		@Override
		public void creativeId(String creativeId) {

		}

	};

	@Override
	public void onAdapterInit() {
	}

	@Override
	public void onAdapterReady() {
	}

	@NonNull
	public AdMetadata createAdData(VungleNativeAdWrapper ad, String zoneId, Object extra) {
		// Ignores zoneId and extra; the ad is always recorded as a Vungle banner with no zone id.
		return new AdMetadata(AdSdk.VUNGLE, ad, AdFormat.BANNER);
	}
}
