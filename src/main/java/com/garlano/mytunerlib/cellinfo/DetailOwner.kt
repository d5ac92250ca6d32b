package com.garlano.mytunerlib.cellinfo

import com.garlano.mytunerlib.player.State0
import kotlinx.coroutines.flow.StateFlow

/** The owner of the player view model whose current state CoroutineScopeLambda turns into events. */
interface DetailOwner {
    val viewModel: ViewModel

    interface ViewModel {
        val stateHolder: StateHolder
    }

    interface StateHolder {
        val stateFlow: StateFlow<State0>
    }
}
