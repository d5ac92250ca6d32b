/*
 * Contract for holding a weak reference to an ad, where every alias method funnels into setRef or
 * getRef.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public interface AdRefHolder<T> {
    /**
     * Implementers supply only setRef and getRef; overriding these two changes all five defaults
     * at once.
     */
    void setRef(@NonNull WeakReference<T> adRef);

    @Nullable
    Object getRef();

    // The extractors are also driven and read under these names.
    default void loadAd(@NonNull WeakReference<T> ad) {
        setRef(ad);
    }

    default void bindAd(@NonNull WeakReference<T> ad) {
        setRef(ad);
    }

    @Nullable
    default Object getCreativeData() {
        return getRef();
    }

    @Nullable
    default Object getData() {
        return getRef();
    }

    @Nullable
    default Object getResponse() {
        return getRef();
    }
}
