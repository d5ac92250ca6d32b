/*
 * Turns the Weplan SDK off on tryInit, while isSdkProcess asks the SDK directly with no credential
 * check.
 */
package com.tordato.weplan.data

import android.app.Application
import com.zalrobex.weplansdk.WeplanSdk

class WeplanWrapperImplDisabled(
    val application: Application
) : WeplanWrapper {
    override fun isSdkProcess(): Boolean =
        WeplanSdk.isSdkProcess(application)

    override fun tryInit() {
        WeplanSdk.disable(application)
    }
}
