package com.garlano.mytunerlib.model.engine

import com.garlano.mytunerlib.domain.rating.SessionState

/** Creates PlayerEngine's sync state when it is first asked for. */
class SyncStateFactory(private val owner: PlayerEngine) : () -> SessionState {
    override fun invoke(): SessionState = SessionState().also { owner.cachedSession = it }
}
