package com.garlano.mytunerlib.sync

class RepositoryRetryContinuation(private val owner: UserDataSyncer){
    private var repository : UserDataSyncer? = null
    private var savedFirst : Any? = null
    private var savedSecond : Any? = null
    private var savedThird : Any? = null
    private var result : Any? = null
    private var resumeState = 0

    suspend fun invokeSuspend(value: Any?) : Any? {
        this.result = value
        // marca la reanudación
        this.resumeState = resumeState or Int.MIN_VALUE
        return owner.sendEvents(null, null, null, false, null)
    }
}
