/*
 * Static checks that decide which device capabilities an ad creative may use, answering the
 * bridge's supports queries. The permission-based checks catch any exception, log it and return
 * false instead of throwing. The inline video check walks up the view tree from the ad view to
 * decide whether video would render with hardware acceleration.
 */
package com.calsavex.ads.ads.components;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.List;

public class MraidHelper {
    public static boolean canHandleIntent(@NonNull Context context, @NonNull Intent intent) {
        PackageManager pm = context.getPackageManager();
        // True when at least one activity resolves the intent.
        List<ResolveInfo> adList = pm.queryIntentActivities(intent, 0);
        return !adList.isEmpty();
    }

    public static boolean isCalendarAvailable(Context context) {
        // Uses the same insert intent shape that createCalendarEvent launches, so true means that
        // intent has a handler.
        return MraidHelper.canHandleIntent(
                context,
                new Intent(Intent.ACTION_INSERT).setType("vnd.android.cursor.item/event"));
    }

    public static boolean isGPSLocationAccessAvailable(Context context) {
        boolean supported = false;

        try {
            // Only fine location counts; an app holding only coarse location gets false.
            supported = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
        } catch (final Exception e) {
            Log.e("com.calsavex.mraid", e.getLocalizedMessage(), e);
        }

        return supported;
    }

    public static boolean isStorePictureSupported (Context context) {
        boolean supported = false;

        try {
            // Requires both mounted external storage and a granted write permission; either one
            // missing gives false.
            supported = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                    ContextCompat.checkSelfPermission(context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED;
        } catch (final Exception e) {
            Log.e("com.calsavex.mraid", e.getLocalizedMessage(), e);
        }

        return supported;
    }

    @SuppressWarnings("WeakerAccess")
    public static boolean isInlineVideoAvailable( @NonNull Activity activity,  @NonNull View adView) {
        // A view without hardware acceleration falls straight through to false.
        if (adView.isHardwareAccelerated()) {
            // Hardware acceleration is per view but can be also enabled in the whole window
            // we check at first the view
            View iteratorView = adView;

            // Walks from the ad view up through its parents. A software layer on any ancestor ends
            // the walk with false, an ancestor without acceleration also ends it with false, and
            // reaching the root view defers to the window's hardware acceleration flag.
            do {
                boolean isViewSoftwareRendered = bitMaskContainsFlag(iteratorView.getLayerType(), View
                        .LAYER_TYPE_SOFTWARE);

                if (isViewSoftwareRendered) {
                    // this view is software rendered
                    break;
                }

                // If this is the top window view the window flags decide
                if (!(iteratorView.getParent() instanceof View)) {
                    Window window = activity.getWindow();
                    if (window != null) {
                        return bitMaskContainsFlag(
                                window.getAttributes().flags,
                                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                    }

                    // Without a window, acceleration cannot be confirmed.
                    return false;
                }

                iteratorView = (View) iteratorView.getParent();
                // We use the parent in the next loop
            } while (iteratorView.isHardwareAccelerated());
        }

        return false;
    }

    @SuppressWarnings("WeakerAccess")
    public static boolean bitMaskContainsFlag(int bitMask, int flag) {
        // A nonzero AND means a bit of flag is set in the mask; for example, mask 0b0110 with flag
        // 0b0010 gives 0b0010, so the result is true.
        return (bitMask & flag) != 0;
    }
}
