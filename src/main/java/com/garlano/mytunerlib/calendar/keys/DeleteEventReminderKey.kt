package com.garlano.mytunerlib.calendar.keys

import com.garlano.mytunerlib.codec.StringCodec

/** Supplies a decoded key string. */
object DeleteEventReminderKey : () -> String {
    override fun invoke(): String = StringCodec.decode("delete_event_reminder")
}
