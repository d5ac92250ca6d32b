package com.garlano.mytunerlib.cellinfo2

import kotlinx.coroutines.channels.ProducerScope

internal class NonNullListSender(
    private val producer: ProducerScope<Collection<Any>>
) : (List<Any?>?) -> Unit {
    override fun invoke(nullList: List<Any?>?) {
        val list = nullList?.filterNotNull()
        if (!list.isNullOrEmpty()) {
            producer.trySend(list)
        }
    }
}
