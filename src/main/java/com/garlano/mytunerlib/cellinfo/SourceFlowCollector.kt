/*
 * Maps each WifiEvent to a mode through PermissionMapper, fetches that mode from the source
 * repository under its suppressed flag, and passes any non-null result to the downstream
 * collector.
 */
package com.garlano.mytunerlib.cellinfo

import com.garlano.mytunerlib.model2.Variant0
import com.garlano.mytunerlib.network.flow.util.FlowHelper
import com.garlano.mytunerlib.permissions.PermissionMapper
import com.garlano.mytunerlib.permissions.WifiEvent
import kotlinx.coroutines.flow.FlowCollector

class SourceFlowCollector(
    private val collector: FlowCollector<Any>,
    private val source: SourceRepository
) : FlowCollector<WifiEvent> {
    override suspend fun emit(value: WifiEvent) {
        val mode = PermissionMapper.mapWifiEvent(value)
        // The default mode yields nothing while suppressed.
        val result = when {
            // Variant0 short-circuits to null when the flag is set, before any fetch is scheduled;
            // other modes rely on runUnlessSuppressed alone.
            mode is Variant0 -> {
                if (source.suppressed.get()) null
                else FlowHelper.runUnlessSuppressed(source.suppressed) {
                    SourceFetchLambda(source, mode).invoke()
                }
            }
            else -> FlowHelper.runUnlessSuppressed(source.suppressed) {
                SourceFetchLambda(source, mode).invoke()
            }
        }
        result?.let { collector.emit(it) }
    }
}
