package com.calsavex.ads;

import android.view.View;
import android.view.ViewGroup;

import com.calsavex.ads.ads.components.CustomWebView;
import com.google.android.gms.ads.MediationStandIn;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Starts stubs/ad-server once per JVM on a free port (data file: the setting ads.data) and points calsavex.api_url at it. */
public final class LocalAdServer {

    public static synchronized String start() throws Exception {
        String url = System.getProperty(Controller.API_URL_PROPERTY);
        if (url != null) return url;
        Process process = new ProcessBuilder("python3", "stubs/ad-server/ad_server.py", "--port", "0",
                "--data", System.getProperty("ads.data", "stubs/ad-server/ads.json"))
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        String line = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)).readLine();
        url = line.substring(line.indexOf("http://"));
        System.setProperty(Controller.API_URL_PROPERTY, url);
        return url;
    }

    /** The README's start command: with a mediation file the ad SDK runs, so its server starts. */
    public static void startIfMediated() throws Exception {
        if (System.getProperty(MediationStandIn.FILE_PROPERTY) != null) System.out.println("ad server: " + start());
    }

    /** What the server recorded (init, ads, beacons, log). */
    public static JsonObject recorded() throws Exception {
        try (InputStream in = new URL(start() + "recorded").openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Prints the ads' pages on the screen, the server's record and the SDK's log lines, when the ad SDK ran. */
    public static void report(View screen) throws Exception {
        if (System.getProperty(MediationStandIn.FILE_PROPERTY) == null) return;
        printAds(screen);
        JsonObject recorded = recorded();
        for (String kind : recorded.keySet()) {
            for (var item : recorded.getAsJsonArray(kind)) System.out.println("ad server " + kind + ": " + item);
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("DIO_SDK") || item.tag.equals("MobileAdsMediation")) System.out.println("log " + item.tag + ": " + item.msg);
        }
    }

    private static void printAds(View view) {
        if (view instanceof CustomWebView) {
            ShadowWebView.LoadDataWithBaseURL page = ((ShadowWebView) Shadow.extract(view)).getLastLoadDataWithBaseURL();
            System.out.println("ad web view: " + (page == null ? "no page" : page.data.replaceAll("<script.*</script>", "")));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printAds(((ViewGroup) view).getChildAt(i));
        }
    }
}
