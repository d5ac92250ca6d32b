/*
 * Immutable holder for the context one ad is processed in: a coroutine scope and two dispatchers,
 * a weakly held ad object and its class, the owning network id, a WebAdController and a view
 * format string. Every value is fixed at construction, and each getter returns its public final
 * field unchanged.
 */
package p.haeg.ads;

import java.lang.ref.WeakReference;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

public final class ScopedAdContext {
    public final CoroutineScope ioScope;
    public final CoroutineDispatcher ioDispatcher;
    public final CoroutineDispatcher mainDispatcher;
    public final AdObjectType adObjectType;
    /**
     * Held weakly, so keeping this context does not keep the ad object reachable, and get() can
     * return null once the ad is collected.
     */
    public final WeakReference<Object> weakAdRef;
    public final int ownerNetworkId;
    public final WebAdController webAdController;
    /**
     * Kept apart from weakAdRef, so the ad's class stays available after the weak reference is
     * cleared.
     */
    public final Class<?> weakAdRefClass;
    public final String adViewFormat;

    public ScopedAdContext(
            CoroutineScope ioScope,
            CoroutineDispatcher ioDispatcher,
            CoroutineDispatcher mainDispatcher,
            AdObjectType adObjectType,
            WeakReference<Object> weakAdRef,
            int ownerNetworkId,
            WebAdController webAdController,
            Class<?> weakAdRefClass,
            String adViewFormat
    ) {
        this.ioScope = ioScope;
        this.ioDispatcher = ioDispatcher;
        this.mainDispatcher = mainDispatcher;
        this.adObjectType = adObjectType;
        this.weakAdRef = weakAdRef;
        this.ownerNetworkId = ownerNetworkId;
        this.webAdController = webAdController;
        this.weakAdRefClass = weakAdRefClass;
        this.adViewFormat = adViewFormat;
    }

    /**
     * The given scope becomes ioScope, both dispatchers are set to Dispatchers.getDefault(), and
     * the ad object, which may be null, is wrapped in a new WeakReference.
     */
    public ScopedAdContext(
            CoroutineScope uiScope,
            AdObjectType adType,
            Object adObjectIfExists,
            int adNetworkId,
            WebAdController webAdController,
            Class<?> clazz,
            String format) {
        this(uiScope, Dispatchers.getDefault(), Dispatchers.getDefault(), adType, new WeakReference<>(adObjectIfExists), adNetworkId, webAdController, clazz, format);
    }

    public final Class<?> getWeakAdRefClass() {
        return this.weakAdRefClass;
    }

    public final CoroutineDispatcher getMainDispatcher() {
        return this.mainDispatcher;
    }

    public final CoroutineScope getIoScope() {
        return this.ioScope;
    }

    public final CoroutineDispatcher getIoDispatcher() {
        return this.ioDispatcher;
    }

    public final WeakReference<Object> getWeakAdRef() {
        return this.weakAdRef;
    }

    public final String getAdViewFormat() {
        return this.adViewFormat;
    }

    public final WebAdController getWebAdController() {
        return this.webAdController;
    }

    public final int getOwnerNetworkId() {
        return this.ownerNetworkId;
    }

    public final AdObjectType getAdObjectType() {
        return this.adObjectType;
    }
}
