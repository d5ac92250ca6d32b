/*
 * Callback contract for resolved click URLs, deep-link URIs, dismissal and event tasks; the URL,
 * URI and event may each be null.
 */
package p.haeg.ads;

import android.net.Uri;

import androidx.annotation.Nullable;

public interface AdLinkListener {

    void onUrlResolved(@Nullable String url);

    void onDismissed();

    void onUriResolved(@Nullable Uri deepLink);

    void onEventReceived(@Nullable SafeCallableTask event);

}
