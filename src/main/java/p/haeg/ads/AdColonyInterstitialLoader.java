/*
 * Stands between the ad SDK's interstitial callbacks and the app's own listener, forwarding every
 * event while tracking the ad's display lifecycle (the publisher-side wrapper that the builder's
 * AdColony interstitial case creates). getAdObject hands out the internal listener,
 * and the callbacks it receives reach the app listener taken from the adapter config. When the ad
 * opens, a fresh AdColonyInterstitialAdapter session is built from the wrapper's shared state and told the ad was
 * displayed. Clicks and closes are routed to that handler as well. Click and close events that
 * arrive before any open find no handler and are only forwarded.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.adcolony.interstitial.AdColonyInterstitialWrapper;

public class AdColonyInterstitialLoader extends AdWrapperBase2<AdColonyInterstitialWrapper> {
    /**
     * The app's own listener, taken from the config. It may be null, and every callback checks it
     * before forwarding.
     */
    public final AdColonyInterstitialListener adColonyListener;
    /**
     * The listener returned by getAdObject. It reports lifecycle events to the event handler and
     * then passes each one on to adColonyListener.
     */
    public final AdColonyInterstitialListener internalListener;

    @Override
    public void onAdapterInit() {
    }

    @Override
    public void onAdapterReady() {
    }

    public AdColonyInterstitialLoader(@NonNull AdAdapterConfig adAdapterConfig) {
        super(adAdapterConfig);
        this.internalListener = new AdColonyInterstitialListener() {

            @Override
            public void onExpiring(AdColonyInterstitial adColonyInterstitial) {
                super.onExpiring(adColonyInterstitial);
                if (AdColonyInterstitialLoader.this.adColonyListener != null) {
                    AdColonyInterstitialLoader.this.adColonyListener.onExpiring(adColonyInterstitial);
                }
            }

            @Override
            public void onIAPEvent(AdColonyInterstitial adColonyInterstitial, String productId, int engagementType) {
                super.onIAPEvent(adColonyInterstitial, productId, engagementType);
                if (AdColonyInterstitialLoader.this.adColonyListener != null) {
                    AdColonyInterstitialLoader.this.adColonyListener.onIAPEvent(adColonyInterstitial, productId, engagementType);
                }
            }

            @Override
            public void onLeftApplication(AdColonyInterstitial adColonyInterstitial) {
                super.onLeftApplication(adColonyInterstitial);
                if (AdColonyInterstitialLoader.this.adColonyListener != null) {
                    AdColonyInterstitialLoader.this.adColonyListener.onLeftApplication(adColonyInterstitial);
                }
            }

            @Override
            public void onRequestNotFilled(AdColonyZone adColonyZone) {
                super.onRequestNotFilled(adColonyZone);
                if (AdColonyInterstitialLoader.this.adColonyListener != null) {
                    AdColonyInterstitialLoader.this.adColonyListener.onRequestNotFilled(adColonyZone);
                }
            }

            @Override
            public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
                if (AdColonyInterstitialLoader.this.adColonyListener != null) {
                    AdColonyInterstitialLoader.this.adColonyListener.onRequestFilled(adColonyInterstitial);
                }
            }

            @Override
            public void onAudioStarted(AdColonyInterstitial adColonyInterstitial) {
                super.onAudioStarted(adColonyInterstitial);
                if (AdColonyInterstitialLoader.this.adColonyListener != null) {
                    AdColonyInterstitialLoader.this.adColonyListener.onAudioStarted(adColonyInterstitial);
                }
            }

            @Override
            public void onAudioStopped(AdColonyInterstitial adColonyInterstitial) {
                super.onAudioStopped(adColonyInterstitial);
                if (AdColonyInterstitialLoader.this.adColonyListener != null) {
                    AdColonyInterstitialLoader.this.adColonyListener.onAudioStopped(adColonyInterstitial);
                }
            }

            @Override
            public void onClicked(AdColonyInterstitial adColonyInterstitial) {
                super.onClicked(adColonyInterstitial);
                // The session is only created in onOpened, so a click before the ad opens is
                // forwarded but not recorded.
                if (AdColonyInterstitialLoader.this.currentAdapter != null) {
                    AdColonyInterstitialLoader.this.currentAdapter.onAdClicked();
                }
                if (AdColonyInterstitialLoader.this.adColonyListener != null) {
                    AdColonyInterstitialLoader.this.adColonyListener.onClicked(adColonyInterstitial);
                }
            }

            @Override
            public void onOpened(AdColonyInterstitial adColonyInterstitial) {
                super.onOpened(adColonyInterstitial);
                // Any handler left from an earlier display is cleared before a new one replaces
                // it, so at most one handler tracks the current impression.
                AdColonyInterstitialLoader.this.releaseAdapter();
                // The handler's load params combine the adapter's shared state with metadata from
                // createAd, built from the current wrapper reference. The interstitial from this
                // callback is passed as the displayed ad object.
                AdColonyInterstitialLoader.this.currentAdapter = new AdColonyInterstitialAdapter(new AdLoadParams(AdColonyInterstitialLoader.this.placement, AdColonyInterstitialLoader.this.createAd((AdColonyInterstitialWrapper) AdColonyInterstitialLoader.this.adRef.get(), null, null), adColonyInterstitial, AdColonyInterstitialLoader.this.stateJob, AdColonyInterstitialLoader.this.listener, null, null, null, AdColonyInterstitialLoader.this.adResponseSource));
                AdColonyInterstitialLoader.this.currentAdapter.onAdDisplayed(adColonyInterstitial);
                if (AdColonyInterstitialLoader.this.adColonyListener != null) {
                    AdColonyInterstitialLoader.this.adColonyListener.onOpened(adColonyInterstitial);
                }
            }

            @Override
            public void onClosed(AdColonyInterstitial adColonyInterstitial) {
                super.onClosed(adColonyInterstitial);
                if (AdColonyInterstitialLoader.this.currentAdapter != null) {
                    // onAdClosed is reported before onStop ends the handler's tracking. The
                    // handler reference itself is kept until the next onOpened clears it.
                    AdColonyInterstitialLoader.this.currentAdapter.onAdClosed();
                    AdColonyInterstitialLoader.this.currentAdapter.onStop();
                }
                if (AdColonyInterstitialLoader.this.adColonyListener != null) {
                    AdColonyInterstitialLoader.this.adColonyListener.onClosed(adColonyInterstitial);
                }
            }
        };
        // Assigned after internalListener is built. Its callbacks read this field only when events
        // arrive, so it is set by then.
        this.adColonyListener = (AdColonyInterstitialListener) adAdapterConfig.getAdListener();
        // Called last, once both listener fields are assigned.
        initAdapter();
    }

    @NonNull
    public AdMetadata createAd(AdColonyInterstitialWrapper adColonyInterstitialWrapper, String str, Object obj) {
        return new AdMetadata(AdSdk.ADCOLONY, adColonyInterstitialWrapper, AdFormat.INTERSTITIAL);
    }

    @Override
    @Nullable
    public Object getAdObject() {
        // The internal listener, not the app's, is what gets exposed, so events reach the app only
        // through the forwarding above.
        return this.internalListener;
    }
}
