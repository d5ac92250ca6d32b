package com.garlano.mytunerlib.permissions

import com.garlano.mytunerlib.model.tracks.Track

object ItemIdMapper : (Track) -> Any? {
    override fun invoke(track: Track): Any? = track.id()
}
