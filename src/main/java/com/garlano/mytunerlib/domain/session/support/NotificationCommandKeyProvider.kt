/*
 * Supplies a key string by looking up its name in StringCodec on each call.
 */
package com.garlano.mytunerlib.domain.session.support

import com.garlano.mytunerlib.codec.StringCodec

object NotificationCommandKeyProvider : () -> String { override fun invoke() = StringCodec.lookup("notification_command") }
