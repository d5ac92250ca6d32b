/*
 * Fixed partner settings: both feature flags are off and the default notification is Background.
 */
package com.zalrobex.sdk.profile

object SdkPartnerProfile {

    val isAnonymousLocalModeEnabled: Boolean
        get() = false

    val isLocationLessInitEnabled: Boolean
        get() = false

    /**
     * Resolved through PartnerNotification.get on each read, where "background" matches
     * Background.
     */
    val defaultNotification: PartnerNotification
        get() = PartnerNotification.get("background")
}
