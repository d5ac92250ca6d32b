/*
 * Searches an activity's view tree for the first view whose class lives in a package starting with
 * one of the given prefixes. The activity overload checks its inputs and window chain, then hands
 * the root view to the recursive overload, which tests each view before its children, in child
 * index order.
 */
package p.haeg.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewFinder {

    @Nullable
    public static View findViewByPackage(@Nullable Activity activity, @Nullable String[] packages) {
        // Empty or null prefixes return null before the window is touched.
        if (packages == null || packages.length < 1) {
            return null;
        }
        if (activity == null || activity.getWindow() == null
                || activity.getWindow().getDecorView() == null
                || activity.getWindow().getDecorView().getRootView() == null) {
            return null;
        }

        View root = activity.getWindow().getDecorView().getRootView();
        return findViewByPackage(root, packages);
    }

    // Depth-first search for the first view whose class package starts with one of the prefixes
    @Nullable
    public static View findViewByPackage(@Nullable View view, @NonNull String[] packages) {
        if (view == null) {
            return null;
        }

        String viewPackage = view.getClass().getPackage() != null ? view.getClass().getPackage().getName() : null;

        // A view whose package is missing or empty is not matched, but its children are still
        // searched.
        if (!TextUtils.isEmpty(viewPackage)) {
            for (String pkg : packages) {
                // This is a plain prefix test, so "a.b" also accepts a view in "a.bc".
                if (viewPackage.startsWith(pkg)) {
                    return view;
                }
            }
        }

        if (!(view instanceof ViewGroup)) {
            return null;
        }

        ViewGroup viewGroup = (ViewGroup) view;

        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View result = findViewByPackage(viewGroup.getChildAt(i), packages);
            if (result != null) {
                return result;
            }
        }

        return null;
    }
}
