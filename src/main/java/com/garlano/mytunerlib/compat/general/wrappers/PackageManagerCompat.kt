package com.garlano.mytunerlib.compat.general.wrappers

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

/** PackageManager.getPackageInfo in the form that each Android version takes (flags as a long from API 33). */
object PackageManagerCompat {
    @JvmStatic
    fun getPackageInfo(packageManager: PackageManager, packageName: String, flags: Int): PackageInfo? =
        if (Build.VERSION.SDK_INT >= 33) packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
        else packageManager.getPackageInfo(packageName, flags)
}
