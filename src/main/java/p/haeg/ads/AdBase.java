/*
 * Shared base for ad wrappers. It holds the ad object and the showing Activity through weak
 * references so the wrapper does not keep either reachable, plus an attached flag that release
 * sets and clear resets.
 */
package p.haeg.ads;

import android.app.Activity;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public abstract class AdBase<T> implements AdResultHolder {

    public WeakReference<Activity> activityRef;
    public WeakReference<Object> adRef;
    public boolean attached;

    /**
     * Retrieves the ad object from the adRef WeakReference
     *
     * @return the ad object
     */
    public Object getAdObject() {
        // Returns null both before an ad reference is set and after the ad has been
        // garbage-collected.
        return adRef != null ? adRef.get() : null;
    }

    public final void setAdRef(WeakReference<Object> adRef) {
        this.adRef = adRef;
    }

    @Override
    public void show(Activity activity) {
        if (activity != null) {
            this.activityRef = new WeakReference<>(activity);
            if (attached) {
                release();
            }
        }
    }

    @Override
    public void release() {
        ClassUtils.clearReference(activityRef);
        attached = true;
    }


    @Override
    public void clear() {
        if (adRef != null) {
            // Detaches any hierarchy listener from a ViewGroup ad before dropping the reference,
            // so that listener gets no more child changes from this view.
            if (adRef.get() instanceof ViewGroup) {
                ((ViewGroup) adRef.get()).setOnHierarchyChangeListener(null);
            }
            adRef.clear();
        }

        if (activityRef != null) {
            activityRef.clear();
        }

        activityRef = null;
        attached = false;
    }


    public final Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    @Override
    public AdCreativeType getCreativeType() {
        // Defaults to UNKNOWN for every ad unless overridden.
        return AdCreativeType.UNKNOWN;
    }

    @Override
    public ViewGroup getContainer() {
        return adRef != null && adRef.get() instanceof ViewGroup && adRef.get() instanceof ViewGroup ? (ViewGroup) adRef.get() : null;
    }

    public final WeakReference<Object> getAdRef() {
        return adRef;
    }
}
