package com.zalrobex.weplansdk

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import com.zalrobex.sdk.core.permissions.model.SdkPermission

/** Whether the app holds one of the SDK's permissions: an app operation's mode where the system settings grant it
 * (its default mode leaves it to the permission), else the permission itself. */
object PermissionChecker {
    fun isGranted(context: Context, permission: SdkPermission): Boolean {
        val appOp = permission.appOp
        if (appOp != null) {
            val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            when (appOps.unsafeCheckOpNoThrow(appOp, Process.myUid(), context.packageName)) {
                AppOpsManager.MODE_ALLOWED -> return true
                AppOpsManager.MODE_DEFAULT -> {}
                else -> return false
            }
        }
        return context.checkSelfPermission(permission.permission) == PackageManager.PERMISSION_GRANTED
    }
}
