/*
 * Fetches now-playing metadata for one radio from a metadata server and signs every outgoing
 * request with an HMAC-SHA256 Authorization header. init must run first. It stores the key, builds
 * an OkHttp client with a disk cache and the signing interceptor, and builds a Retrofit service
 * that returns Guava futures parsed by Gson. getMetadataForRadio calls that service, blocks on the
 * future, and returns the first radio entry or null. The interceptor takes the app codename query
 * parameter, the device token header and the path with its query, signs them, and puts the
 * signature in Authorization in place of the device token header.
 */
package com.garlano.mytuner.dataprovider.api;

import android.content.Context;
import android.util.Base64;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.guava.GuavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public class MetadataAPI {

    // The setting (system property) "mytuner.metadata_api_url" points the metadata server at this machine.
    private static final String METADATA_API_BASE_URL = System.getProperty("mytuner.metadata_api_url", "http://127.0.0.1:8080/api/");

    // 10 MB cache size
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    // 30 seconds of timeout
    private static final int NETWORK_TIMEOUT_SECONDS = 30;

    /**
     * Stays null until init runs; getMetadataForRadio checks this field and the service field to
     * detect a missing init.
     */
    private static OkHttpClient sHttpClient;
    private static MyTunerMetadataApiService sMyTunerMetadataApiService;

    private static final String USER_AGENT = "myTuner - Android";

    //<editor-fold desc="Retrofit Parameters">
    private static final String RETROFIT_QUERY_APP_CODENAME = "app_codename";

    /**
     * Carries the device token from the service method to the interceptor, which strips it before
     * sending and folds it into the Authorization value.
     */
    private static final String RETROFIT_HEADER_DEVICE_TOKEN = "X-DeviceToken";
    //</editor-fold>

    private static byte[] METADATA_HMAC_KEY;

    //<editor-fold desc="Init">

    public static void init(Context context, String keyMetadata) {
        // Key bytes read by calculateHmacHeader on every request. They are set before the client
        // exists, so no request can be signed without a key.
        METADATA_HMAC_KEY = keyMetadata.getBytes(StandardCharsets.UTF_8);

        // Added as a network interceptor, so OkHttp runs it only for requests that go to the
        // network, not for cache hits. The cache lives in an "http" folder under the app cache
        // directory and is capped at 10 MB.
        sHttpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(new AuthInterceptorMetadata())
                .cache(new Cache(new File(context.getCacheDir(), "http"), CACHE_SIZE))
                .build();

        // The system property is read again here, falling back to the class default. Retrofit
        // requires the base URL to end with "/".
        sMyTunerMetadataApiService = new Retrofit.Builder()
                .baseUrl(System.getProperty("mytuner.metadata_api_url", METADATA_API_BASE_URL))
                .client(sHttpClient)
                .addCallAdapterFactory(GuavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(MyTunerMetadataApiService.class);
    }
    //</editor-fold>

    //<editor-fold desc="Interceptor">
    public static class AuthInterceptorMetadata implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {

            Request originalRequest = chain.request();

            String appCodename = originalRequest.url().queryParameter(RETROFIT_QUERY_APP_CODENAME);
            // getFile() returns the path plus the query string, for example
            // "/api/v1/metadata-api/apps/metadata?app_codename=x&radio_ids=5&time=123". The
            // signature therefore covers the radio id and the timestamp.
            String absoluteUrl = originalRequest.url().url().getFile();
            String deviceToken = originalRequest.header(RETROFIT_HEADER_DEVICE_TOKEN);

            // If the query parameter or header is absent, the value is null and string
            // concatenation writes it as "null" in both the signed text and the header.
            String hmac = "";
            try {
                hmac = calculateHmacHeader(appCodename, deviceToken, absoluteUrl);
            } catch (NoSuchAlgorithmException | InvalidKeyException e) {
                // Interceptor.intercept may only throw IOException. The call fails, its future
                // completes with an error, and getMetadataForRadio returns null.
                throw new IOException("Could not calculate HMAC for request: " + absoluteUrl);
            }

            // header() replaces any existing value of the same name. The device token header is
            // dropped because it travels inside Authorization instead.
            Request authorisedRequest = originalRequest.newBuilder()
                    .removeHeader(RETROFIT_HEADER_DEVICE_TOKEN)
                    // Force GZIP encoding.
                    .header("User-Agent", USER_AGENT)
                    .header("Authorization", hmac)
                    .header("Accept-Encoding", "gzip")
                    .build();
            return chain.proceed(authorisedRequest);
        }
    }

    private static String calculateHmacHeader(String appCodename, String deviceToken, String absoluteUrl)
            throws NoSuchAlgorithmException, InvalidKeyException {
        // Example: codename "app", token "tok" and path "/api/v1/…?time=5" give
        // "app:tok:/api/v1/…?time=5" as the signed text.
        String requestString = appCodename + ":" + deviceToken + ":" + absoluteUrl;

        Mac mac = Mac.getInstance("HmacSHA256");
        SecretKeySpec secret = new SecretKeySpec(METADATA_HMAC_KEY, mac.getAlgorithm());
        mac.init(secret);
        byte[] digest = mac.doFinal(requestString.getBytes(StandardCharsets.UTF_8));
        // The 32-byte SHA-256 digest becomes 43 characters with no line breaks and no "=" padding.
        // It uses "-" and "_" in place of "+" and "/".
        byte[] base64Bytes = Base64.encode(digest, Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);
        String base64 = new String(base64Bytes, StandardCharsets.UTF_8);
        // The codename and token are sent in clear next to the signature, e.g. "HMAC app:tok:<43
        // chars>".
        return "HMAC " + appCodename + ":" + deviceToken + ":" + base64;
    }
    //</editor-fold>

    //<editor-fold desc="API Services">
    public interface MyTunerMetadataApiService {

        //<editor-fold desc="Requests">

        @GET("v1/metadata-api/apps/metadata")
        ListenableFuture<APIResponse.Metadata> getMetadataForRadio(@Query(RETROFIT_QUERY_APP_CODENAME) String appCodename,
                                                                   @Query("radio_ids") String encodedParams,
                                                                   @Query("time") long currentTimestamp,
                                                                   @Header(RETROFIT_HEADER_DEVICE_TOKEN) String params);

        //</editor-fold>
    }
    //</editor-fold>

    //<editor-fold desc="Public methods">

    public static APIResponse.RadioMetadata getMetadataForRadio(String appCodeName, long radio, long currentTimestamp, String deviceToken) {
        // Returns null rather than throwing when init has not run.
        if (sMyTunerMetadataApiService == null || sHttpClient == null) {
            return null;
        }

        try {
            // Sends the single radio id as the radio_ids value. The calling thread blocks for up
            // to 30 seconds waiting for the reply.
            APIResponse.Metadata metadataResponse = sMyTunerMetadataApiService.getMetadataForRadio(appCodeName,
                    String.valueOf(radio),
                    currentTimestamp,
                    deviceToken)
                    .get(NETWORK_TIMEOUT_SECONDS, TimeUnit.SECONDS);

            if (metadataResponse == null) {
                return null;
            }

            List<APIResponse.RadioMetadata> data = metadataResponse.getRadiosMetadata();
            // Only an error code of 0 with a non-empty list counts as success. Any entries after
            // the first are ignored.
            if ((metadataResponse.getErrorCode() == 0) && (data != null) && (!data.isEmpty())) {
                return data.get(0);
            }

        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            // Only timeouts print a stack trace. Interruption and request failures fall through
            // quietly to the null return.
            if (e instanceof TimeoutException) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //</editor-fold>
}
