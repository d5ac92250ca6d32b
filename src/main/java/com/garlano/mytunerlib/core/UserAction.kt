package com.garlano.mytunerlib.core

import com.garlano.mytunerlib.model.StoredEvent
import com.garlano.mytunerlib.session.EventOrigin

/** Something that the user did in the app (a screen, an item, where it stood), uploaded as a UserActionPayload. */
class UserAction(
    val id: Long, val type: String, val time: Long, val screen: String?, val itemId: Long?, val position: Int?,
    val section: String?, val label: String?, val extra: String?, val origin: EventOrigin
) : StoredEvent {
    override fun id() = id
}
