/*
 * Defines the lifecycle callbacks an ad session receives, from load through display, click, close,
 * pause, stop and destroy, plus its verification status and state. The default methods are aliases
 * that forward to these callbacks, so an implementer supplies only the abstract ones; onResume
 * does nothing unless overridden.
 */
package p.haeg.ads;

import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdStateResult;

public interface AdSession3 {
    void onAdLoaded(@Nullable Object obj);

    void onAdDisplayed(@Nullable Object obj);

    void onAdClosed();

    void onAdClicked();

    void onStop();

    void onDestroy();

    VerificationStatus getVerificationStatus();

    void release();

    AdStateResult getAdStateResult();

    void onPause();

    /** The ad is back on screen after onPause. */
    default void onResume() {
    }

    // The wrappers drive a session under these names too.
    default void stop() {
        onStop();
    }

    default AdStateResult getState() {
        return getAdStateResult();
    }

    /**
     * show passes null as the display argument, so onAdDisplayed implementations must accept a
     * null object.
     */
    default void show() {
        onAdDisplayed(null);
    }

    /**
     * Each display alias forwards its argument unchanged to onAdDisplayed, so all of them share
     * one display path.
     */
    default void onShown(@Nullable Object obj) {
        onAdDisplayed(obj);
    }

    default void onStart(@Nullable Object obj) {
        onAdDisplayed(obj);
    }

    default void onAdShown(@Nullable Object obj) {
        onAdDisplayed(obj);
    }

    default void showAd(@Nullable Object obj) {
        onAdDisplayed(obj);
    }

    default void attach(@Nullable Object obj) {
        onAdDisplayed(obj);
    }

    default void start(@Nullable Object obj) {
        onAdDisplayed(obj);
    }

    default void pause() {
        onPause();
    }

    default void resume() {
        onResume();
    }

    default void destroy() {
        onDestroy();
    }
}
