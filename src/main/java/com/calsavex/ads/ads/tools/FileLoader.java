/*
 * Downloads a media file into the app's cache off the main thread; the listener hears back on the main thread.
 */
package com.calsavex.ads.ads.tools;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calsavex.ads.Controller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileLoader {
    public interface OnLoadedListener {
        void onLoaded();

        void onLoadError();
    }

    private final String url;
    private final File file;
    private OnLoadedListener listener;

    public FileLoader(String url) {
        this.url = url;
        String name = Uri.parse(url).getLastPathSegment();
        file = new File(Controller.getInstance().getContext().getCacheDir(), "dio_" + Integer.toHexString(url.hashCode()) + "_" + (name == null ? "media" : name));
    }

    public void setListener(OnLoadedListener listener) { this.listener = listener; }

    public void exec() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean ok;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[16384];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
                ok = connection.getResponseCode() < 400;
            } catch (Exception e) {
                Log.w("FileLoader", "cannot load " + url + ": " + e);
                ok = false;
            }
            boolean loaded = ok;
            main.post(() -> {
                if (listener == null) return;
                if (loaded) listener.onLoaded();
                else listener.onLoadError();
            });
        }, "FileLoader").start();
    }

    /** The cached file, as a plain path. */
    public Uri getUri() { return Uri.parse(file.getAbsolutePath()); }
}
