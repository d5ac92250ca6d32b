/*
 * Lists the notification types, each with an integer code, a persistent flag and a display label,
 * and maps stored codes back to types.
 */
package com.zalrobex.sdk.core.domain.notification.controller

internal enum class NotificationType(
    val code: Int,
    val persistent: Boolean,
    configurable: Boolean, val label: String
){
    None(-1, false, true, "None"),
    Background(0, false, true, "Background"),
    CoverageDefault(1, false, false, "CoverageDefault"),
    CoverageInfo(2, false, true, "CoverageInfo"),
    CoverageAdvanced(3, false, false, "CoverageAdvanced"),
    CoverageCustom(4, true, true, "CoverageCustom"),
    Custom(5, true, true, "Custom"),
    CustomForeground(6, true, true, "CustomForeground"),
    Throughput(7, false, true, "Throughput"),
    Start(8,  false, true, "Start");

    companion object NoTypeCompanion {
        /**
         * The lookup scans all values for the first match on code. An unmatched code such as 42
         * returns None instead of throwing.
         */
        fun fromCode(typeCode: Int): NotificationType {
            return values().firstOrNull { it.code == typeCode } ?: None
        }
    }
}
