/*
 * Receives messages from the page on the WebView's message port. Each payload that is not blank
 * and is not the "ge_response" marker (compared ignoring case) is handed to the owning
 * controller's bridge as a resources JSON string, on a background thread. Any exception raised
 * while handling a message is swallowed.
 */
package p.haeg.ads;

import android.webkit.WebMessage;
import android.webkit.WebMessagePort;

import java.lang.ref.WeakReference;

public class PortMessageCallback extends WebMessagePort.WebMessageCallback {
    private final WebViewAdController owner;

    public PortMessageCallback(WebViewAdController owner) {
        this.owner = owner;
    }

    @Override
    public void onMessage(WebMessagePort port, WebMessage message) {
        try {
            if (message == null || WebViewUtils.isBlank(message.getData()) || message.getData().equalsIgnoreCase("ge_response"))
                return;
            final String data = message.getData();
            AsyncExecutor.getInstance().executeInBackground(new SafeCallableTask(() -> {
                if (owner.listener != null) {
                    owner.listener.onResourcesJson(new WeakReference<>(owner.webView), data);
                }
            }));
        } catch (Exception ignored) { }
    }
}
