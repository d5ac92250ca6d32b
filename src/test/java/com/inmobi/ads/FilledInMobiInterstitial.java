package com.inmobi.ads;

import android.webkit.WebView;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.ArrayList;
import java.util.List;

/** For tests: an interstitial that holds its ad data and the WebView it shows in, as the network's SDK keeps them once filled (outside the engine's package, which its search skips). */
public class FilledInMobiInterstitial extends InMobiInterstitial {
    public final List<Object> adData = new ArrayList<>();
    public final WebView page;

    public FilledInMobiInterstitial(WebView page, Object data) {
        this.page = page;
        adData.add(data);
    }

    /** The app's listener (outside the engine's package, as an app's is): it notes the loads it hears. */
    public static class AppListener extends InterstitialAdEventListener {
        public final List<String> heard = new ArrayList<>();

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial ad, AdMetaInfo info) {
            heard.add("onAdLoadSucceeded");
        }
    }
}
