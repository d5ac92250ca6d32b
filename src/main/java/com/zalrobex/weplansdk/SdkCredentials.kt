package com.zalrobex.weplansdk

/** The client's id and secret, as the app hands them to enable(). */
data class SdkCredentials(val clientId: String, val clientSecret: String)

typealias ClientCredentials = SdkCredentials
