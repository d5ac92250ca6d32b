package com.garlano.mytunerlib.core

import com.garlano.mytunerlib.sync2.SyncManager

internal class ProviderFactory(private val owner: PlayerController) : () -> SyncManager {
    override fun invoke(): SyncManager = SyncManager(
        owner.context,
        owner.source,
        owner.player,
        owner.dataSource,
        owner.engineConfig,
        owner.engine,
        owner.session
    )
}
