package com.zalrobex.weplansdk

import com.zalrobex.weplansdk.init.WeplanSdkException

/** Tells the app whether [WeplanSdk.withContext]...enable() started the SDK; called on the main thread. */
interface WeplanSdkCallback {
    fun onSdkInit()

    fun onSdkError(error: WeplanSdkException)
}
