package p.haeg.ads;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** WebView helpers of the verification: the WebView inside an ad view, the WebView version, blank script answers. */
public final class WebViewUtils {
    public static final Pattern CHROME_VERSION = Pattern.compile("Chrome/(\\d+)");

    private WebViewUtils() {
    }

    /** The view itself when it is a WebView, else the first WebView among its descendants, depth first. */
    @Nullable
    public static WebView findWebView(@Nullable View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The Chrome major version that a WebView user agent names, or 0. */
    public static int getMajorVersion(@Nullable String userAgent) {
        if (userAgent == null) return 0;
        Matcher matcher = CHROME_VERSION.matcher(userAgent);
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
    }

    /** Whether a value that evaluateJavascript or a port gave back carries nothing: empty, null or an empty JSON value. */
    public static boolean isBlank(@Nullable String value) {
        return TextUtils.isEmpty(value) || value.equals("null") || value.equals("\"\"") || value.equals("[]") || value.equals("{}");
    }
}
