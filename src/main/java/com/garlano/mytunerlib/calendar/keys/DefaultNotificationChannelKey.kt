package com.garlano.mytunerlib.calendar.keys

import com.garlano.mytunerlib.codec.StringCodec

/** Supplies a decoded key string. */
object DefaultNotificationChannelKey : () -> String {
    override fun invoke(): String = StringCodec.decode("default_notification_channel")
}
