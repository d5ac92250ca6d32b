package com.garlano.mytunerlib.protocol

/** What one of the SDK's loads gave: a value or the error it failed with. */
sealed class Outcome

class OutcomeSuccess(val value: Any?) : Outcome()

class OutcomeFailure(val error: Throwable) : Outcome()
