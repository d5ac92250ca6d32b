package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** A request to the SDK's servers: what it sends (createRequest), its data, listener and retry state, as AdLifecycleManager queues and sends it. */
public abstract class BaseRequest<T> {
    public static final int MAX_RETRIES = 3;

    public final AdRequestData requestData;
    public final Class<T> responseType;
    public MediationEventListener<T> mediationListener;
    public int retries;

    public BaseRequest(@Nullable AdRequestData requestData, @Nullable Class<T> responseType, @Nullable MediationEventListener<T> mediationListener) {
        this.requestData = requestData;
        this.responseType = responseType;
        this.mediationListener = mediationListener;
    }

    /** The method, URL, body and callback of this request. */
    public HttpRequest<T> createRequest() {
        return buildRequest();
    }

    /** The same under the name some requests give it; each request writes one of the two. */
    public HttpRequest<T> buildRequest() {
        return null;
    }

    @Nullable
    public Class<T> getResponseClass() {
        return responseType;
    }

    public Class<T> getResponseType() {
        return getResponseClass();
    }

    public MediationEventListener<T> getMediationListener() {
        return mediationListener;
    }

    public void setMediationListener(MediationEventListener<T> mediationListener) {
        this.mediationListener = mediationListener;
    }

    /** Whether the answer may come from, and goes to, the HTTP cache. */
    public boolean usesCache() {
        return false;
    }

    public boolean shouldCache() {
        return false;
    }

    public boolean isCacheable() {
        return usesCache() || shouldCache();
    }

    /** The request of one send, with its callback, built anew each time from the current settings. */
    public HttpRequest<T> getRequestContext() {
        HttpRequest<T> request = createRequest();
        request.setCacheable(isCacheable());
        return request;
    }

    public boolean canRetry() {
        return isRetryable() && retries < MAX_RETRIES;
    }

    public boolean shouldRetry() {
        return true;
    }

    public boolean isRetryable() {
        return shouldRetry();
    }

    public void onRetry() {
        retries++;
    }

    public void onFinished() {
    }

    public void reset() {
        retries = 0;
    }

    /** Whether it is kept to be sent later when it can't go now. */
    public boolean isQueueable() {
        return true;
    }

    /** Whether it may go before the engine has initialised: the config downloads may. */
    public boolean canSendBeforeInit() {
        return true;
    }
}
