/*
 * Contract for a loaded ad result. It covers lifecycle calls such as show, pause, clear, release
 * and onAdLoaded, and read access to the ad's value, key, SDK, unit id, dimensions, markup, tag
 * and container.
 */
package p.haeg.ads;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;

public interface AdResultHolder {
    void clear();

    void show(Activity activity);

    void onPause();

    @Nullable
    AdRefHolder getErrorInfo();

    @Nullable
    String getAdValue();

    @NonNull
    String getAdKey(@Nullable Object ad);

    AdCreativeType getCreativeType();

    @NonNull
    AdSdk getAdSdk();

    @NonNull String getAdUnitId();

    @NonNull
    AdDimensions getDimensions();

    @Nullable
    String getMarkup();

    @Nullable
    String getPlacement();

    @Nullable
    String getAdTag();

    @Nullable
    AdSdk getSdk();

    void release();

    @Nullable
    ViewGroup getContainer();

    void onAdLoaded(@Nullable Object ad);
}
