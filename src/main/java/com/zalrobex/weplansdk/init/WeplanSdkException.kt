package com.zalrobex.weplansdk.init

/** Why the SDK could not start. */
class WeplanSdkException(message: String, cause: Throwable? = null) : Exception(message, cause)
