package p.haeg.ads;

import android.app.Activity;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/** Small helpers of the engine's features. */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** Finishes the referenced activity on the main thread; false when it is gone or already finishing. */
    public static boolean finishActivity(WeakReference<Activity> ref) {
        Activity activity = ref == null ? null : ref.get();
        if (activity == null || activity.isFinishing()) return false;
        ClassUtils.runOnMainThread(activity::finish);
        return true;
    }

    public static boolean containsFormat(AdFormat[] formats, AdFormat format) {
        return formats != null && Arrays.asList(formats).contains(format);
    }

    public static boolean containsSdk(AdSdk[] sdks, AdSdk sdk) {
        return sdks != null && Arrays.asList(sdks).contains(sdk);
    }

    public static void runOnMainThread(Runnable block) {
        ClassUtils.runOnMainThread(block);
    }
}
