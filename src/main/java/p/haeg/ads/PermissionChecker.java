/*
 * Singleton that checks only the INTERNET permission. ContextCompat.checkSelfPermission decides
 * between HAVE_ALL_PERMISSIONS and MISSING_INTERNET_PERMISSION, and resolvePermissionStatus starts
 * from HAVE_ALL_PERMISSIONS and downgrades when that check fails, so it returns only one of these
 * two values.
 */
package p.haeg.ads;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public enum PermissionChecker {
    INSTANCE;

    public PermissionStatus resolvePermissionStatus(@NonNull Context context) {
        PermissionStatus status = PermissionStatus.HAVE_ALL_PERMISSIONS;
        PermissionStatus currentStatus = checkInternetPermission(context);
        if (currentStatus != PermissionStatus.HAVE_ALL_PERMISSIONS) {
            status = PermissionStatus.MISSING_INTERNET_PERMISSION;
        }

        return status;
    }

    public PermissionStatus checkInternetPermission(@NonNull Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED ? PermissionStatus.HAVE_ALL_PERMISSIONS : PermissionStatus.MISSING_INTERNET_PERMISSION;
    }

}
