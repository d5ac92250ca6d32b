/*
 * Chooses which WeplanWrapper the app gets. On Android 10 (API level Q) devices made by a
 * manufacturer in EXCLUDE_MANUFACTURERS it returns the disabled variant, and otherwise it returns
 * the credentialed implementation.
 */
package com.tordato.weplan

import android.app.Application
import android.os.Build
import com.tordato.weplan.data.WeplanWrapper
import com.tordato.weplan.data.WeplanWrapperImpl
import com.tordato.weplan.data.WeplanWrapperImplDisabled

object WeplanWrapperFactory {
    fun provide(
        application: Application,
        clientId: String,
        clientSecret: String,
        getUserConsent: () -> Boolean
    ): WeplanWrapper = if (
        Build.VERSION.SDK_INT == Build.VERSION_CODES.Q
        && EXCLUDE_MANUFACTURERS.any { it.equals(Build.MANUFACTURER, ignoreCase = true) }
    ) {
        // The match ignores case, so a device reporting "motorola" on API 29 lands here, and its
        // credentials and consent callback go unused.
        WeplanWrapperImplDisabled(application)
    } else {
        WeplanWrapperImpl(application, clientId, clientSecret, getUserConsent)
    }
}
