/*
 * Each invocation returns the key StringCodec gives for this name.
 */
package com.garlano.mytunerlib.domain.session.support

import com.garlano.mytunerlib.codec.StringCodec

object NextAlarmAtKeyProvider : () -> String { override fun invoke() = StringCodec.lookup("next_alarm_at") }
