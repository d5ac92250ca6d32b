/*
 * Keeps a connection type, stored events and a key context. On invokeSuspend it records the given
 * value and resends those events through the owner's sendEvents, passing false and a callback that
 * returns an empty set.
 */
package com.garlano.mytunerlib.sync

import com.garlano.mytunerlib.core.records.queue.net.ConnectionType
import com.garlano.mytunerlib.exchange.KeyContext
import com.garlano.mytunerlib.model.StoredEvent

class RepositoryRetryContinuation(private val owner: UserDataSyncer, first: ConnectionType, second: List<StoredEvent>, third: KeyContext){
    private var repository : UserDataSyncer? = null
    private var savedFirst : Any? = first
    private var savedSecond : Any? = second
    private var savedThird : Any? = third
    private var result : Any? = null
    private var resumeState = 0

    suspend fun invokeSuspend(value: Any?) : Any? {
        this.result = value
        // marca la reanudación
        this.resumeState = resumeState or Int.MIN_VALUE
        @Suppress("UNCHECKED_CAST")
        return owner.sendEvents(savedFirst as ConnectionType, savedSecond as List<StoredEvent>, savedThird as KeyContext, false) { emptySet() }
    }
}
