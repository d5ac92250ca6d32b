/*
 * Contract through which the presenter and its closures push player state.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.session.MusicMetadata
import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState
import com.garlano.mytuner.dataprovider.db.objects.Playable

interface MediaService2View {
    /**
     * Every call carries the full state, so each field must be supplied each time. Error and
     * stopped snapshots pass 0 for position and duration, and normal states pass ErrorState.NONE.
     */
    fun updateView(
        state: PlayerState,
        currentPosition: Long,
        hasPrevious: Boolean,
        hasNext: Boolean,
        playable: Playable?,
        isFavorite: Boolean,
        duration: Long,
        metadata: MusicMetadata?,
        errorState: ErrorState,
        hasFocus: Boolean
    )

    fun showPlayStartedSuccess()
}
