/*
 * The engine's session of one loaded Mintegral banner: it holds the load's params and the banner, and
 * lets both go when the wrapper releases it. The creative search of the banner is not part of it yet, so
 * its state stays UNKNOWN.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdStateResult;

import java.lang.ref.WeakReference;

public class MintegralAdSession implements AdSession3 {

    public final AdLoadParams params;
    public WeakReference<Object> adRef = new WeakReference<>(null);

    public MintegralAdSession(@NonNull AdLoadParams params) {
        this.params = params;
    }

    @Override
    public void onAdLoaded(@Nullable Object obj) {
        adRef = new WeakReference<>(obj);
    }

    @Override
    public void onAdDisplayed(@Nullable Object obj) {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        release();
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        return VerificationStatus.DO_NOT_WAIT;
    }

    @Override
    public void release() {
        adRef.clear();
        params.release();
    }

    @Override
    public AdStateResult getAdStateResult() {
        return AdStateResult.UNKNOWN;
    }

    @Override
    public void onPause() {
    }
}
