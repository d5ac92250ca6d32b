/*
 * Lists the notification kinds a partner profile can select, each paired with its stored string
 * form.
 */
package com.zalrobex.sdk.profile

enum class PartnerNotification(val serialization: String) {
    None("none"),
    Start("start"),
    Background("background"),
    Coverage("coverage"),
    Throughput("throughput");

    companion object {
        /**
         * Matches case-sensitively on serialization and falls back to None, so "coverage" gives
         * Coverage while "Coverage" gives None.
         */
        fun get(value: String): PartnerNotification {
            return values().firstOrNull {
                it.serialization == value
            } ?: None
        }
    }
}
