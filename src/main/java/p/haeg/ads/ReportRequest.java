/*
 * Sends one report as a POST to a URL built from app settings, with a body filtered by three
 * flags. The outcome reaches the listener as SUCCESS or FAILURE. An HTTP 413 reply also queues a
 * small debug report. The request is never retried.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ReportRequest extends BaseRequest<HttpDefaultSuccess> {

    public final boolean sendSdkInfo;
    public final boolean sendDeviceInfo;
    public final boolean sendAdInfo;

    public ReportRequest(boolean sendSdkInfo, boolean sendDeviceInfo, boolean sendAdInfo,
                         @NonNull AdRequestData adRequestData,
                         @Nullable Class<HttpDefaultSuccess> responseClass,
                         @Nullable MediationEventListener<HttpDefaultSuccess> listener) {
        super(adRequestData, responseClass, listener);
        this.sendSdkInfo = sendSdkInfo;
        this.sendDeviceInfo = sendDeviceInfo;
        this.sendAdInfo = sendAdInfo;
    }

    @Nullable
    @Override
    public Class<HttpDefaultSuccess> getResponseClass() {
        // Always HttpDefaultSuccess, whatever class was passed to the constructor.
        return HttpDefaultSuccess.class;
    }

    @NonNull
    @Override
    public HttpRequest<HttpDefaultSuccess> buildRequest() {
        // The URL is "https:" plus the apiUrl setting plus the reportEndpoint setting, each with a
        // default. So apiUrl is protocol-relative, starting with "//" like its default.
        return new HttpRequest<>(
                HttpMethod.POST, "https:" +
                AppContext.INSTANCE.getSettings().getString(
                        "apiUrl",
                        "//gw.adverify.example/api/") +
                AppContext.INSTANCE.getSettings().getString(
                        "reportEndpoint",
                        "report"),
                requestData.toFilteredJson(sendSdkInfo, sendDeviceInfo, sendAdInfo),
                new AdCallback<HttpDefaultSuccess>() {

                    @Override
                    public void onSuccess(@NonNull String thid, @NonNull String url, @Nullable HttpDefaultSuccess result) {
                        MibeFenLogger.reportFlag("On Success For Url: " + url + "\nresponse:" + (result != null ? result.toString() : "null"), true);
                        if (mediationListener != null) {
                            mediationListener.onAdResult(AdEventType.SUCCESS, thid, result);
                        }
                    }

                    @Override
                    public void onError(String url, int code, @Nullable String message) {
                        MibeFenLogger.reportFlag("onFailure For Url: " + url + "\tcode:" + code + ",\n message: " + message, true);
                        // A 413 Payload Too Large reply queues a debug report before the listener
                        // is told of the failure.
                        if (code == 413) {
                            handleTooLarge(ReportRequest.this);
                        }
                        if (mediationListener != null) {
                            // Failures pass no id and no result.
                            mediationListener.onAdResult(AdEventType.FAILURE, null, null);
                        }
                    }
                }
        );
    }

    public static void handleTooLarge(ReportRequest request) {
        request.reportEntityTooLarge();
    }

    public final void reportEntityTooLarge() {
        // Sent only when CrashUploader allows DEBUG reports.
        if (!CrashUploader.shouldReport(VerificationErrorType.DEBUG)) {
            return;
        }

        // The debug report carries the tag and data "entity_too_large" and only identifying fields
        // copied from the failing request, not its body.
        AdRequestData data = new AdRequestData("", null);

        data.setTag("entity_too_large");
        data.setData("entity_too_large");
        data.setAdType(VerificationErrorType.DEBUG);
        data.setCustomCid(requestData.customCid);

        if (requestData != null) {
            data.setCustomCid(requestData.customCid);
            data.setMediatorSdk(requestData.getMediatorSdk());
            data.setMediationNetwork(requestData.getMediationNetwork());
            data.setAdFormat(requestData.getAdFormat());
            data.setParentAdFormat(requestData.getParentAdFormat());
            data.setAdFormatConfig(requestData.getAdFormatConfig());
        }

        // The listener ignores the debug request's outcome.
        DebugReportRequest reportRequest = new DebugReportRequest(data, HttpDefaultSuccess.class, ((eventType, key, response) -> { }));
        AdLifecycleManager.getInstance().queueRequest(reportRequest);
    }

    @Override
    public boolean shouldRetry() {
        return false;
    }


}
