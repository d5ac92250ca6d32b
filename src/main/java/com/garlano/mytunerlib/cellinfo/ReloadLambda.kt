/*
 * Runs PlayFromSearchLambda with the default Variant0 mode, returning null at once if the
 * repository's suppressed flag is already set; otherwise FlowHelper.runUnlessSuppressed decides.
 */
package com.garlano.mytunerlib.cellinfo

import com.garlano.mytunerlib.data.local.room.entity.traffic.DownloadModule
import com.garlano.mytunerlib.model2.Variant0
import com.garlano.mytunerlib.network.flow.util.FlowHelper

class ReloadLambda(private val repository: CellInfoRepository) {
    suspend operator fun invoke(): DownloadModule? =
        if (repository.suppressed.get()) null
        else FlowHelper.runUnlessSuppressed(repository.suppressed) {
            PlayFromSearchLambda(repository, Variant0.INSTANCE).invoke()
        }
}
