/*
 * Supplies a key by looking up its name in StringCodec on every call.
 */
package com.garlano.mytunerlib.domain.session.support

import com.garlano.mytunerlib.codec.StringCodec

object MostPopularKeyProvider : () -> String { override fun invoke() = StringCodec.lookup("most_popular") }
