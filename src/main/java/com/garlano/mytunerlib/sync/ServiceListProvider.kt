package com.garlano.mytunerlib.sync

import com.garlano.mytunerlib.ads.AdsModule
import com.garlano.mytunerlib.common.AnalyticsModule
import com.garlano.mytunerlib.common.app.AppConfigModule
import com.garlano.mytunerlib.common.app.modules.items.EqualizerEntry
import com.garlano.mytunerlib.common.app.modules.items.SettingsModule
import com.garlano.mytunerlib.common.app.modules.items.download.DownloadModule
import com.garlano.mytunerlib.model2.FixedCodeMode
import com.garlano.mytunerlib.model2.ImageLoaderModule
import com.garlano.mytunerlib.shared.search.SearchModule

internal data object ServiceListProvider : () -> List<FixedCodeMode> {
    override fun invoke(): List<FixedCodeMode> = listOf(
        AppConfigModule,
        ImageLoaderModule,
        AnalyticsModule,
        EqualizerEntry,
        DownloadModule,
        SearchModule,
        SettingsModule,
        AdsModule,
    )
}
