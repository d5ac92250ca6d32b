package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

/** What one request sends: method, URL, headers and JSON body, and the callback its answer goes to. */
public class HttpRequest<T> {
    public final HttpMethod method;
    public final String url;
    public final Map<String, String> headers;
    @Nullable
    public final JSONObject body;
    public final AdCallback<T> listener;
    public boolean cacheable;
    public boolean finished;

    public HttpRequest(@NonNull HttpMethod method, @NonNull String url, @NonNull AdCallback<T> listener) {
        this(method, url, Collections.emptyMap(), null, listener);
    }

    public HttpRequest(@NonNull HttpMethod method, @NonNull String url, @Nullable JSONObject body, @NonNull AdCallback<T> listener) {
        this(method, url, Collections.emptyMap(), body, listener);
    }

    public HttpRequest(@NonNull HttpMethod method, @NonNull String url, @NonNull Map<String, String> headers, @Nullable JSONObject body, @NonNull AdCallback<T> listener) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.listener = listener;
    }

    public AdCallback<T> getListener() {
        return listener;
    }

    /** The tag the callback is given: the URL. */
    public String getTag() {
        return url;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public void finish() {
        finished = true;
    }
}
