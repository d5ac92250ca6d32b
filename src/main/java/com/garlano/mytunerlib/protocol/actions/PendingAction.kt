package com.garlano.mytunerlib.protocol.actions

import com.garlano.mytunerlib.model.StoredEvent

/** An action that the SDK keeps to do later; not uploaded as an event. */
class PendingAction(val id: Long) : StoredEvent {
    override fun id() = id

    companion object {
        @JvmField val TABLE = ActionTable("pending_actions", PendingAction::class.java)
    }
}
