/*
 * Function object returning ItemTitles.title for the given Track, typed as Any?.
 */
package com.garlano.mytunerlib.permissions

import com.garlano.mytunerlib.model2.entries.Track
import com.garlano.mytunerlib.domain.session.support.ItemTitles

object TrackInfoMapper : (Track) -> Any? {
    override fun invoke(track: Track): Any? = ItemTitles.title(track)
}
