/*
 * Suspending supplier that returns the owner's current state by calling load on owner.state.
 */
package com.garlano.mytunerlib.player

class PlayerStateLambda(private val owner: PlayerStateSource) : suspend () -> State0 {
    override suspend fun invoke(): State0 = owner.state.load()
}
