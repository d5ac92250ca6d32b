/*
 * The base of the native ads' settings providers: a native ad has no markup value, placement, tag or
 * view of its own unless its provider gives one, and showing or pausing it changes nothing here.
 */
package p.haeg.ads;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public abstract class DefaultStatusProvider extends BaseAdSettingsProvider {

    @Override
    public void show(Activity activity) {
    }

    @Override
    public void onPause() {
    }

    @Nullable
    @Override
    public String getAdValue() {
        return null;
    }

    @Nullable
    @Override
    public String getPlacement() {
        return null;
    }

    @Nullable
    @Override
    public String getAdTag() {
        return null;
    }

    @Nullable
    @Override
    public ViewGroup getContainer() {
        return null;
    }
}
