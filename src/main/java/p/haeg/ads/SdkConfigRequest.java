/*
 * Fetches the SDK configuration with one cached GET request. createRequest builds the URL from
 * remote-config values, and its callback logs each outcome and forwards success or failure to the
 * mediation listener when one is set.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SdkConfigRequest extends AdStateMachine<Object> {
   public SdkConfigRequest(@NonNull AdRequestData adNetwork, @Nullable Class<Object> responseClass, @Nullable MediationEventListener<Object> listener) {
      super(adNetwork, responseClass, listener);
   }

   @Override
   public boolean shouldCache() {
      // Always cached, so repeated requests can be served without a new fetch.
      return true;
   }

   @Override
   @NonNull
   public HttpRequest<Object> createRequest() {
      String protocol = "https:";
      // The default base starts with "//" and ends with "/", so a replacement must keep that shape
      // for the plain concatenation below to form a valid URL.
      String baseUrl = AppContext.INSTANCE.getRemoteConfig().getString("apiUrl", "//gateway.example/api/");
      String endpoint = AppContext.INSTANCE.getRemoteConfig().getString("sdkConfigEndpoint", "sdk_config");
      String osType = "/android";

      // The parts are joined with no separators, giving scheme, base, endpoint and then
      // "/android".
      String fullUrl = protocol + baseUrl + endpoint + osType;
      return new HttpRequest<>(HttpMethod.GET, fullUrl, new AdCallback<Object>() {
         @Override
         public void onSuccess(@NonNull String requestUuid, @NonNull String url, @Nullable Object response) {
            MibeFenLogger.reportFlag("On Success For Url: " + url + "\nresponse:" + (response != null ? response.toString() : "null"), true);
            if (getListener() != null) {
               // Skipped when no listener is registered; the response may be null.
               getListener().onAdResult(AdEventType.SUCCESS, requestUuid, response);
            }
         }

         @Override
         public void onError(@NonNull String url, int errorCode, @Nullable String errorMessage) {
            MibeFenLogger.reportFlag("onFailure For Url: " + url + "\t" + "code:" + errorCode + "," + "\n message: " + errorMessage, true);
            if (getListener() != null) {
               // On failure, the slot normally used for the request id carries the error text, and
               // no response is passed.
               getListener().onAdResult(AdEventType.FAILURE, "\nError Code: " + errorCode + ", message: " + errorMessage, null);
            }

         }
      });
   }

   @Override
   @Nullable
   public Class<Object> getResponseClass() {
      // Returns null no matter what class was given to the constructor.
      return null;
   }
}
