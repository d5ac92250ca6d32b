/*
 * Builds one comma-separated string from five StringCodec-decoded names, used as PlayerConfig's
 * fallback event list.
 */
package com.garlano.mytunerlib.config

import com.garlano.mytunerlib.codec.StringCodec

object EventNames {
    fun buildEventNames(): String {
        val e1 = StringCodec.decode("previous_radio")
        val e2 = StringCodec.decode("purchase_failed")
        val e3 = StringCodec.decode("saw_preferences_page")
        val e4 = StringCodec.decode("play_from_search")
        val e5 = StringCodec.decode("preference_changed")
        
        // Joined in declaration order, with no escaping of commas inside names.
        return listOf(e1, e2, e3, e4, e5).joinToString(",")
    }
}
