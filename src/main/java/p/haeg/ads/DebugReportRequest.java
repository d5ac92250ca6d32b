package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DebugReportRequest extends NetworkRequest<ServerResponse> {

    public DebugReportRequest(@NonNull AdRequestData data, @Nullable Class<ServerResponse> configClass, @Nullable MediationEventListener<ServerResponse> eventListener) {
        super(data, configClass, eventListener);
    }

    @NonNull
    @Override
    public HttpRequest<ServerResponse> buildRequest() {
        return new HttpRequest<>(
                HttpMethod.POST,
                "https:" + AppContext.instance.getRemoteConfig().getString("apiUrl", "//gateway.example/api/") + AppContext.instance.getRemoteConfig().getString("dbgEndpoint", "debug"),
                requestData.getBody(),
                new AdCallback<ServerResponse>() {
                    @Override
                    public void onSuccess(@NonNull String method, @NonNull String url, @Nullable ServerResponse result) {
                        MibeFenLogger.reportFlag("On Success For Url: " + url + "\nresponse:" + (result != null ? result.toString() : "null"), true);
                        if (eventListener != null) {
                            eventListener.onAdResult(AdEventType.SUCCESS, method, result);
                        }
                    }

                    @Override
                    public void onError(String url, int responseCode, @Nullable String responseMessage) {
                        MibeFenLogger.reportFlag("onFailure For Url: " + url + "\tcode:" + responseCode + ",\n message: " + responseMessage, true);
                        if (eventListener != null) {
                            eventListener.onAdResult(AdEventType.FAILURE, null, null);
                        }
                    }
                }
        );
    }

    @Nullable
    @Override
    public Class<ServerResponse> getResponseClass() {
        return ServerResponse.class;
    }

    @Override
    public boolean isRetryable() {
        return false;
    }

}
