/*
 * Gathers settings, a permission checker, phone-state and clock sources and two callbacks for a
 * sync run, and runs that run inside a coroutine scope. Thirteen helpers are held as Kotlin lazy
 * values, each built by an initializer given this coordinator. None is created until it is first
 * requested, and once built it is reused.
 */
package com.garlano.mytunerlib.core.sync;

import android.content.Context;

import com.garlano.mytunerlib.core2.LocationPermissionChecker;
import com.garlano.mytunerlib.network.flow.WifiNetworkMonitor;
import com.garlano.mytunerlib.permissions.BatchSuspendLambda;
import com.garlano.mytunerlib.permissions.PhoneStateSource;
import com.garlano.mytunerlib.permissions.SyncRequest;
import com.garlano.mytunerlib.permissions.check.SyncLogger;
import com.garlano.mytunerlib.permissions.check.base.result.Clock;
import com.garlano.mytunerlib.permissions.state.flow.checks.ClockSource;
import com.garlano.mytunerlib.phone.PhoneStateManager;
import com.garlano.mytunerlib.service.content.award.SwingSettings;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Holds the collaborators of a sync run and runs it inside a coroutine scope.
 * Most helpers are created lazily on first use.
 */
public final class SyncCoordinator {

    public final Context context;
    public final SwingSettings prefs;
    public final boolean debug;
    public final LocationPermissionChecker clock;
    public final PhoneStateSource storage;
    public final Clock network;
    public final Function0 onStart;
    public final Function3 onResult;
    public final AtomicBoolean running;
    public final Lazy noop;
    public final Lazy dispatcher;
    public final Lazy database;
    public final Lazy logger;
    public final Lazy scheduler;
    public final Lazy parser;
    public final Lazy listener;
    public final Lazy notifier;
    public final Lazy cacheRef;
    public final Lazy retryPolicy;
    public final Lazy timer;
    public final Lazy resolver;
    public final Lazy reporter2;

    public SyncCoordinator(Context context, SwingSettings prefs, boolean debug,
                           LocationPermissionChecker clock, PhoneStateManager storage,
                           ClockSource clockSource, Function0 onStart,
                           BatchSuspendLambda onResult) {
        this.context = context;
        this.prefs = prefs;
        this.debug = debug;
        this.clock = clock;
        this.storage = storage;
        this.network = clockSource;
        this.onStart = onStart;
        this.onResult = onResult;
        this.running = new AtomicBoolean(false);
        // NoopInitializer is a shared singleton and, unlike the other initializers, gets no
        // reference to this coordinator.
        this.noop = LazyKt.lazy(NoopInitializer.INSTANCE);
        // Initializers receive this during construction but run only when their value is first
        // read, by which time the fields above are set.
        this.dispatcher = LazyKt.lazy(new DispatcherInitializer(this));
        this.database = LazyKt.lazy(new DatabaseInitializer(this));
        this.logger = LazyKt.lazy(new LoggerInitializer(this));
        this.scheduler = LazyKt.lazy(new SchedulerInitializer(this));
        this.parser = LazyKt.lazy(new ParserInitializer(this));
        this.listener = LazyKt.lazy(new ListenerInitializer(this));
        this.notifier = LazyKt.lazy(new NotifierInitializer(this));
        this.cacheRef = LazyKt.lazy(new CacheRefInitializer(this));
        this.retryPolicy = LazyKt.lazy(new RetryPolicyInitializer(this));
        this.timer = LazyKt.lazy(new TimerInitializer(this));
        this.resolver = LazyKt.lazy(new ResolverInitializer(this));
        this.reporter2 = LazyKt.lazy(new Reporter2Initializer(this));
    }

    /**
     * Runs a SyncScopeBlock for the request inside coroutineScope, which returns only after the
     * block and any coroutines it starts have finished; a failure in any of them is rethrown here.
     */
    public final Object syncAll(SyncRequest syncRequest, Continuation continuation) {
        // The single DefaultSyncHandler instance is passed to the block alongside this
        // coordinator.
        DefaultSyncHandler handler = DefaultSyncHandler.INSTANCE;
        Object coroutine_suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        Object coroutineScope = CoroutineScopeKt.coroutineScope(new SyncScopeBlock(syncRequest, this, handler), continuation);
        // Any result that is not the suspension marker is collapsed to Unit; the marker itself is
        // returned untouched, so the caller suspends and is resumed when the scope completes.
        if (coroutineScope != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            coroutineScope = Unit.INSTANCE;
        }
        if (coroutineScope == coroutine_suspended) {
            return coroutineScope;
        }
        return Unit.INSTANCE;
    }

    /**
     * Reading the value builds the logger on the first call; the cast throws ClassCastException if
     * the initializer yields something else.
     */
    public final SyncLogger getLogger() {
        return (SyncLogger) this.logger.getValue();
    }

    /**
     * Returns the value held in database, typed as a WifiNetworkMonitor and built on the first
     * call.
     */
    public final WifiNetworkMonitor getDatabase() {
        return (WifiNetworkMonitor) this.database.getValue();
    }
}
