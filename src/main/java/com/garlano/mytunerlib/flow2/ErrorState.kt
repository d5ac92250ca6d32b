package com.garlano.mytunerlib.flow2

data class ErrorState(@JvmField val error: Throwable, @JvmField val isFatal: Boolean, @JvmField val isHandled: Boolean) {
    override fun toString(): String = super.toString()
}
