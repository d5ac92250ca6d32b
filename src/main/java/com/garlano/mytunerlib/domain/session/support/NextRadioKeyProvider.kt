/*
 * Supplies a key by looking up its name in StringCodec per call.
 */
package com.garlano.mytunerlib.domain.session.support

import com.garlano.mytunerlib.codec.StringCodec

object NextRadioKeyProvider : () -> String { override fun invoke() = StringCodec.lookup("next_radio") }
