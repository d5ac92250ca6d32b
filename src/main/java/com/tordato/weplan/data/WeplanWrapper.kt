/*
 * Common contract for the enabled and disabled Weplan setups the factory returns.
 */
package com.tordato.weplan.data

interface WeplanWrapper {
    fun isSdkProcess(): Boolean
    fun tryInit()
}
