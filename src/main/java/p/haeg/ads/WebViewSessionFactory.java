/*
 * Builds a session for a placement by resolving the ad object from the load params. It registers
 * an AdObserver holding a weak reference to that object as the mediation ad, then returns a
 * PrebidRewardedVastAdapter. Null metadata or an unresolved object gives null.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public final class WebViewSessionFactory implements AdProvider {

    public final String placementId;

    public WebViewSessionFactory(final String placementId) {
        this.placementId = placementId;
    }

    @Override
    public AdSession3 createSession(final @NonNull AdLoadParams h) {
        if (h.getAdMetadata() == null) return null;
        final Object obj = AdObjectResolver.INSTANCE.resolveObject(h);
        if (obj == null) {
            return null;
        }

        final AdObserver observer = new AdObserver(h, placementId);
        // The observer is set on the params before the adapter is created from them.
        h.setMediationAd(observer);
        observer.setRef(new WeakReference<Object>(obj));
        return new PrebidRewardedVastAdapter(h);
    }
}
