/*
 * Forwards view-hierarchy add and remove events to a delegate while spreading itself over every
 * nested ViewGroup, so additions and removals anywhere beneath the first watched view are
 * reported, not just direct children.
 */
package p.haeg.ads;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.OnHierarchyChangeListener;

public final class HierarchyChangeDelegate implements ViewGroup.OnHierarchyChangeListener {

    public OnHierarchyChangeListener delegate;

    public HierarchyChangeDelegate(OnHierarchyChangeListener delegate) {
        if (delegate == null) throw new NullPointerException("Delegate must not be null.");
        this.delegate = delegate;
    }

    public static HierarchyChangeDelegate wrap(OnHierarchyChangeListener delegate) {
        return new HierarchyChangeDelegate(delegate);
    }

    @Override
    public void onChildViewAdded(View view, View view1) {
        if (delegate != null) {
            delegate.onChildViewAdded(view, view1);
        }

        // Installing itself on the new group and replaying its current children lets descendants
        // that were already present when the group was attached be reported too.
        if (view1 instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view1;
            vg.setOnHierarchyChangeListener(this);
            for (int i = 0; i < vg.getChildCount(); i++) {
                onChildViewAdded(vg, vg.getChildAt(i));
            }
        }

    }

    @Override
    public void onChildViewRemoved(View view, View view1) {
        // Children are unwound depth-first and have their listener removed before the delegate
        // hears about the parent.
        if (view1 instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view1;
            for (int i = 0; i < vg.getChildCount(); i++) {
                onChildViewRemoved(vg, vg.getChildAt(i));
            }
            vg.setOnHierarchyChangeListener(null);
        }

        if (delegate != null) {
            delegate.onChildViewRemoved(view, view1);
        }
    }

    /**
     * After this, events are no longer forwarded, but the listener still spreads to and detaches
     * from nested groups.
     */
    public void clearDelegate() {
        delegate = null;
    }
}
