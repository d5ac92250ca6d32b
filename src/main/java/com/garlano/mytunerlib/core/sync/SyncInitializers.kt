package com.garlano.mytunerlib.core.sync

import com.garlano.mytunerlib.lazyvalues.ConfigFactory
import com.garlano.mytunerlib.network.flow.WifiNetworkMonitor
import com.garlano.mytunerlib.permissions.check.SyncLogger

// The lazy helpers of SyncCoordinator. The network monitor (getDatabase) and the logger (getLogger) are read; no file
// reads or describes the values of the others, which give nothing.

object NoopInitializer : () -> Unit {
    override fun invoke() = Unit
}

/** The coordinator's network monitor, as ConfigFactory builds it (not Wi-Fi only). */
class DatabaseInitializer(private val owner: SyncCoordinator) : () -> WifiNetworkMonitor {
    override fun invoke(): WifiNetworkMonitor = ConfigFactory.create(owner.context, false)
}

/** The coordinator's log, detailed when it runs in debug. */
class LoggerInitializer(private val owner: SyncCoordinator) : () -> SyncLogger {
    override fun invoke(): SyncLogger = SyncLogger(owner.debug)
}

class DispatcherInitializer(private val owner: SyncCoordinator) : () -> Unit {
    override fun invoke() = Unit
}

class SchedulerInitializer(private val owner: SyncCoordinator) : () -> Unit {
    override fun invoke() = Unit
}

class ParserInitializer(private val owner: SyncCoordinator) : () -> Unit {
    override fun invoke() = Unit
}

class ListenerInitializer(private val owner: SyncCoordinator) : () -> Unit {
    override fun invoke() = Unit
}

class NotifierInitializer(private val owner: SyncCoordinator) : () -> Unit {
    override fun invoke() = Unit
}

class CacheRefInitializer(private val owner: SyncCoordinator) : () -> Unit {
    override fun invoke() = Unit
}

class RetryPolicyInitializer(private val owner: SyncCoordinator) : () -> Unit {
    override fun invoke() = Unit
}

class TimerInitializer(private val owner: SyncCoordinator) : () -> Unit {
    override fun invoke() = Unit
}

class ResolverInitializer(private val owner: SyncCoordinator) : () -> Unit {
    override fun invoke() = Unit
}

class Reporter2Initializer(private val owner: SyncCoordinator) : () -> Unit {
    override fun invoke() = Unit
}
