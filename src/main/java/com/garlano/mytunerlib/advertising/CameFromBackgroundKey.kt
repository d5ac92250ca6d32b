/*
 * Function object returning a StringCodec-decoded string, used as a lazy initializer.
 */
package com.garlano.mytunerlib.advertising

import com.garlano.mytunerlib.codec.StringCodec

object CameFromBackgroundKey : () -> String {
    override fun invoke(): String = StringCodec.decode("came_from_background")
}
