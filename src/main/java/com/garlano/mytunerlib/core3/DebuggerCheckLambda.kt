/*
 * Reports, boxed as Any, whether a debugger is currently attached.
 */
package com.garlano.mytunerlib.core3

object DebuggerCheckLambda : () -> Any {
    override operator fun invoke(): Any {
        return android.os.Debug.isDebuggerConnected()
    }
}
