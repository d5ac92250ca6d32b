/*
 * Wraps wall-clock milliseconds as a function, with one shared instance.
 */
package com.garlano.mytunerlib.scan.flow

class CurrentTimeSupplier : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
    companion object {
        val INSTANCE_TIME = CurrentTimeSupplier()
    }
}
