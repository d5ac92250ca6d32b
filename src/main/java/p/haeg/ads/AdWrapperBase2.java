/*
 * Base for wrappers that hand an ad to a session adapter held in currentAdapter and track it
 * through an event bus built on the app session's coroutine scope. Subclasses supply onAdapterInit
 * and onAdapterReady. initAdapter runs them in that order, and display runs onAdapterReady again
 * just before showing the adapter. stop and getState delegate to the adapter when one exists.
 * clear tears everything down, ending by cancelling the scope.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdResult;
import com.mibefen.sdk.engine.AdStateResult;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.listeners.AHListener;

import java.lang.ref.WeakReference;

import kotlinx.coroutines.CoroutineScope;

public abstract class AdWrapperBase2<T> implements AdInstance {

    public EventBus stateJob;

    public final AdEventNotifier placement;

    /**
     * Weak, so the wrapper does not keep the ad object alive; get() can return null once the ad is
     * collected.
     */
    public WeakReference<T> adRef;
    public AHListener listener;
    public AdSession3 currentAdapter;
    public String adUnitId;
    public final AdFormat adFormat;
    public CoroutineScope scope;
    public AdContainer adResponseSource;

    public AdWrapperBase2(
            @NonNull AdAdapterConfig adAdapterConfig) {
        this.placement = adAdapterConfig.getEventNotifier();
        this.listener = adAdapterConfig.getListener();
        // The cast to T is unchecked, so a wrongly typed object fails only where the result of
        // get() is used as T.
        this.adRef = new WeakReference<>((T) adAdapterConfig.getAdObject());
        this.adFormat = adAdapterConfig.getAdFormat();
        this.scope = AppSession.INSTANCE.getCoroutineScope();
        this.stateJob = new EventBus(scope);
        this.adResponseSource = adAdapterConfig.getResponseSource();
    }

    @Override
    public void onEvent(@Nullable Object message) {
    }

    @Override
    public void stop() {
        if (currentAdapter != null) {
            currentAdapter.stop();
        }
    }

    @Override
    public AdResult getResult() {
        // Always UNKNOWN here; only getState consults the adapter.
        return new AdResult(AdStateResult.UNKNOWN);
    }

    @Override
    public AdStateResult getState() {
        if (currentAdapter != null) {
            return currentAdapter.getState();
        }
        return AdStateResult.UNKNOWN;
    }

    @Override
    public Object getWrappedAdObject() {
        return getAdObject();
    }

    @Nullable
    public abstract Object getAdObject();

    @Override
    public void display() {
        onAdapterReady();
        if (currentAdapter != null) {
            currentAdapter.show();
        }
    }

    public abstract void onAdapterInit();

    public abstract void onAdapterReady();

    @Override
    public String getAdUnitId() {
        return this.adUnitId;
    }

    public void releaseAdapter() {
        if (currentAdapter != null) {
            currentAdapter.release();
            // Nulling after release keeps stop, getState and display from reaching a released
            // adapter.
            currentAdapter = null;
        }
    }

    public void initAdapter() {
        onAdapterInit();
        onAdapterReady();
    }

    @Override
    public void clear() {
        releaseAdapter();
        if (listener != null) {
            listener = null;
        }
        if (adRef != null) {
            adRef.clear();
            adRef = null;
        }
        if (adResponseSource != null) {
            adResponseSource = null;
        }
        if (stateJob != null) {
            // The bus is cleared before the scope it was built on is cancelled.
            stateJob.clear();
        }
        stateJob = null;
        // After this the scope is null and the adapter, listener and ad reference are gone, so a
        // cleared wrapper is not meant for reuse.
        AppSession.INSTANCE.cancel(scope);
        scope = null;
    }

}
