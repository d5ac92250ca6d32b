/*
 * Wraps an IronSource LevelPlay rewarded ad. The wrapper exposes its own
 * LevelPlayRewardedVideoListener as the ad object and forwards callbacks to an optional external
 * listener. A globally registered IronSource impression listener keeps the latest impression. When
 * the ad opens, the wrapper releases any earlier session, builds a rewarded session through
 * AdNetworkRouter for the current activity with the last impression's network as bidder, and
 * attaches it. clear unregisters the impression listener and drops the external listener.
 */
package p.haeg.ads;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.ironsource.rewarded.IronsourceRewardedAd;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class IronSourceRewardedWrapper extends AdWrapperBase2<IronsourceRewardedAd> {
    /**
     * Latest impression from IronSource; it wraps an empty JSON object until the first impression
     * arrives.
     */
    public ImpressionData impressionData;
    /**
     * The caller's listener from the config. It may be null, so every forward checks it first.
     */
    public LevelPlayRewardedVideoListener externalRewardedListener;

    public IronSourceRewardedWrapper(@NonNull AdAdapterConfig adAdapterConfig) {
        super(adAdapterConfig);
        this.externalRewardedListener = (LevelPlayRewardedVideoListener) adAdapterConfig.getExternalListener();
        this.impressionData = new ImpressionData(new JSONObject());
        // Runs after the field initializers, so impressionListener is already set when initAdapter
        // registers it.
        initAdapter();
    }

    @Override
    public void initAdapter() {
        super.initAdapter();
        // Registered with IronSource globally; clear removes it again.
        IronSource.addImpressionDataListener(impressionListener);
    }


    @Override
    public void onAdapterInit() {

    }

    @Override
    public void onAdapterReady() {

    }

    @Nullable
    @Override
    public Object getWrappedAdObject() {
        // Exposes the listener, not the ad, as the wrapped object; getAdObject returns the same
        // listener.
        return levelPlayListener;
    }

    @Nullable
    @Override
    public Object getAdObject() {
        return getWrappedAdObject();
    }

    @NonNull
    public AdMetadata createAdMetadata(IronsourceRewardedAd adObject, String adId, Object extraData) {
        // adId and extraData are ignored; the placement comes from the IronSource ad object.
        return new AdMetadata(AdSdk.IRONSOURCE, adObject, AdFormat.REWARDED, adObject.getPlacementId());
    }

    @Override
    public void clear() {
        super.clear();
        // Runs after super.clear, which has already released the adapter and dropped adRef.
        IronSource.removeImpressionDataListener(impressionListener);
        externalRewardedListener = null;
    }

    public final LevelPlayRewardedVideoListener levelPlayListener = new LevelPlayRewardedVideoListener() {

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onAdAvailable(AdInfo adInfo) {
            ObjectSearch.find(InneractiveFullScreenAdRewardedListener.class, InneractiveAdSpotManager.get(), 10);
            MibeFenLogger.logInfo("onAdAvailable - " + adInfo.toString());

            if (externalRewardedListener != null) {
                externalRewardedListener.onAdAvailable(adInfo);
            }
        }

        @Override
        public void onAdClicked(Placement placement, AdInfo adInfo) {
            if (externalRewardedListener != null) {
                externalRewardedListener.onAdClicked(placement, adInfo);
            }
        }

        @Override
        public void onAdClosed(AdInfo adInfo) {
            if (externalRewardedListener != null) {
                externalRewardedListener.onAdClosed(adInfo);
            }
        }

        @Override
        public void onAdOpened(AdInfo adInfo) {
            MibeFenLogger.logInfo("onAdOpened - " + adInfo.toString());
            // Releases any session from an earlier opening before a new one replaces
            // currentAdapter.
            releaseAdapter();

            Activity activity = ReflectionUtils.getCurrentActivity();
            ObjectSearch.find(AtomicReference.class, activity, 7);
            // Without a current activity, no session is created and the external onAdOpened is not
            // called.
            if (activity == null) {
                return;
            }

            // The bidder falls back to the IronSource SDK name when the last impression names no
            // network.
            String bidder = impressionData.getAdNetwork() != null ? impressionData.getAdNetwork(): AdSdk.IRONSOURCE.getName();

            AdSession3 adSession = AdNetworkRouter.createRewarded(
                    AdSdk.IRONSOURCE,
                    adRef.get().getPlacementId(),
                    false,
                    bidder,
                    new AdLoadParams(
                            placement,
                            createAdMetadata(adRef.get(), null, null),
                            activity, stateJob, listener, null, null, null, null
                    )
            );

            currentAdapter = adSession;
            // The router may return null; then nothing is attached, but the external listener is
            // still told.
            if (currentAdapter != null) {
                currentAdapter.attach(activity);
            }

            if (externalRewardedListener != null) {
                externalRewardedListener.onAdOpened(adInfo);
            }
        }

        @Override
        public void onAdRewarded(Placement placement, AdInfo adInfo) {
            if (externalRewardedListener != null) {
                externalRewardedListener.onAdRewarded(placement, adInfo);
            }

        }

        @Override
        public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
            if (externalRewardedListener != null) {
                externalRewardedListener.onAdShowFailed(ironSourceError, adInfo);
            }

        }

        @Override
        public void onAdUnavailable() {
            MibeFenLogger.logInfo("onAdUnavailable");

            if (externalRewardedListener != null) {
                externalRewardedListener.onAdUnavailable();
            }
        }
    };

    public final ImpressionDataListener impressionListener = new ImpressionDataListener() {

        @Override
        public void onImpressionSuccess(ImpressionData impressionData) {
            // Overwrites the outer field, so the next onAdOpened uses this impression's network as
            // bidder.
            IronSourceRewardedWrapper.this.impressionData = impressionData;
        }
    };

}
