/*
 * Returns a key string looked up by name in StringCodec per call.
 */
package com.garlano.mytunerlib.domain.session.support

import com.garlano.mytunerlib.codec.StringCodec

object NearMeKeyProvider : () -> String { override fun invoke() = StringCodec.lookup("near_me") }
