/*
 * The engine's session of one ad load: it holds the load's params and the ad's features (the
 * trackers of AdAdapterConfig2), publishes clicks and closes on the ad's event bus, and releases
 * both when the wrapper lets the session go.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdStateResult;

public abstract class BaseAdWrapper implements AdSession3 {

    public final AdLoadParams adLoadParams;
    public final AdAdapterConfig2 adapterConfig;

    public BaseAdWrapper(@NonNull AdLoadParams adLoadParams, @NonNull AdAdapterConfig2 adapterConfig) {
        this.adLoadParams = adLoadParams;
        this.adapterConfig = adapterConfig;
    }

    public AdLoadParams getAdLoadParams() {
        return adLoadParams;
    }

    public AdAdapterConfig2 getAdapterConfig() {
        return adapterConfig;
    }

    public EventBus getEventBus() {
        return adapterConfig.getParams().getEventBus();
    }

    @Override
    public void onAdLoaded(@Nullable Object obj) {
    }

    @Override
    public void onAdDisplayed(@Nullable Object obj) {
    }

    @Override
    public void onAdClosed() {
        getEventBus().publish(AdEvent.ON_AD_CLOSED, this);
    }

    @Override
    public void onAdClicked() {
        getEventBus().publish(AdEvent.ON_AD_CLICKED, this);
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        release();
    }

    /** Called once the ad is found blocked, after its state is set and before the event goes out. */
    public void onBlocked() {
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        return VerificationStatus.DO_NOT_WAIT;
    }

    @Override
    public AdStateResult getAdStateResult() {
        return AdStateResult.UNKNOWN;
    }

    @Override
    public void release() {
        adapterConfig.releaseAll();
        adLoadParams.release();
    }
}
