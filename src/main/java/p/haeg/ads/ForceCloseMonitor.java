/*
 * Closes a fullscreen ad that stays up longer than a configured time. tryActivate decides from
 * remote config whether the monitor runs. Once it is subscribed, activity or dialog display events
 * store a weak reference and restart a timer of maxDurationSeconds. When the timer fires,
 * checkForceClose hides the dialog or finishes the activity. With showWarning it first publishes
 * BEFORE_AD_FORCE_CLOSED, and the close runs as that event's callback. Close and block events stop
 * the timer, and release drops all references.
 */
package p.haeg.ads;

import android.app.Activity;
import android.app.Dialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class ForceCloseMonitor implements Disposable, AdLifecycle {

    /**
     * Activity classes that may be finished; when the list is empty, only dialogs are ever closed.
     */
    public List<String> allowedClassNames = new ArrayList<>();
    /**
     * Seconds before a force close; set only by tryActivate.
     */
    public long maxDurationSeconds = 0;

    public WeakReference<Activity> activityRef;
    public WeakReference<Dialog> dialogRef;
    /**
     * Event bus used to publish the close events; set to null on release.
     */
    public EventBus callback;
    public ScheduledFuture<?> timeoutTask;
    /**
     * Every handler checks this flag. It is false until tryActivate succeeds and becomes false
     * again after deactivate.
     */
    public boolean active;
    public List<EventBusParams<?>> listeners;

    public final AdSdk sdk;
    public final AdFormat adFormat;
    public final boolean showWarning;

    public ForceCloseMonitor(@NonNull EventBus callback, AdSdk sdk, AdFormat adFormat, boolean showWarning, @Nullable List<String> displayActivityClassNameList) {
        this.callback = callback;
        this.sdk = sdk;
        this.adFormat = adFormat;
        this.showWarning = showWarning;
        if (displayActivityClassNameList != null) {
            allowedClassNames = displayActivityClassNameList;
        }
    }

    @Nullable
    public final Unit onActivityShown(@Nullable Activity activity) {
        // Events that arrive before activation or after a close return null and schedule nothing.
        if (!active) return null;
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
        }
        // Each display event restarts the full timer, so a second event resets the count.
        scheduleTimeoutIfActive();
        return Unit.INSTANCE;
    }

    @Override
    public void createListeners() {
        listeners = new ArrayList<>();
        listeners.add(new EventBusParams<>(AdEvent.ON_AD_ACTIVITY_DISPLAYED, this::onActivityShown));
        listeners.add(new EventBusParams<>(AdEvent.ON_AD_DIALOG_DISPLAYED, this::onDialogShown));
        listeners.add(new EventBusParams<>(AdEvent.ON_AD_CLOSED, this::onAdClosed));
        listeners.add(new EventBusParams<>(AdEvent.ON_AD_BLOCKED, this::onAdBlocked));
    }

    @NonNull
    @Override
    public List<EventBusParams<?>> getListeners() {
        return listeners;
    }

    public final void cancelTimeout() {
        if (timeoutTask == null) return;
        // cancel(false) lets a check that is already running finish.
        timeoutTask.cancel(false);
        timeoutTask = null;
    }

    @SuppressWarnings("UnusedReturnValue")
    public final Unit forceCloseActivity() {
        Activity activity = activityRef == null ? null : activityRef.get();
        boolean closed = activity != null && !activity.isFinishing();
        MibeFenLogger.logInfo("Ad was forced closed by MibeFen: " + closed, true);
        // The exceeded-duration event is sent only when an activity is finished, and the finish waits for its handlers:
        // the block they publish reaches the ad's features before the dismiss releases them.
        if (closed && callback != null) {
            callback.publishWithCallback(AdEvent.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, maxDurationSeconds, () -> {
                UrlUtils.finishActivity(activityRef);
                return Unit.INSTANCE;
            });
        } else {
            UrlUtils.finishActivity(activityRef);
        }
        return Unit.INSTANCE;
    }

    public final void checkForceClose() {
        EventBus bus = callback;
        if (!active || bus == null) return;
        // A live dialog takes precedence over any activity. A dialog that exists but is not
        // showing causes no close at all.
        if (dialogRef != null && dialogRef.get() != null) {
            if (dialogRef.get().isShowing()) {
                if (showWarning) {
                    bus.publishWithCallback(AdEvent.BEFORE_AD_FORCE_CLOSED, dialogRef.get(), this::forceCloseDialog);
                } else {
                    forceCloseDialog();
                }
            }
        } else if (allowedClassNames != null && !allowedClassNames.isEmpty()) {
            // Only activities whose class is in the known list are force closed
            if (activityRef != null && activityRef.get() != null) {
                // A stored activity whose class is not allowed is dropped, so the current activity
                // is looked up instead.
                String activityClassName = activityRef.get().getClass().getName();
                if (!allowedClassNames.contains(activityClassName)) {
                    activityRef.clear();
                    logUnknownClassName(activityClassName);
                }
            }

            if (activityRef == null || activityRef.get() == null) {
                // Fallback: the current activity, used only when its class is in the allowed list.
                Activity activity = ReflectionUtils.getCurrentActivity();
                if (activity != null) {
                    String currentActivityClassName = activity.getClass().getName();
                    if (allowedClassNames.contains(currentActivityClassName)) {
                        activityRef = new WeakReference<>(activity);
                    } else {
                        logUnknownClassName(currentActivityClassName);
                        return;

                    }
                } else {
                    MibeFenLogger.logError("Can not get Ad Activity from force close feature, so can not force close Ad Activity!!!!", true);
                    return;
                }
            }

            if (showWarning) {
                bus.publishWithCallback(AdEvent.BEFORE_AD_FORCE_CLOSED, activityRef.get(), this::forceCloseActivity);
            } else {
                forceCloseActivity();
            }
        }
    }

    @Nullable
    public Disposable tryActivate() {
        active = false;
        // Activation requires force close to be enabled, ad quality not disabled, a config with a
        // duration of at least 1 second, and this ad format listed.
        if (SdkManager.getInstance().isForceCloseEnabled() && (!AdQualityManager.INSTANCE.isDisabled()) && AdQualityManager.INSTANCE.getForceCloseConfig() != null && AdQualityManager.INSTANCE.getForceCloseConfig().getDurationSeconds() >= 1L && UrlUtils.containsFormat(AdQualityManager.INSTANCE.getForceCloseConfig().getAdFormats(), adFormat)) {
            // An empty SDK list means every SDK; otherwise this sdk must appear in the list.
            if (!(AdQualityManager.INSTANCE.getForceCloseConfig().getAdSdks().length > 0) || UrlUtils.containsSdk(AdQualityManager.INSTANCE.getForceCloseConfig().getAdSdks(), sdk)) {
                // The duration cannot fall below the SDK minimum: a config of 5 with a minimum of
                // 10 gives 10.
                maxDurationSeconds = Math.max(AdQualityManager.INSTANCE.getForceCloseConfig().getDurationSeconds(), SdkManager.getInstance().getMinForceCloseSeconds());

                active = true;
                return this;
            }
        }
        return null;
    }

    @Nullable
    public final Unit onDialogShown(@Nullable Dialog dialog) {
        if (!active) return null;
        if (dialog != null) {
            dialogRef = new WeakReference<>(dialog);
        }
        scheduleTimeoutIfActive();
        return Unit.INSTANCE;
    }

    public final void scheduleTimeoutIfActive() {
        if (!active) return;
        cancelTimeout();
        scheduleTimeout();
    }

    public final void scheduleTimeout() {
        // Runs checkForceClose once after maxDurationSeconds, wrapped in a SafeCallableTask; the
        // returned future is kept so the check can be cancelled.
        timeoutTask = AsyncExecutor.getInstance().scheduleInBackground(
                new SafeCallableTask(this::checkForceClose),
                maxDurationSeconds,
                TimeUnit.SECONDS
        );
    }

    @SuppressWarnings("UnusedReturnValue")
    public final Unit forceCloseDialog() {
        // Hiding runs on the main thread, and the dialog is read from the reference inside the
        // runnable.
        UrlUtils.runOnMainThread(() -> {
            dialogRef.get().hide();
            MibeFenLogger.logInfo("Ad was forced closed (Dialog) by MibeFen", true);
            if (callback != null) {
                callback.publish(AdEvent.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, maxDurationSeconds);
                callback.publish(AdEvent.AFTER_AD_FORCE_CLOSED, dialogRef.get());
            }
        });
        return Unit.INSTANCE;
    }

    public final void deactivate() {
        active = false;
        cancelTimeout();
    }

    @Nullable
    public final Unit onAdClosed(@Nullable Object ad) {
        // A close or a block stops monitoring for good; only tryActivate sets active again.
        deactivate();
        return Unit.INSTANCE;
    }

    @SuppressWarnings("UnusedReturnValue")
    @Nullable
    public final Unit onAdBlocked(@NonNull AdBlockReason[] adBlockReasons) {
        deactivate();
        return Unit.INSTANCE;
    }

    @Override
    public void release() {
        deactivate();

        if (activityRef != null) activityRef.clear();

        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
        callback = null;
    }

    public final void logUnknownClassName(String activityClassName) {
        MibeFenLogger.logError("Extracted[" + activityClassName + "] activity class names is different than known class names, so can not force close Ad Activity!!!!", true);
    }
}
