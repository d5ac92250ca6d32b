/*
 * Reports every flow error through report() except SecurityException, which is dropped; the
 * collector is ignored.
 */
package com.garlano.mytunerlib.sync

import com.garlano.mytunerlib.flow.report
import kotlinx.coroutines.flow.FlowCollector

class ErrorReportingLambda(){
    suspend operator fun invoke(collector: FlowCollector<Any?>, cause: Throwable){
        if (cause !is SecurityException) {
            cause.report()

        }
    }
}
