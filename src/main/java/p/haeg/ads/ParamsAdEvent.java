/*
 * The autoplay-sound event of an ad whose video started unmuted: the ad's request data as autoplay
 * JSON, posted to the event endpoint (through AdLifecycleManager, which holds it until the SDK is ready).
 */
package p.haeg.ads;

import androidx.annotation.NonNull;

public class ParamsAdEvent extends EventPostRequest {

    public ParamsAdEvent(@NonNull AdRequestData params) {
        super(params, HttpDefaultSuccess.class, null);
    }

    public void attachAndRegister() {
        AdLifecycleManager.getInstance().send(this);
    }

    @NonNull
    @Override
    public HttpRequest<HttpDefaultSuccess> buildRequest() {
        HttpRequest<HttpDefaultSuccess> event = super.buildRequest();
        return new HttpRequest<>(event.method, event.url, requestData.toAutoplayJson(), event.listener);
    }
}
