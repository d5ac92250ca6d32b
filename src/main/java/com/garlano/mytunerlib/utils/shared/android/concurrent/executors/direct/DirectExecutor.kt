package com.garlano.mytunerlib.utils.shared.android.concurrent.executors.direct

import java.util.concurrent.Executor

/** Runs each task at once on the thread that hands it over. */
object DirectExecutor : Executor {
    override fun execute(command: Runnable) = command.run()
}
