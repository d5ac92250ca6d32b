/*
 * Builds a settings-page snapshot that lists each permission from a lazily loaded
 * permission-to-code map, each with a state telling whether the app declares it and whether it is
 * granted right now. The package's requested permissions are read once through
 * NetworkStateChecker. Each map key is then checked against that array and, when it is declared,
 * against the runtime grant check. The resulting PermissionEntry list is wrapped in a new
 * AdsModule stamped with the current time.
 */
package com.garlano.mytunerlib.permissions;

import android.content.Context;

import com.garlano.mytunerlib.flow.RadioIdGenerator;
import com.garlano.mytunerlib.model2.Variant0;
import com.garlano.mytunerlib.entities.AdsModule;
import com.garlano.mytunerlib.entities.page.app.permissions.PermissionEntry;
import com.garlano.mytunerlib.flow2.platform.permissions.NetworkStateChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.ArraysKt;

public final class PermissionPageProvider {
    public final Context context;
    /**
     * Keys are permission names and values are their integer codes; the HashMap is built from
     * PermissionCodeMap.INSTANCE on the first getValue() and the same map is reused on later
     * calls.
     */
    public final Lazy permissionMap;

    public final AdsModule buildPermissionsPage() {
        Variant0 mode = Variant0.INSTANCE;
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            // 4096 requests the declared permissions of the package
            String[] requestedPermissions = NetworkStateChecker.getPackageInfo(this.context.getPackageManager(), this.context.getPackageName(), 4096).requestedPermissions;
            if (requestedPermissions == null) {
                requestedPermissions = new String[0];
            }
            result = requestedPermissions;
        } catch (Throwable throwable) {
            Result.Companion companion2 = Result.Companion;
            result = ResultKt.createFailure(throwable);
        }
        // A failed package lookup leaves a failure object here instead of an array, so it becomes
        // null and then an empty array. Every permission is then reported with state 2 rather than
        // the method throwing.
        if (!(result instanceof String[])) {
            result = null;
        }
        String[] declaredPermissions = (String[]) result;
        if (declaredPermissions == null) {
            declaredPermissions = new String[0];
        }
        // Entries follow HashMap key order, which is not defined, so callers must not rely on the
        // order of the list.
        ArrayList entries = new ArrayList(((HashMap) this.permissionMap.getValue()).size());
        Iterator it = ((HashMap) this.permissionMap.getValue()).keySet().iterator();
        // State: 1 granted, 0 declared but not granted, 2 not declared
        while (it.hasNext()) {
            String permission = (String) it.next();
            PermissionEntry entry = null;
            if (ArraysKt.contains(declaredPermissions, permission)) {
                if (NetworkStateChecker.hasPermission(this.context, permission)) {
                    Integer code = (Integer) ((HashMap) this.permissionMap.getValue()).get(permission);
                    // Keys come from this same map, so the code is null only when the map holds a
                    // null value, and such a permission is left out of the list.
                    if (code != null) {
                        entry = new PermissionEntry(code.intValue(), 1, permission);
                    }
                    if (entry == null) {
                        continue;
                    }
                } else {
                    Integer code2 = (Integer) ((HashMap) this.permissionMap.getValue()).get(permission);
                    if (code2 != null) {
                        entry = new PermissionEntry(code2.intValue(), 0, permission);
                    }
                    if (entry == null) {
                        continue;
                    }
                }
            } else {
                Integer code3 = (Integer) ((HashMap) this.permissionMap.getValue()).get(permission);
                if (code3 != null) {
                    entry = new PermissionEntry(code3.intValue(), 2, permission);
                }
                if (entry == null) {
                    continue;
                }
            }
            entries.add(entry);
        }
        // One timestamp feeds both time fields and the formatted text, so all three agree; the id
        // passed is 0 and the mode is the fixed Variant0 instance.
        long currentTimeMillis = System.currentTimeMillis();
        String formattedTime = RadioIdGenerator.toDateString(currentTimeMillis);
        return new AdsModule(0L, "saw_preferences_page", currentTimeMillis, currentTimeMillis, formattedTime, false, mode, entries);
    }

    public PermissionPageProvider(Context context2) {
        this.context = context2;
        this.permissionMap = LazyKt.lazy(PermissionCodeMap.INSTANCE);
    }
}
