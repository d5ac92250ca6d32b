package com.zalrobex.sdk.core.permissions.model

import android.Manifest
import android.app.AppOpsManager

/** A permission that one of the SDK's KPIs needs: the manifest permission and, where the user grants it in the
 * system settings rather than at run time, its app operation. */
enum class SdkPermission(val permission: String, val appOp: String?) {
    USAGE_STATS(Manifest.permission.PACKAGE_USAGE_STATS, AppOpsManager.OPSTR_GET_USAGE_STATS)
}
