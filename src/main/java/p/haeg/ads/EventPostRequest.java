/*
 * Sends an ad event as a non-cacheable POST and reports the outcome to the optional
 * MediationEventListener as SUCCESS or FAILURE.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class EventPostRequest extends BaseRequest<HttpDefaultSuccess> {

    public EventPostRequest(@NonNull AdRequestData requestData, @Nullable Class<HttpDefaultSuccess> responseType, @Nullable MediationEventListener<HttpDefaultSuccess> listener) {
        super(requestData, responseType, listener);
    }

    @NonNull
    @Override
    public HttpRequest<HttpDefaultSuccess> buildRequest() {
        // The URL is the configured apiUrl followed by evEndpoint, with "https:" prepended because
        // the default apiUrl is scheme-relative and begins with two slashes.
        String baseUrl = "https:" + AppContext.INSTANCE.getCoreHolder().getString("apiUrl", "//gw.ad-quality.example/api/") +
                AppContext.INSTANCE.getCoreHolder().getString("evEndpoint", "event");
        return new HttpRequest<>(HttpMethod.POST, baseUrl, requestData.toEventJson(), new AdCallback<HttpDefaultSuccess>() {
            @Override
            public void onSuccess(@NonNull String url, @NonNull String content, @Nullable HttpDefaultSuccess responseClass) {
                MibeFenLogger.reportFlag("On Success For Url: " + content + "\n" + "response:" + (responseClass != null ? responseClass.toString() : "null"), true);
                if (mediationListener != null) {
                    mediationListener.onAdResult(AdEventType.SUCCESS, url, responseClass);
                }
            }

            @Override
            public void onError(String url, int code, @Nullable String msg) {
                MibeFenLogger.reportFlag("onFailure For Url: " + url + "\tcode:" + code + ",\n message: " + msg, true);
                // Failures pass neither the URL nor a response to the listener; the code and
                // message only reach the log.
                if (mediationListener != null) {
                    mediationListener.onAdResult(AdEventType.FAILURE, null, null);
                }
            }
        });
    }

    @Nullable
    @Override
    public Class<HttpDefaultSuccess> getResponseClass() {
        return HttpDefaultSuccess.class;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }
}
