package com.zalrobex.weplansdk

/** How important the platform holds the host app's and the SDK's processes. */
interface ProcessStatusInfo {
    val appImportance: ImportanceLevel
    val sdkImportance: ImportanceLevel

    fun isEmpty(): Boolean = appImportance == ImportanceLevel.UNKNOWN && sdkImportance == ImportanceLevel.UNKNOWN

    fun toJsonString(): String = CellJson.toJson(this, ProcessStatusInfo::class.java)

    object Serializer {
        @JvmStatic
        fun fromJsonString(json: String?): ProcessStatusInfo? =
            json?.let { CellJson.gson.fromJson(it, ProcessStatusInfo::class.java) }
    }

    object Default {
        @JvmField
        val DEFAULT: ProcessStatusInfo = object : ProcessStatusInfo {
            override val appImportance = ImportanceLevel.UNKNOWN
            override val sdkImportance = ImportanceLevel.UNKNOWN
        }
    }
}

/** The platform's RunningAppProcessInfo.IMPORTANCE_* values. */
enum class ImportanceLevel(val value: Int) {
    UNKNOWN(0), FOREGROUND(100), FOREGROUND_SERVICE(125), VISIBLE(200), PERCEPTIBLE(230), SERVICE(300),
    TOP_SLEEPING(325), CANT_SAVE_STATE(350), CACHED(400), GONE(1000);

    companion object {
        fun fromCode(value: Int): ImportanceLevel = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}

/** The screen's state, with how long it has been on or off when known. */
interface ScreenUsageInfo {
    val screenState: ScreenState
    fun screenOnElapsedTime(): Long?
    fun screenOffElapsedTime(): Long?

    fun toJsonString(): String = CellJson.toJson(this, ScreenUsageInfo::class.java)
}

/** The battery's charge and current as the platform's BatteryManager properties give them. */
interface PowerInfo {
    val chargeCounter: Int
    val currentNow: Int
    val currentAverage: Int
    val capacity: Int
    val energyCounter: Long
    val batteryStatus: BatteryStatus
}
