package com.zalrobex.weplansdk

/** The kind of network a measurement ran on, kept by its value. */
enum class ConnectionType(val value: Int) {
    Unknown(0), Wifi(1), Mobile(2);

    val code: Int
        get() = value

    fun value() = value

    fun isWifi() = this == Wifi

    companion object {
        @JvmField
        val WIFI = Wifi

        fun fromValue(value: Int) = values().firstOrNull { it.value == value } ?: Unknown

        fun from(value: Int) = fromValue(value)

        fun get(value: Int) = fromValue(value)
    }
}
