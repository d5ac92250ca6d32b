/*
 * Names two missing-permission cases and the all-granted case; getAll builds a new array of the
 * three on every call.
 */
package p.haeg.ads;

public enum PermissionStatus {
    MISSING_INTERNET_PERMISSION,
    MISSING_EXTERNAL_STORAGE_PERMISSION,
    HAVE_ALL_PERMISSIONS;

    public static PermissionStatus[] getAll() {
        return new PermissionStatus[]{
                MISSING_INTERNET_PERMISSION,
                MISSING_EXTERNAL_STORAGE_PERMISSION,
                HAVE_ALL_PERMISSIONS
        };
    }
}
