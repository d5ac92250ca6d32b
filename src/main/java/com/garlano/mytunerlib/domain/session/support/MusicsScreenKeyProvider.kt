/*
 * Supplies a key by looking up its name in StringCodec each call.
 */
package com.garlano.mytunerlib.domain.session.support

import com.garlano.mytunerlib.codec.StringCodec

object MusicsScreenKeyProvider : () -> String { override fun invoke() = StringCodec.lookup("musics_screen") }
