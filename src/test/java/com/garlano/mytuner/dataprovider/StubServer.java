package com.garlano.mytuner.dataprovider;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Starts stubs/radio-server once per JVM on a free port (data file: the setting radio.data) and points the three base-URL settings at it. */
public final class StubServer {

    public static synchronized String start() throws Exception {
        String url = System.getProperty("mytuner.api_url");
        if (url != null) return url;
        Process process = new ProcessBuilder("python3", "stubs/radio-server/radio_server.py", "--port", "0",
                "--data", System.getProperty("radio.data", "stubs/radio-server/data.json"))
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        String line = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)).readLine();
        url = line.substring(line.indexOf("http://"));
        System.setProperty("mytuner.metadata_api_url", url + "api/");
        System.setProperty("mytuner.apple_api_url", url);
        System.setProperty("mytuner.api_url", url);
        System.setProperty("mytuner.reachability_host", "localhost");
        return url;
    }

    /** What the server recorded of the uploads. */
    public static JsonObject recorded() throws Exception {
        try (java.io.InputStream in = new URL(start() + "recorded").openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
