package com.garlano.mytunerlib.dns.gateway.api.ids

/** The id that the page cache's entries are sent with (hashed, as their tag): the advertising id or the device's id. */
sealed class IdInfo(private val kind: String, private val value: String) {
    fun kind(): String = kind
    fun value(): String = value
}

class AdvertisingIdInfo(value: String) : IdInfo("advertising_id", value)

class DeviceIdInfo(value: String) : IdInfo("device_id", value)
