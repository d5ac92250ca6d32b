/*
 * Fetches a fixed script over GET with caching allowed and reports the outcome to the listener as
 * a SUCCESS or FAILURE ad result.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ScriptRequest extends AdStateMachine<Object> {

    public ScriptRequest(@Nullable AdRequestData requestData, @Nullable Class<Object> responseClass, @Nullable MediationEventListener<Object> eventListener) {
        super(requestData, responseClass, eventListener);
    }

    @Override
    public boolean usesCache() {
        return true;
    }

    @Override
    @NonNull
    public HttpRequest<Object> createRequest() {
        return new HttpRequest<Object>(HttpMethod.GET, "https://rumcdn.adsdk.example/sdk/v1/sdk.min.js", new AdCallback<Object>() {
            @Override
            public void onSuccess(@NonNull String requestMetadata, @NonNull String url, @Nullable Object response) {
                MibeFenLogger.reportFlag("On Success For Url: " + url + "\nresponse:" + (response != null ? response.toString() : "null"), true);

                if (getListener() != null) {
                    getListener().onAdResult(AdEventType.SUCCESS, requestMetadata, response);
                }
            }

            @Override
            public void onError(String url, int statusCode, @Nullable String response) {
                MibeFenLogger.reportFlag("onFailure For Url: " + url + "\tcode:" + statusCode + ",\n message: " + response, true);
                if (getListener() != null) {
                    getListener().onAdResult(AdEventType.FAILURE, "\nError Code: " + statusCode +", message: " + response, null);
                }
            }
        });
    }

    @Nullable
    @Override
    public Class<Object> getResponseClass() {
        return null;
    }
}
