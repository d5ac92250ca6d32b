package com.garlano.mytunerlib.domain.session;

import android.content.Context;

import com.garlano.mytunerlib.core3.AppScopes;
import com.garlano.mytunerlib.concurrency.task.queue.scope.CoroutineJob;
import com.garlano.mytunerlib.service.content.award.SwingSettings;
import com.garlano.mytunerlib.core2.LocationPermissionChecker;
import com.garlano.mytunerlib.permissions.BatchSuspendLambda;
import com.garlano.mytunerlib.permissions.state.flow.checks.ClockSource;
import com.garlano.mytunerlib.core.sync.SyncCoordinator;
import com.garlano.mytunerlib.phone.PhoneStateManager;

import kotlin.jvm.functions.Function0;

public final class SessionLauncher {
    public final SyncCoordinator worker;

    public SessionLauncher(Context context, SwingSettings swingSettings, LocationPermissionChecker locationPermissionChecker, boolean z, Function0 function0, boolean launchOnStart, BatchSuspendLambda status) {

        this.worker = new SyncCoordinator(
                context,
                swingSettings,
                z,
                locationPermissionChecker,
                new PhoneStateManager(context),
                 new ClockSource(context),
                function0,
                status
        );
        CoroutineJob appScopes = AppScopes.defaultScope();
        if (launchOnStart) {
            CoroutineJob.launch(appScopes, null, new LauncherStartupTask(this), 3);
        }
    }
}
