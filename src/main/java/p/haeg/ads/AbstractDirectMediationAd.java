/*
 * Wraps a direct-mediation ad so that the real work is done by a session that an AdapterFactory
 * builds for each ad. start asks the subclass for an Activity from the ad object and stores it in
 * the load params. It then creates the session and calls the session's onAdLoaded and start, in
 * that order. pause, resume, getState and onStop forward to that session while it exists. The
 * wrapper's own onAdLoaded only reports the ad as not verified, with the reason that validation
 * happens on display. destroy releases the session and drops the factory.
 */
package p.haeg.ads;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.AdStateResult;
import com.mibefen.sdk.engine.adformat.AdFormat;

abstract public class AbstractDirectMediationAd extends BaseAdWrapper {
    public final AdFormat adFormat;
    public final AdSdk adSdk;
    public AdSession3 currentAdapter;
    public AdapterFactory factory;
    public AdLoadParams adParams;

    public AbstractDirectMediationAd(AdFormat adFormat, AdSdk adSdk, @NonNull AdapterFactory factory, @NonNull AdLoadParams adParams) {
        // Of the feature params, only the features, session data, SDK and format come from the
        // caller; the class name and refresh callback are null and the flag is false.
        super(adParams, new AdAdapterConfig2(new FeaturesParams(
                adParams.getFeatures(),
                adParams.getAdSessionData(),
                adSdk,
                adFormat,
                (String) null,
                false,
                (p.haeg.ads.AdRefreshCallback) null
        )));
        this.adFormat = adFormat;
        this.adSdk = adSdk;
        this.factory = factory;
        this.adParams = adParams;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (currentAdapter != null) {
            currentAdapter.destroy();
            currentAdapter = null;
        }
        // Once destroy has run, the factory is null, so start must not be called on this object
        // again.
        factory = null;
    }

    @Override
    public void pause() {
        if (currentAdapter != null) {
            currentAdapter.pause();
        }
    }

    @Override
    public void resume() {
        if (currentAdapter != null) {
            currentAdapter.resume();
        }
    }

    @Override
    public AdStateResult getState() {
        if (currentAdapter != null) {
            return currentAdapter.getState();
        }
        // With no session yet, or after onStop or destroy, the state is UNKNOWN rather than coming
        // from a session.
        return AdStateResult.UNKNOWN;
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        return VerificationStatus.DO_NOT_WAIT;
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        DirectMediationAdNotVerifyReason reason = DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY;
        adParams.getReporter().reportNotVerified(adParams.getMetadata().getAd(), adFormat, reason, adSdk, adParams.getExtraInfo());
    }

    @Override
    public void onStop() {
        if (currentAdapter != null) {
            currentAdapter.onStop();
            // onStop drops the session without destroying it, so a later destroy finds nothing to
            // release.
            currentAdapter = null;
        }
    }

    @Nullable
    public abstract Activity getActivity(@Nullable Object adObject);

    @Override
    public void start(@Nullable Object adObject) {
        Activity activity = getActivity(adObject);
        if (activity == null) {
            return;
        }
        // The Activity is set on the params before the factory receives them, so the params
        // already hold it when the session is built.
        adParams.setActivity(activity);

        // Every start call creates a new session and replaces any earlier one held in
        // currentAdapter.
        currentAdapter = factory.createAdapter(adParams);
        currentAdapter.onAdLoaded(activity);
        currentAdapter.start(activity);
    }
}
