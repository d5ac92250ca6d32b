/*
 * Supplies a fixed list of eight FixedCodeMode values, taken from the GROUP or Mode members of the
 * listed types.
 */
package com.garlano.mytunerlib.sync

import com.garlano.mytunerlib.HomeScreen
import com.garlano.mytunerlib.data.entities.AppConfigModule
import com.garlano.mytunerlib.data.local.room.entity.EqualizerEntry
import com.garlano.mytunerlib.data.local.room.entity.traffic.DownloadModule
import com.garlano.mytunerlib.entities.AdsModule
import com.garlano.mytunerlib.entities.AnalyticsModule
import com.garlano.mytunerlib.model2.FixedCodeMode
import com.garlano.mytunerlib.model2.ImageLoaderModule
import com.garlano.mytunerlib.domain.entity.SearchModule

internal data object ServiceListProvider : () -> List<FixedCodeMode> {
    /**
     * A new list is built on each call, and its entries keep this order, so every caller iterates
     * the same sequence.
     */
    override fun invoke(): List<FixedCodeMode> = listOf(
        AppConfigModule.GROUP,
        ImageLoaderModule.Mode,
        AnalyticsModule.GROUP,
        EqualizerEntry.GROUP,
        DownloadModule.GROUP,
        SearchModule.GROUP,
        HomeScreen.GROUP,
        AdsModule.GROUP,
    )
}
