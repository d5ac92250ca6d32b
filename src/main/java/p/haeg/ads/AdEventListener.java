/*
 * What the engine tells a directly mediated ad's verifier, and what it reads back from it: the ad's
 * clicks, closes and display, the pause and resume of its watching, its result and state, its ad
 * object and unit, and its end.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdResult;
import com.mibefen.sdk.engine.AdStateResult;
import com.mibefen.sdk.engine.adformat.AdFormat;

public interface AdEventListener {

    void pause();

    void resume();

    AdResult getAdResult();

    AdStateResult getAdState();

    void onAdClicked(@NonNull Object ad, @NonNull AdFormat adFormat);

    void onAdClosed(@NonNull Object ad, @NonNull AdFormat adFormat);

    void onAdDisplayed(@Nullable Object ad);

    void destroy();

    @Nullable
    Object getAdObject();

    @Nullable
    String getAdUnitId();
}
