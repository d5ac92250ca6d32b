package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Runs one HttpRequest over HttpURLConnection and answers its JsonResponse. The system property
 * mibefen.server_url (by default http://127.0.0.1:8091) replaces the scheme, host and port of every
 * SDK URL, so that the SDK talks to its servers' stand-in on this machine.
 */
public class HttpRequestWrapper<T> implements ResettableCallable<JsonResponse<T>> {
    public static final String SERVER_URL_PROPERTY = "mibefen.server_url";
    private static final int TIMEOUT_MS = 15000;

    @Nullable
    public HttpRequest<T> request;
    @Nullable
    public final Class<T> responseType;

    public HttpRequestWrapper(@NonNull HttpRequest<T> request, @Nullable Class<T> responseType) {
        this.request = request;
        this.responseType = responseType;
    }

    /** The URL with the scheme, host and port of the setting. */
    public static String resolve(String url) {
        String server = System.getProperty(SERVER_URL_PROPERTY, "http://127.0.0.1:8091");
        int schemeEnd = url.indexOf("//");
        int pathStart = schemeEnd < 0 ? -1 : url.indexOf('/', schemeEnd + 2);
        String path = pathStart < 0 ? "/" : url.substring(pathStart);
        return server.replaceAll("/+$", "") + path;
    }

    @Override
    public JsonResponse<T> call() throws IOException {
        HttpRequest<T> current = request;
        if (current == null) return null;
        HttpURLConnection connection = (HttpURLConnection) new URL(resolve(current.url)).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(current.method == HttpMethod.UPDATE ? "PUT" : current.method.name());
            connection.setUseCaches(current.cacheable);
            for (Map.Entry<String, String> header : current.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (current.body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(current.body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new JsonResponse<>(status, in == null ? "" : read(in), responseType, current.listener);
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }

    @Override
    public void resetState() {
        request = null;
    }
}
