/*
 * Finds an ad's WebView as a ScopedAdContext describes it (in the context's ad object, to the
 * depth it carries) and hands it to the context's WebView check. A WebView not found is reported
 * with the class and callback that asked for it.
 */
package p.haeg.ads;

import android.webkit.WebView;

import androidx.annotation.NonNull;

public final class WebViewExtractor {

    private WebViewExtractor() {
    }

    public static void extract(@NonNull ScopedAdContext context) {
        Object ad = context.weakAdRef.get();
        if (ad == null || context.webAdController == null) {
            return;
        }
        // The callers hand the search depth over in the context's network-id slot.
        ObjectSearch.findViewAsync(context.adObjectType, WebView.class, ad, context.ownerNetworkId, webView -> {
            if (webView != null) {
                context.webAdController.attachView(webView);
            } else {
                MibeFenLogger.reportWarningFlag("No WebView found in " + ad.getClass().getName() + " for " + context.weakAdRefClass.getSimpleName() + "." + context.adViewFormat, true);
            }
        });
    }
}
