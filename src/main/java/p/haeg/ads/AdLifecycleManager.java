/*
 * Sends ad-related network requests and keeps those that cannot go out yet in a shared pending map
 * for a later retry. A request is queued instead of sent while sdkReady is false, or while the SDK
 * is not initialized and the request may not go before init. buildRequest pairs an HTTP wrapper
 * with a callback that reports the outcome and requeues retryable failures. retryTask copies the
 * pending map and resends each eligible entry through sendWithRetry, which removes the entry on
 * success or on a final failure. Every access to pendingRequests goes through lock.
 */
package p.haeg.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.MibeFen;
import com.google.android.gms.security.ProviderInstaller;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLContext;

public class AdLifecycleManager {
    /**
     * Created lazily by getInstance. The constructor schedules retry work, so constructing another
     * instance directly schedules that work again.
     */
    public static AdLifecycleManager instance;

    public static final Object lock = new Object();

    /**
     * Static, so all instances share the queued requests. Keys are random UUIDs, so one request
     * object can appear under several keys.
     */
    public static final Map<UUID, BaseRequest<?>> pendingRequests = new HashMap<>();
    /**
     * On API 21 and lower this stays false until the security provider is installed, and while it
     * is false every request is queued rather than sent.
     */
    public final AtomicBoolean sdkReady = new AtomicBoolean(false);

    // Resends the queued requests, spaced 250 ms apart.
    public final SafeCallableTask retryTask = new SafeCallableTask(() -> {
        // The map is copied under the lock and the lock is released before sending, so
        // queueRequest and removePending calls made by the sends do not wait on this loop.
        Map<UUID, BaseRequest<?>> requests = new HashMap<>();
        synchronized (lock) {
            if (pendingRequests.isEmpty()) {
                return;
            }
            requests = new HashMap<>(pendingRequests);
        }
        // When this check fails, nothing is resent and the pending map is left as it was for the
        // next run.
        if (!ClassUtils.isPackageValid(MibeFen.getContext(), DeviceInfo.INSTANCE.getPackageName())) {
            return;
        }
        if (!sdkReady.get()) {
            return;
        }
        // Only scheduled entries add to the delay, so three eligible entries go out after 500, 750
        // and 1000 ms. Entries are not removed here; only sendWithRetry's callback removes them.
        int delay = 0;
        for (Map.Entry<UUID, BaseRequest<?>> entry : requests.entrySet()) {
            if (entry.getValue().canRetry()) {
                if (canSend(entry.getValue())) {
                    // Passes false for isScheduledTask, so the callback finishes the request
                    // context when the send ends.
                    sendWithRetry(entry.getValue(), 500 + delay, TimeUnit.MILLISECONDS, false, entry.getKey());
                    delay += 250;
                }
            }
        }
    });

    public static AdLifecycleManager getInstance() {
        if (instance == null) {
            synchronized (AdLifecycleManager.class) {
                if (instance == null) {
                    instance = new AdLifecycleManager();
                }
            }
        }
        return instance;
    }

    public AdLifecycleManager() {
        // On API 21 and below, the provider-install callback sets sdkReady later. Above that
        // level, requests may be sent at once.
        if (Build.VERSION.SDK_INT <= 21) {
            installProvider(MibeFen.getContext());
        } else {
            sdkReady.set(true);
        }
        
        // Scheduled for every instance, whatever the API level.
        scheduleRetry();
    }

    public <T> void send(@NonNull BaseRequest<T> request) {
        // A queued request gets no callback now; it goes out later from retryTask.
        if (shouldQueue(request)) return;
        Pair<HttpRequestWrapper<T>, Callback<JsonResponse<T>>> pair = buildRequest(request);
        // Exceptions from submitting the work are reported to both loggers and are not rethrown,
        // so the caller sees no error.
        try {
            AsyncExecutor.getInstance().getExecutor().executeInBackground(pair.first, pair.second, ThreadType.BACKGROUND);
        } catch (Exception e) {
            MibeFenLogger.reportException(e);
            CrashReporter.INSTANCE.reportException(e, "saved_exception", VerificationErrorType.SDK_EXCEPTION, "exception", null);
        }
    }

    /**
     * Sends a request synchronously.
     * <p>This method works similarly to {@link #send(BaseRequest)} but runs the call
     * on the current thread.</p>
     */
    public <T> void sendBlocking(@NonNull BaseRequest<T> request) throws Exception {
        // Unlike send, any exception from the synchronous run reaches the caller.
        if (shouldQueue(request)) return;
        Pair<HttpRequestWrapper<T>, Callback<JsonResponse<T>>> pair = buildRequest(request);
        AsyncTaskRunner.runSync(pair.first, pair.second);
    }

    public final <T> boolean shouldQueue(@NonNull BaseRequest<T> request) {
        if (!sdkReady.get()) {
            // queueRequest stores only queueable requests, so a non-queueable one is dropped while
            // this method still returns true.
            queueRequest(request);
            return true;
        }
        if (!canSend(request)) {
            queueRequest(request);
            return true;
        }
        return false;
    }

    public final <T> boolean canSend(@NonNull BaseRequest<T> request) {
        // After initialization every request may be sent; before it, only requests whose
        // canSendBeforeInit is true may be sent.
        if (AdQualityManager.INSTANCE.getInitialized().get()) {
            return true;
        }
        return request.canSendBeforeInit();
    }

    public final void installProvider(Context context) {
        try {
            SSLContext.getInstance("TLSv1.2");
        } catch (NoSuchAlgorithmException ignored) {
        }

        // Only the success callback sets sdkReady, so after a failed install send keeps queuing
        // requests.
        ProviderInstaller.installIfNeededAsync(context.getApplicationContext(), new ProviderInstaller.ProviderInstallListener() {
            @Override
            public void onProviderInstalled() {
                sdkReady.set(true);
                // Runs retryTask after 1 ms, so requests queued while waiting for the provider go
                // out at once.
                AsyncExecutor.getInstance().getExecutor().scheduleRepeating(retryTask, null, 1L, TimeUnit.MILLISECONDS, false, ThreadType.BACKGROUND);
            }

            @Override
            public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
                MibeFenLogger.reportFlag("Provider install failed (" + errorCode + ") : SSL Problems may occurs", true);
            }
        });
    }

    public final <T> Pair<HttpRequestWrapper<T>, Callback<JsonResponse<T>>> buildRequest(@NonNull BaseRequest<T> request) {
        final HttpRequest<T> context = request.getRequestContext();
        HttpRequestWrapper<T> wrapper = new HttpRequestWrapper<>(context, request.getResponseType());
        // Every outcome calls the listener once: success, an error with the HTTP status, or code
        // 10000 when no response came.
        Callback<JsonResponse<T>> callback = (response -> {
            if (response == null) {
                // A missing response is always requeued, without checking canRetry.
                request.onRetry();
                queueRequest(request);
                context.getListener().onError(context.getTag(), 10000, "From some reason no Http Response");
                return;
            }
            if (response.isSuccess()) {
                context.getListener().onSuccess(response.getBody(), context.getTag(), response.getData());
                context.finish();
                request.onFinished();
            } else {
                context.getListener().onError(context.getTag(), response.getStatusCode(), response.getBody());
                // The request is finished when the response is final or no retries are left;
                // otherwise it records a retry and goes back to the queue.
                if (response.isRejected() || !request.canRetry()) {
                    context.finish();
                    request.onFinished();
                } else {
                    request.onRetry();
                    queueRequest(request);
                }
            }
        });
        return new Pair<>(wrapper, callback);
    }

    public void releaseAll() {
        synchronized (lock) {
            // Each pending request is reset under the lock, and retryTask is then run with no
            // delay to resend them.
            for (Map.Entry<UUID, BaseRequest<?>> entry : pendingRequests.entrySet()) {
                entry.getValue().reset();
            }
        }
        AsyncExecutor.getInstance().getExecutor().scheduleRepeating(retryTask, empty -> {}, 0, TimeUnit.MILLISECONDS, false, ThreadType.BACKGROUND);
    }

    public final void scheduleRetry() {
        // Uses a one-minute delay with the boolean flag set to true, the same flag that
        // sendWithRetry names isScheduledTask.
        AsyncExecutor.getInstance().getExecutor().scheduleRepeating(retryTask, empty -> {}, 1, TimeUnit.MINUTES, true, ThreadType.BACKGROUND);
    }

    /**
     * Unlike buildRequest's callback, the finish steps here are skipped when isScheduledTask is
     * true, and the entry under requestUuid is removed on success or on a final failure.
     */
    public <T> void sendWithRetry(@NonNull final BaseRequest<T> request, long delay, @NonNull TimeUnit unit, boolean isScheduledTask, @Nullable UUID requestUuid) {
        final HttpRequest<T> context = request.getRequestContext();
        AsyncExecutor.getInstance().getExecutor().scheduleRepeating(new HttpRequestWrapper<>(context, request.getResponseType()), response -> {
            // A missing response is not requeued, and the entry under requestUuid stays pending,
            // so retryTask picks it up again.
            if (response == null) {
                context.getListener().onError(context.getTag(), 10000, "From some reason no Http Response");
                if (!isScheduledTask) {
                    context.finish();
                    request.onFinished();
                }
                return;
            }
            if (response.isSuccess()) {
                removePending(requestUuid);
                context.getListener().onSuccess(response.getBody(), context.getTag(), response.getData());
                if (!isScheduledTask) {
                    context.finish();
                    request.onFinished();
                }
            } else {
                context.getListener().onError(context.getTag(), response.getStatusCode(), response.getBody());
                if (response.isRejected() || !request.canRetry()) {
                    if (!isScheduledTask) {
                        context.finish();
                        request.onFinished();
                    }
                    removePending(requestUuid);
                } else {
                    // A retryable failure adds the request again under a new UUID.
                    removePending(requestUuid);
                    request.onRetry();
                    queueRequest(request);
                }
            }
        }, delay, unit, isScheduledTask, ThreadType.BACKGROUND);
    }

    public final void removePending(@Nullable UUID uuid) {
        // A null uuid is ignored, so a caller with no pending entry can pass null.
        if (uuid != null) {
            synchronized (lock) {
                pendingRequests.remove(uuid);
            }
        }
    }

    public final <T> void queueRequest(@NonNull BaseRequest<T> request) {
        synchronized (lock) {
            // Each call uses a fresh random key, so queueing the same request twice keeps two
            // entries.
            if (request.isQueueable()) {
                pendingRequests.put(UUID.randomUUID(), request);
            }
        }
    }
}
