/*
 * Function object returning a StringCodec-decoded string, used as a lazy initializer.
 */
package com.garlano.mytunerlib.advertising

import com.garlano.mytunerlib.codec.StringCodec

object ClickedPlayStopKey : () -> String {
    override fun invoke(): String = StringCodec.decode("clicked_play_stop")
}
