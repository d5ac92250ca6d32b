/*
 * Connects Google Mobile Ads mediation to the Controller SDK, with one adapter class serving both
 * banner and interstitial loads. initialize reads an app ID from the first mediation configuration
 * and starts the shared Controller singleton. A load is only accepted after that initialization
 * has finished. Both load entry points go through loadDIOAd, passing exactly one non-null
 * callback. loadDIOAd parses the placement JSON, looks up the placement, requests an ad, loads it,
 * and then either hands over the interstitial or builds a View for the placement type. Every
 * failure ends in notifyError, and setAdEventListener relays later show, click and close events to
 * the mediation callback.
 */
package com.calsavex.ads.adapters.googleads;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.calsavex.ads.AdProvider;
import com.calsavex.ads.AdRequest;
import com.calsavex.ads.BannerPlacement;
import com.calsavex.ads.Controller;
import com.calsavex.ads.HeadlinePlacement;
import com.calsavex.ads.InfeedPlacement;
import com.calsavex.ads.InterscrollerPlacement;
import com.calsavex.ads.InterstitialPlacement;
import com.calsavex.ads.MediumRectanglePlacement;
import com.calsavex.ads.Placement;
import com.calsavex.ads.ads.Ad;
import com.calsavex.ads.containers.HeadlineAdContainer;
import com.calsavex.ads.containers.InfeedAdContainer;
import com.calsavex.ads.containers.InterscrollerContainer;
import com.calsavex.ads.exceptions.DIOError;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.listeners.AdEventListener;
import com.calsavex.ads.listeners.AdLoadListener;
import com.calsavex.ads.listeners.AdRequestListener;
import com.calsavex.ads.listeners.SdkInitListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no instance state; all shared state lives in the Controller singleton, so several adapter
 * instances see the same initialization and placements.
 */
public class DisplayIOCustomEvent extends Adapter {

    /**
     * The message suffixes are appended to TAG, so a missing parameter is reported as TAG followed
     * by ": missed custom parameter".
     */
    public static final String NO_PLACEMENT_WITH_ID = ": no placement with ID: ";
    public static final String TAG = "DIO_SDK";
    public static final String MISSED_CUSTOM_PARAMETER = ": missed custom parameter";
    public static final String FAILED_TO_LOAD_AD_FOR_PLACEMENT_ID = ": failed to load ad for placement ID: ";
    /**
     * Error domain attached to every AdError built in notifyError.
     */
    public final static String DOMAIN = "display.io";

    @Override
    public void initialize(@NonNull Context context, @NonNull InitializationCompleteCallback initializationCompleteCallback, @NonNull List<MediationConfiguration> list) {
        // If the singleton is already initialized, whether by an earlier call or by the app,
        // success is reported at once and the configuration list is never read.
        if (Controller.getInstance().isInitialized()) {
            initializationCompleteCallback.onInitializationSucceeded();
        } else {
            // Only the first configuration is read, and an empty list throws here. The "parameter"
            // value is expected to be a JSON string holding an appID field.
            String AppId = list.get(0).getServerParameters().getString("parameter");

            if (AppId == null || AppId.isEmpty()) {
                initializationCompleteCallback.onInitializationFailed(TAG + MISSED_CUSTOM_PARAMETER);
                Log.e(TAG, TAG + MISSED_CUSTOM_PARAMETER);
            } else {
                try {
                    // Replaces the raw JSON with its appID value; malformed JSON and a missing key
                    // both throw JSONException and report the same missed-parameter failure.
                    AppId = new JSONObject(AppId).getString("appID");
                } catch (JSONException e) {
                    initializationCompleteCallback.onInitializationFailed(TAG + MISSED_CUSTOM_PARAMETER);
                    Log.e(TAG, TAG + MISSED_CUSTOM_PARAMETER);
                    return;
                }

                // The mediation platform is set before init is called, so the SDK starts already
                // marked as ADMOB.
                Controller.getInstance().setMediationPlatform(Controller.MediationPlatform.ADMOB);
                // The second argument is passed as null; the outcome reaches the mediation
                // callback only through this listener.
                Controller.getInstance().init(context, null, AppId, new SdkInitListener() {
                    @Override
                    public void onInit() {
                        initializationCompleteCallback.onInitializationSucceeded();
                        Log.i(TAG, TAG + " init success");
                    }

                    @Override
                    public void onInitError(DIOError error) {
                        // Falls back to a generic text when the SDK error has no message, so
                        // onInitializationFailed never receives null.
                        String errorText = error.getMessage() == null ? "Error init " + TAG : error.getMessage();
                        initializationCompleteCallback.onInitializationFailed(errorText);
                        Log.e(TAG, TAG + " init error");
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public VersionInfo getSDKVersionInfo() {
        return formatVersion();
    }

    @NonNull
    @Override
    public VersionInfo getVersionInfo() {
        return formatVersion();
    }

    /**
     * Splits the SDK version on dots and maps the first three parts to major, minor and micro; for
     * example "4.2.7" gives 4, 2, 7. Fewer than three parts, or a non-numeric part, throws. The
     * SDK and the adapter report the same version.
     */
    public final VersionInfo formatVersion() {
        String[] versionArray = Controller.getInstance().getVer().split("\\.");
        int major = Integer.parseInt(versionArray[0]);
        int minor = Integer.parseInt(versionArray[1]);
        int micro = Integer.parseInt(versionArray[2]);

        return new VersionInfo(major, minor, micro);
    }

    @Override
    public void loadBannerAd(@NonNull MediationBannerAdConfiguration mediationBannerAdConfiguration, @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback) {
        // Banner loads pass their callback first and null in the interstitial slot; downstream
        // code tells the ad kind apart by which slot is non-null.
        loadDIOAd(mediationBannerAdConfiguration.getContext(), mediationBannerAdConfiguration.getServerParameters(), mediationAdLoadCallback, null);
    }

    @Override
    public void loadInterstitialAd(@NonNull MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration, @NonNull MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> mediationAdLoadCallback) {
        loadDIOAd(mediationInterstitialAdConfiguration.getContext(), mediationInterstitialAdConfiguration.getServerParameters(), null, mediationAdLoadCallback);
    }

    /**
     * Both callers in this class pass exactly one non-null callback. Failures found before the
     * request is sent use code 1; failures after the request use code 3.
     */
    public final void loadDIOAd(Context context, Bundle serverParams, MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationBannerAdLoadCallback, MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> mediationInterstitialAdLoadCallback) {
        if (!Controller.getInstance().isInitialized()) {
            notifyError(mediationBannerAdLoadCallback, mediationInterstitialAdLoadCallback, 1, TAG + " not initialized");
            Log.e(TAG, TAG + " not initialized");
            return;
        }

        JSONObject params;

        // For loads, the "parameter" value is JSON such as {"placementID":"123","isReveal":false}.
        // The parsed object is kept in params for the interscroller options below.
        String placementId = serverParams.getString("parameter");
        if (placementId == null || placementId.isEmpty()) {
            notifyError(mediationBannerAdLoadCallback, mediationInterstitialAdLoadCallback, 1, TAG + MISSED_CUSTOM_PARAMETER);
            Log.e(TAG, TAG + MISSED_CUSTOM_PARAMETER);
            return;
        }

        try {
            params = new JSONObject(placementId);
            placementId = params.getString("placementID");
        } catch (JSONException e) {
            notifyError(mediationBannerAdLoadCallback, mediationInterstitialAdLoadCallback, 1, TAG + MISSED_CUSTOM_PARAMETER);
            Log.e(TAG, TAG + MISSED_CUSTOM_PARAMETER);
            return;
        }

        Placement placement;
        try {
            // Any exception from the lookup, not only an unknown ID, is reported as no placement
            // with this ID.
            placement = Controller.getInstance().getPlacement(placementId);
        } catch (Exception e) {
            notifyError(mediationBannerAdLoadCallback, mediationInterstitialAdLoadCallback, 1, TAG + NO_PLACEMENT_WITH_ID + placementId);
            Log.e(TAG, TAG + NO_PLACEMENT_WITH_ID + placementId);
            return;
        }

        if (placement instanceof InterscrollerPlacement) {
            InterscrollerPlacement placement1 = (InterscrollerPlacement) placement;
            // Each option defaults to true when absent, and only false values are applied. A
            // placement therefore keeps its own settings unless the JSON turns a feature off;
            // {"showHeader":false} calls only setShowHeader(false).
            boolean reveal = params.optBoolean("isReveal", true);
            boolean header = params.optBoolean("showHeader", true);
            boolean tap = params.optBoolean("showTapHint", true);

            if (!reveal) {
                placement1.setReveal(false);
            }
            if (!header) {
                placement1.setShowHeader(false);
            }
            if (!tap) {
                placement1.setShowTapHint(false);
            }
        }

        // The request listener is attached before requestAd at the end of this method, so the
        // request result has a receiver.
        AdRequest adRequest = placement.newAdRequest();
        adRequest.setAdRequestListener(new AdRequestListener() {
            @Override
            public void onAdReceived(AdProvider adProvider) {
                // The load listener is set before loadAd, so the load outcome reaches onLoaded or
                // onFailedToLoad.
                adProvider.setAdLoadListener(new AdLoadListener() {
                    @Override
                    public void onLoaded(Ad ad) {
                        // An interstitial placement reports through the interstitial callback;
                        // showing is delegated to ad.showAd through a method reference typed as
                        // MediationInterstitialAd.
                        if (placement instanceof InterstitialPlacement) {
                            if (mediationInterstitialAdLoadCallback == null) {
                                notifyError(mediationBannerAdLoadCallback, null, 3, TAG + FAILED_TO_LOAD_AD_FOR_PLACEMENT_ID + placement.getId());
                                return;
                            }
                            MediationAdCallback callback = mediationInterstitialAdLoadCallback.onSuccess((MediationInterstitialAd) ad::showAd);
                            setAdEventListener(ad, callback);
                        } else {
                            // Every other placement must yield a View. view stays null for
                            // placement types not listed below, which ends in the code 3 failure
                            // after the chain.
                            View view = null;
                            RelativeLayout adView;
                            if (placement instanceof BannerPlacement) {
                                BannerPlacement placement1 = (BannerPlacement) placement;
                                view = placement1.getBanner(context, adRequest.getId());
                            } else if (placement instanceof MediumRectanglePlacement) {
                                MediumRectanglePlacement placement1 = (MediumRectanglePlacement) placement;
                                view = placement1.getMediumRectangle(context, adRequest.getId());
                            } else if (placement instanceof InfeedPlacement) {
                                // Infeed, interscroller and headline ads start from an empty
                                // RelativeLayout from the container class. The placement's
                                // container then fills it through bindTo, and that layout is what
                                // the mediation callback receives.
                                adView = InfeedAdContainer.getAdView(context);
                                view = adView;

                                InfeedPlacement placement1 = (InfeedPlacement) placement;
                                InfeedAdContainer container = placement1.getInfeedContainer(context, adRequest.getId());
                                container.bindTo(adView);
                            } else if (placement instanceof InterscrollerPlacement) {
                                adView = InterscrollerContainer.getAdView(context);
                                view = adView;
                                // The view id is the placement ID parsed as an integer; a
                                // non-numeric ID throws here, before the bind.
                                adView.setId(Integer.parseInt(placement.getId()));

                                InterscrollerPlacement placement1 = (InterscrollerPlacement) placement;
                                // The third argument is passed as null. A failed bind reports code
                                // 3 and returns without calling onSuccess.
                                InterscrollerContainer container = placement1.getContainer(context, adRequest.getId(), null);
                                try {
                                    container.bindTo(adView);
                                } catch (Exception e) {
                                    notifyError(mediationBannerAdLoadCallback, mediationInterstitialAdLoadCallback, 3, TAG + FAILED_TO_LOAD_AD_FOR_PLACEMENT_ID + placement.getId());
                                    e.printStackTrace();
                                    return;
                                }

                            } else if (placement instanceof HeadlinePlacement) {
                                // The headline ad also takes its layout from
                                // InterscrollerContainer.getAdView, then binds a
                                // HeadlineAdContainer into it.
                                adView = InterscrollerContainer.getAdView(context);
                                view = adView;
                                adView.setId(Integer.parseInt(placement.getId()));

                                HeadlinePlacement placement1 = (HeadlinePlacement) placement;
                                HeadlineAdContainer container = placement1.getHeadLineContainer(context, adRequest.getId());
                                try {
                                    container.bindTo(adView);
                                } catch (Exception e) {
                                    notifyError(mediationBannerAdLoadCallback, mediationInterstitialAdLoadCallback, 3, TAG + FAILED_TO_LOAD_AD_FOR_PLACEMENT_ID + placement.getId());
                                    e.printStackTrace();
                                    return;
                                }
                            }
                            if (view != null && mediationBannerAdLoadCallback != null) {
                                // Copied to an effectively final local so the lambda can capture
                                // it; the lambda returns the same view every time it is asked.
                                View finalView = view;
                                // onSuccess returns the callback through which later show, click
                                // and close events are reported.
                                MediationAdCallback adCallback = mediationBannerAdLoadCallback.onSuccess(() -> finalView);
                                setAdEventListener(ad, adCallback);
                            } else {
                                notifyError(mediationBannerAdLoadCallback, mediationInterstitialAdLoadCallback, 3, TAG + FAILED_TO_LOAD_AD_FOR_PLACEMENT_ID + placement.getId());
                            }
                        }
                    }

                    @Override
                    public void onFailedToLoad(DIOError dioError) {
                        // The SDK error details are dropped; the mediation layer only gets code 3
                        // and the placement ID.
                        notifyError(mediationBannerAdLoadCallback, mediationInterstitialAdLoadCallback, 3, TAG + FAILED_TO_LOAD_AD_FOR_PLACEMENT_ID + placement.getId());
                    }
                });

                try {
                    // loadAd may throw DioSdkException directly, which is reported the same way as
                    // a load failure delivered to the listener.
                    adProvider.loadAd();
                } catch (DioSdkException exception) {
                    notifyError(mediationBannerAdLoadCallback, mediationInterstitialAdLoadCallback, 3, TAG + FAILED_TO_LOAD_AD_FOR_PLACEMENT_ID + placement.getId());
                }
            }

            @Override
            public void onNoAds(DIOError dioError) {
                // A no-fill response is also reported with code 3, but with its own message.
                notifyError(mediationBannerAdLoadCallback, mediationInterstitialAdLoadCallback, 3, TAG + ": no ads for placement ID: " + placement.getId());
            }
        });
        // Starts the request; results arrive only through the listener above.
        adRequest.requestAd();
    }

    /**
     * Sends the same code and message to whichever callbacks are non-null, and nothing is reported
     * when both are null. Each callback gets its own AdError carrying DOMAIN.
     */
    public final void notifyError(MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationBannerAdLoadCallback, MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> mediationInterstitialAdLoadCallback, int code, String message) {
        if (mediationBannerAdLoadCallback != null) {
            mediationBannerAdLoadCallback.onFailure(new AdError(code, message, DOMAIN));
        }
        if (mediationInterstitialAdLoadCallback != null) {
            mediationInterstitialAdLoadCallback.onFailure(new AdError(code, message, DOMAIN));
        }
    }

    public final void setAdEventListener(Ad ad, MediationAdCallback callback) {
        // A show counts as both opened and an impression, while clicks and closes map one to one.
        // Show failures and completion are not passed to the mediation callback.
        ad.setEventListener(new AdEventListener() {
            @Override
            public void onShown(Ad ad) {
                callback.onAdOpened();
                callback.reportAdImpression();
            }

            @Override
            public void onClicked(Ad ad) {
                callback.reportAdClicked();
            }

            @Override
            public void onClosed(Ad ad) {
                callback.onAdClosed();
            }

            @Override
            public void onFailedToShow(Ad ad) {
            }

            @Override
            public void onAdCompleted(Ad ad) {
            }
        });
    }
}
