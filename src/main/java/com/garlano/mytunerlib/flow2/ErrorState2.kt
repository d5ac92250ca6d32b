package com.garlano.mytunerlib.flow2

data class ErrorState2(val error: Throwable, val isFatal: Boolean, val isHandled: Boolean) {
    override fun toString(): String = super.toString()
}
