/*
 * Fetches a per-publisher JSON configuration over HTTP GET and forwards the outcome to the
 * listener held by the base state machine. The constructor stores the publisher id, createRequest
 * puts it into the request path, and the callback logs each result before relaying it. A 403 reply
 * is reported as a stop-failure and any other error code as an ordinary failure. The request
 * declares no response class and opts into caching.
 */
package p.haeg.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GeoedgeConfigRequest extends AdStateMachine<Object> {

    /**
     * Stays null if the constructor was given an empty id, since the setter ignores empty values.
     */
    public @NonNull String publisherId;

    public GeoedgeConfigRequest(@NonNull String publisherId, @NonNull AdRequestData adRequestData, @Nullable Class<Object> aClass, @Nullable MediationEventListener<Object> eventListener) {
        super(adRequestData, aClass, eventListener);
        setPublisherId(publisherId);
    }

    public void setPublisherId(@NonNull String publisherId) {
        // Null or empty ids are dropped, so an earlier valid id is kept rather than overwritten.
        if(publisherId == null || TextUtils.isEmpty(publisherId)) return;
        this.publisherId = publisherId;
    }

    @NonNull
    @Override
    public HttpRequest<Object> createRequest() {
        // The id is read when the request is built, so a later setPublisherId call only affects
        // requests created after it.
        return new HttpRequest<>(
                HttpMethod.GET,
                "https://rumcdn.geoedge.be/"+publisherId+"/config.json",
                new AdCallback<Object>() {
                    @Override
                    public void onSuccess(@NonNull String requestId,
                                          @NonNull String url,
                                          @Nullable Object result) {
                        MibeFenLogger.reportFlag("On Success For Url: " +
                                url + "\n" +
                                "response:" + (result != null ? result.toString() : "null"), true);
                        // The listener may be absent, as the constructor accepts a null one.
                        if(getListener() != null) {
                            getListener().onAdResult(AdEventType.SUCCESS, requestId, result);
                        }
                    }

                    @Override
                    public void onError(String url,
                                        int errorCode,
                                        @Nullable String result) {
                        MibeFenLogger.reportFlag("onFailure For Url: " +
                                url + '\t' +
                                "code:" + errorCode + ',' +
                                '\n' +
                                " message: " + result, true);
                        AdEventType eventType = AdEventType.FAILURE;
                        // This text is passed in the requestId slot; for example, code 500 with
                        // message "x" yields "\nError Code: 500, message: x".
                        String errorHeader = "\nError Code: " + errorCode + ", message: " + result;
                        // Only 403 escalates to FAILURE_AND_STOP; for example, 404 stays FAILURE.
                        if(errorCode == 403) {
                            eventType = AdEventType.FAILURE_AND_STOP;
                            MibeFenLogger.logError("Warning: MibeFen SDK is Inactive OR Arrived at Impressions Quota");
                        }
                        if(getListener() != null) {
                            getListener().onAdResult(eventType, errorHeader, null);
                        }
                    }
                });
    }

    @Nullable
    @Override
    public Class<Object> getResponseClass() {
        return null;
    }

    @Override
    public boolean usesCache() {
        return true;
    }
}
