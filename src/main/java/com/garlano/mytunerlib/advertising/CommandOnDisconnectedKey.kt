/*
 * Function object returning a StringCodec-decoded string, used as a lazy initializer.
 */
package com.garlano.mytunerlib.advertising

import com.garlano.mytunerlib.codec.StringCodec

object CommandOnDisconnectedKey : () -> String {
    override fun invoke(): String = StringCodec.decode("command_on_disconnected")
}
