/*
 * Function object mapping a Track to its recordId, returned as Any?.
 */
package com.garlano.mytunerlib.permissions

import com.garlano.mytunerlib.model2.entries.Track

object ItemIdMapper : (Track) -> Any? {
    override fun invoke(track: Track): Any? = track.recordId
}
