/*
 * POSTs the payload from StatsCollector.collect() to a stats endpoint built from app settings,
 * bypassing the cache, and reports the result to mediationListener; responses are typed as
 * HttpDefaultSuccess.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class StatsRequest extends BaseRequest<HttpDefaultSuccess> {

    public StatsRequest(@NonNull AdRequestData requestData, @Nullable Class<HttpDefaultSuccess> responseClass, @Nullable MediationEventListener<HttpDefaultSuccess> eventListener) {
        super(requestData, responseClass, eventListener);
    }

    @Override
    @NonNull
    public HttpRequest<HttpDefaultSuccess> createRequest() {
        // The URL is "https:" + apiUrl + statsEndpoint with nothing inserted between, so apiUrl
        // must begin with "//" and end with "/"; the defaults join into a path ending in
        // "api/stats". The body is collected anew each time createRequest is called.
        return new HttpRequest<>(HttpMethod.POST, "" +
                "https:" + AppContext.INSTANCE.getSettings().getString("apiUrl", "//gw.adsdk.example/api/") +
                "" + AppContext.INSTANCE.getSettings().getString("statsEndpoint", "stats"),
                StatsCollector.collect(), new AdCallback<HttpDefaultSuccess>() {
            @Override
            public void onSuccess(@NonNull String requestMetadata, @NonNull String url, @Nullable HttpDefaultSuccess response) {
                MibeFenLogger.reportFlag("On Success For Url: " + url + "\nresponse:" + (response != null ? response.toString() : "null"), true);

                if (mediationListener != null) {
                    mediationListener.onAdResult(AdEventType.SUCCESS, requestMetadata, response);
                }
            }

            @Override
            public void onError(String url, int statusCode, @Nullable String response) {
                MibeFenLogger.reportFlag("onFailure For Url: " + url + "\tcode:" + statusCode + ",\n message: " + response, true);

                // Unlike the success path, a failure carries no metadata or payload, so the status
                // and body reach only the log.
                if (mediationListener != null) {
                    mediationListener.onAdResult(AdEventType.FAILURE, null, null);
                }
            }
        });
    }

    @Override
    public boolean usesCache() {
        return false;
    }

    @Nullable
    @Override
    public Class<HttpDefaultSuccess> getResponseClass() {
        return HttpDefaultSuccess.class;
    }
}
