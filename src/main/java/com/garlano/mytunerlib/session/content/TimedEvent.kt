package com.garlano.mytunerlib.session.content

import com.garlano.mytunerlib.model.StoredEvent

/** A recorded event of a type and a time: the events that UserDataSyncer uploads (filterBefore keeps them by [createdAt]). */
interface TimedEvent : StoredEvent {
    /** When the record was made. */
    fun createdAt(): Long

    /** The event's time. */
    fun timestamp(): Long

    /** The event's type. */
    fun eventName(): String
}
