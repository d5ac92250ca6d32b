/*
 * Each call returns the key StringCodec looks up for this name.
 */
package com.garlano.mytunerlib.domain.session.support

import com.garlano.mytunerlib.codec.StringCodec

object ObjectIdKeyProvider : () -> String { override fun invoke() = StringCodec.lookup("object_id") }
