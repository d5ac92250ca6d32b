/*
 * Sends the request data as a JSON POST body to a debug endpoint and relays the outcome to the
 * mediation listener, if one is set. buildRequest assembles the URL, the body and a callback that
 * logs each result before forwarding it.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DebugReportRequest extends BaseRequest<HttpDefaultSuccess> {

    public DebugReportRequest(@NonNull AdRequestData data, @Nullable Class<HttpDefaultSuccess> configClass, @Nullable MediationEventListener<HttpDefaultSuccess> listener) {
        super(data, configClass, listener);
    }

    @NonNull
    @Override
    public HttpRequest<HttpDefaultSuccess> buildRequest() {
        // The URL is "https:" followed by the remote-config "apiUrl" value and then the
        // "dbgEndpoint" value, joined with no separator. The base must therefore be
        // scheme-relative and end with a slash. Each value falls back to a built-in default.
        return new HttpRequest<>(
                HttpMethod.POST,
                "https:" + AppContext.INSTANCE.getRemoteConfig().getString("apiUrl", "//gateway.example/api/") + AppContext.INSTANCE.getRemoteConfig().getString("dbgEndpoint", "debug"),
                requestData.toJson(),
                new AdCallback<HttpDefaultSuccess>() {
                    @Override
                    public void onSuccess(@NonNull String method, @NonNull String url, @Nullable HttpDefaultSuccess result) {
                        // On success the URL and result (or "null") are logged, then SUCCESS is
                        // forwarded with the HTTP method and the result.
                        MibeFenLogger.reportFlag("On Success For Url: " + url + "\nresponse:" + (result != null ? result.toString() : "null"), true);
                        if (mediationListener != null) {
                            mediationListener.onAdResult(AdEventType.SUCCESS, method, result);
                        }
                    }

                    @Override
                    public void onError(String url, int responseCode, @Nullable String responseMessage) {
                        // Errors forward FAILURE with a null method and result, so the response
                        // code and message appear only in the log.
                        MibeFenLogger.reportFlag("onFailure For Url: " + url + "\tcode:" + responseCode + ",\n message: " + responseMessage, true);
                        if (mediationListener != null) {
                            mediationListener.onAdResult(AdEventType.FAILURE, null, null);
                        }
                    }
                }
        );
    }

    @Nullable
    @Override
    public Class<HttpDefaultSuccess> getResponseClass() {
        return HttpDefaultSuccess.class;
    }

    @Override
    public boolean isRetryable() {
        return false;
    }

}
