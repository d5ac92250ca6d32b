/*
 * Fetches the default Variant0 mode from the source repository, returning null without fetching
 * when its suppressed flag is already set.
 */
package com.garlano.mytunerlib.cellinfo

import com.garlano.mytunerlib.model2.Variant0
import com.garlano.mytunerlib.network.flow.util.FlowHelper

class SourceReloadLambda(private val source: SourceRepository) {
    suspend operator fun invoke() =
        if (source.suppressed.get()) null
        else FlowHelper.runUnlessSuppressed(source.suppressed) {
            SourceFetchLambda(source, Variant0.INSTANCE).invoke()
        }
}
