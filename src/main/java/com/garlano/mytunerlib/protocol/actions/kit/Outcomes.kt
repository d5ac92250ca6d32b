package com.garlano.mytunerlib.protocol.actions.kit

import com.garlano.mytunerlib.protocol.Outcome
import com.garlano.mytunerlib.protocol.OutcomeSuccess

object Outcomes {
    /** The value of a successful [outcome], null for a failed one. */
    @JvmStatic
    fun valueOrNull(outcome: Outcome): Any? = (outcome as? OutcomeSuccess)?.value
}
