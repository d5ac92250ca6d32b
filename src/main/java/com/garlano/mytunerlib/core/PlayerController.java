/*
 * Wires settings, storage, a data source, an engine and fallback settings into one controller,
 * derives an AlarmScheduler from them, and starts a background job as soon as it is built. The job
 * gets a clear hook and an eviction task, and both hold this controller; the remaining state is
 * built lazily on first access.
 */
package com.garlano.mytunerlib.core;

import android.content.Context;

import com.garlano.mytunerlib.core2.PayloadHolder;
import com.garlano.mytunerlib.core3.AppScopes;
import com.garlano.mytunerlib.concurrency.task.queue.scope.CoroutineJob;
import com.garlano.mytunerlib.contract.DataSource;
import com.garlano.mytunerlib.sync.AlarmScheduler;
import com.garlano.mytunerlib.sync.StorageManager;
import com.garlano.mytunerlib.sync.SyncListener;
import com.garlano.mytunerlib.storage.sync.api.contracts.FallbackProvider;
import com.garlano.mytunerlib.storage.sync.api.contracts.StorageContract;
import com.garlano.mytunerlib.common.SettingsEntity;
import com.garlano.mytunerlib.model.engine.PlayerEngine;
import com.garlano.mytunerlib.model.engine.api.Engine;
import com.garlano.mytunerlib.permissions.CoroutineDispatchers;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Wires the player's storage, data source and scheduler together and starts
 * its background job when created.
 */
public final class PlayerController {

    public final Engine engine;
    public final SyncListener source;
    public final SettingsEntity context;
    public final StorageContract player;
    public final AlarmScheduler reporter;
    public final DataSource dataSource;
    public final FallbackProvider engineConfig;
    public final CoroutineDispatchers session;
    public final Lazy lazyState;

    public PlayerController(SettingsEntity context, PlayerEngine engine, DataSource dataSource,
                            StorageContract player, FallbackProvider engineConfig,
                            CoroutineDispatchers session, SyncListener source,
                            Context androidContext) {
        this.context = context;
        this.player = player;
        this.source = source;
        this.dataSource = dataSource;
        this.engineConfig = engineConfig;
        this.engine = engine;
        this.session = session;
        // The scheduler's size is half the configured size, rounded down by integer division, so 7
        // gives 3; player must be a StorageManager or the cast throws ClassCastException.
        this.reporter = new AlarmScheduler(androidContext, context.getConfig().getSize() / 2,
                new PayloadHolder(((StorageManager) player).settings));
        // ProviderFactory runs only on the first access to lazyState.
        this.lazyState = LazyKt.lazy(new ProviderFactory(this));
        // Every field is assigned before this point, so the hook and the task registered next see
        // a fully set controller.
        CoroutineJob job = AppScopes.create();
        job.register(new ClearLambda(this));
        CoroutineJob.launchDefault(job, null, new EvictionLambda(this), 3);
    }
}
