package com.garlano.mytunerlib.core

import com.garlano.mytunerlib.p.a.fetch.ResultWrapper

internal class ClearLambda(private val owner: PlayerController) : () -> Unit {
    override fun invoke() {
        val result = runCatching { owner.reporter.cancelAlarm() }
        ResultWrapper.handle(result)
    }
}
