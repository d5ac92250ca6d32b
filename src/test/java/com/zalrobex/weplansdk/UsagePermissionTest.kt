package com.zalrobex.weplansdk

import android.Manifest
import android.app.AppOpsManager
import android.app.Application
import android.content.Context
import android.os.Process
import com.zalrobex.sdk.core.permissions.model.SdkPermission
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UsagePermissionTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    private fun usageMode(mode: Int) = shadowOf(app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, mode)

    @Test
    fun theUsageStatsPermissionFollowsTheSettingsAppOpAndItsDefaultThePermission() {
        usageMode(AppOpsManager.MODE_IGNORED)
        shadowOf(app).grantPermissions(Manifest.permission.PACKAGE_USAGE_STATS)
        assertFalse(PermissionChecker.isGranted(app, SdkPermission.USAGE_STATS))

        usageMode(AppOpsManager.MODE_ALLOWED)
        shadowOf(app).denyPermissions(Manifest.permission.PACKAGE_USAGE_STATS)
        assertTrue(PermissionChecker.isGranted(app, SdkPermission.USAGE_STATS))

        usageMode(AppOpsManager.MODE_DEFAULT)
        assertFalse(PermissionChecker.isGranted(app, SdkPermission.USAGE_STATS))
        shadowOf(app).grantPermissions(Manifest.permission.PACKAGE_USAGE_STATS)
        assertTrue(PermissionChecker.isGranted(app, SdkPermission.USAGE_STATS))
    }
}
