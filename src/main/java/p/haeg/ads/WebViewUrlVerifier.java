/*
 * Matches the URLs a WebView loads against a DomainResolver and reports the results to a
 * WebViewBlockListener. verifiedUrls records every URL already handled and blockedUrls every URL
 * that a rule matched, so each URL reaches the engine at most once until reset. verifyUrls and
 * verifyUrlsJson turn their input into a JSON array of objects with "url" and an optional "type",
 * which processUrlArray classifies before calling the listener. reset clears this state for reuse,
 * while release also drops the listener and the engine.
 */
package p.haeg.ads;

import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdStateResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewUrlVerifier {

    /**
     * Filled by every BLOCK_AND_SEND, REPORT_AND_SEND and BLOCK_ONLY match; a later entry with one
     * of these URLs stops the ad without another engine call.
     */
    public final ThreadSafeSet<String> blockedUrls = new ThreadSafeSet<>();
    /**
     * A URL is added here before it is matched, so later calls skip it even if matching fails.
     */
    public ThreadSafeSet<String> verifiedUrls = new ThreadSafeSet<>();
    public DomainResolver engine;
    public WebViewBlockListener listener;
    public AdStateResult adState;

    public WebViewUrlVerifier(@Nullable DomainResolver engine, @NonNull WebViewBlockListener listener) {
        // A null engine is replaced with a new DomainResolver, so engine is non-null until
        // release.
        this.engine = engine != null ? engine : new DomainResolver();
        this.listener = listener;
        this.adState = AdStateResult.UNKNOWN;
    }

    public AdStateResult getAdState() {
        return adState;
    }

    /**
     * Keeps the listener and engine but clears their state; it calls engine.clear(), so it expects
     * release not to have run.
     */
    public void reset() {
        blockedUrls.clearItems();
        verifiedUrls.clearItems();
        engine.clear();
        adState = AdStateResult.UNKNOWN;
    }

    public void release() {
        this.listener = null;
        this.blockedUrls.clearItems();
        this.verifiedUrls.clearItems();
        if (engine != null) {
            engine.reset();
            engine = null;
        }
        adState = AdStateResult.UNKNOWN;
    }

    public boolean verifyUrls(@NonNull WeakReference<WebView> webView, @NonNull Set<String> urls) {
        if (webView != null && webView.get() != null && urls != null && !urls.isEmpty()) {
            // Works on a copy so the caller's set is untouched; for example {"a", "b"} with "a"
            // already verified sends only "b" on.
            Set<String> notVerifiedUrls = new HashSet<>(urls);
            notVerifiedUrls.removeAll(verifiedUrls.snapshot());
            if (notVerifiedUrls.isEmpty()) {
                return false;
            } else {
                try {
                    JSONArray jsonArray = new JSONArray();
                    for (String url : notVerifiedUrls) {
                        JSONObject obj = new JSONObject();
                        obj.put("url", url);
                        jsonArray.put(obj);
                    }
                    return processUrlArray(webView, jsonArray);
                } catch (JSONException ignored) {
                }
            }
        }
        return false;
    }

    public void verifyUrlsJson(@NonNull WeakReference<WebView> webView, @NonNull String json) {
        // Input starting with "null" is skipped, and parse errors are logged rather than thrown.
        if (webView != null && !json.startsWith("null")) {
            try {
                processUrlArray(webView, new JSONArray(json));
            } catch (JSONException parsingJsonException) {
                MibeFenLogger.reportException(parsingJsonException);
            }
        }
    }

    public boolean processUrlArray(@NonNull WeakReference<WebView> webView, @NonNull JSONArray urls) {
        boolean shouldStopAd = false;
        if (webView == null || webView.get() == null || urls.length() < 1)
            return false;
        try {
            boolean shouldReportBeforeSubmit = false;
            Set<String> newUrls = new HashSet<>();
            JSONArray notVerifiedUrls = new JSONArray();

            // Duplicate entries in one array both stay in notVerifiedUrls; once the first copy
            // puts its URL in blockedUrls, the second only sets shouldStopAd.
            for (int i = 0; i < urls.length(); i++) {
                String urlData = urls.getJSONObject(i).optString("url");
                if (!verifiedUrls.containsItem(urlData)) {
                    newUrls.add(urlData);
                    notVerifiedUrls.put(urls.getJSONObject(i));
                }
            }
            if (newUrls.isEmpty()) {
                return false;
            } else {
                // All new URLs are marked verified before any matching, so a JSON error later in
                // the loop still leaves them marked.
                verifiedUrls.addAllItems(newUrls);
            }

            Set<AdBlockReason> blockedUrlsSet = new HashSet<>();
            Set<AdBlockReason> reportingUrlsSet = new HashSet<>();

            List<BidInfo> blockAndSendBidInfoList = new ArrayList<>();
            List<BidInfo> reportAndSendBidInfoList = new ArrayList<>();

            for (int i = 0; i < notVerifiedUrls.length(); i++) {
                JSONObject data = notVerifiedUrls.getJSONObject(i);
                String urlData = data.optString("url");
                String type = data.optString("type");

                if (blockedUrls.containsItem(urlData)) {
                    shouldStopAd = true;
                } else {
                    // After release the engine is null, and this returns false even if earlier
                    // entries already set shouldStopAd, with no listener calls.
                    if (engine == null)
                        return false;
                    BidInfo currentBiInfo = engine.matchUrl(urlData, data.optString("type", null));
                    // All three matching results record the URL in blockedUrls. BLOCK_AND_SEND
                    // collects its bid info and reason and stops the ad, REPORT_AND_SEND collects
                    // them without stopping, and BLOCK_ONLY stops the ad and requests
                    // onWebViewAttached. Any other result only takes part in the autoplay check.
                    switch (currentBiInfo.getResult()) {
                        case BLOCK_AND_SEND -> {
                            blockedUrls.addItem(urlData);

                            blockAndSendBidInfoList.add(currentBiInfo);

                            blockedUrlsSet.add(currentBiInfo.getReason());
                            shouldStopAd = true;
                        }
                        case REPORT_AND_SEND -> {
                            blockedUrls.addItem(urlData);

                            reportAndSendBidInfoList.add(currentBiInfo);

                            reportingUrlsSet.add(currentBiInfo.getReason());
                        }
                        case BLOCK_ONLY -> {
                            blockedUrls.addItem(urlData);
                            shouldStopAd = true;
                            shouldReportBeforeSubmit = true;
                        }
                        default -> {
                        }
                    }
                    // An autoplay entry, compared ignoring case, notifies onUrlLoaded whatever the
                    // match result was.
                    if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("autoplay")) {
                        if (listener != null) {
                            listener.onUrlLoaded(urlData);
                        }
                    }
                }
            }

            // Without a listener only the stop flag is returned.
            if (listener == null) {
                return shouldStopAd;
            }

            // BLOCK AND SEND
            if(!blockAndSendBidInfoList.isEmpty()) {
                // With any BLOCK_AND_SEND result, the report, blocked and reported callbacks run
                // only when the listener runs this task, and BLOCK_ONLY's onWebViewAttached is not
                // called in this branch.
                listener.onBlockRules(webView,  blockAndSendBidInfoList, new SafeCallableTask(() -> {
                        // Checked again because release may clear the listener before the deferred
                        // task runs.
                        if (listener == null) {
                            return;
                        }
                        // REPORT AND SEND
                        if (!reportAndSendBidInfoList.isEmpty()) {
                            listener.onBlockOptions(webView,  reportAndSendBidInfoList, false, false);
                        }
                        // BLOCKED
                        if (!blockedUrlsSet.isEmpty()) {
                            // adState becomes BLOCKED only on this deferred path.
                            adState = AdStateResult.BLOCKED;
                            listener.onWebViewBlocked(webView, blockedUrlsSet);
                        }
                        // REPORTED
                        if (!reportingUrlsSet.isEmpty()) {
                            listener.onWebViewBlockedWithReasons(webView, blockedUrlsSet, reportingUrlsSet);
                        }

                }));
            } else {
                // REPORT AND SEND
                if (!reportAndSendBidInfoList.isEmpty()) {
                    // Reached only without BLOCK_AND_SEND results, so blockedUrlsSet is empty in
                    // this branch and the reported call below passes it empty.
                    listener.onBlockOptions(webView,  reportAndSendBidInfoList, false, false);
                }
                // BLOCK ONLY
                if (shouldReportBeforeSubmit) {
                    listener.onWebViewAttached(webView);
                }
                // REPORTED
                if (!reportingUrlsSet.isEmpty()) {
                    listener.onWebViewBlockedWithReasons(webView, blockedUrlsSet, reportingUrlsSet);
                }
            }

        } catch (JSONException parsingJsonException) {
            // The error is logged and shouldStopAd is returned as it stood when parsing failed.
            MibeFenLogger.reportException(parsingJsonException);
        }
        return shouldStopAd;
    }

}
