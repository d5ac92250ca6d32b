/*
 * Returns the stored device token, or an empty string when it is null.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.preference.Preferences

internal object MediaService2OnCreateClosure : () -> String {
    override fun invoke(): String = Preferences.deviceToken.orEmpty()
}
