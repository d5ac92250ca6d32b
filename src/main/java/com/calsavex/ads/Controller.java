/*
 * The SDK's engine: init asks the ad server for the app's placements (with the app id, the device and the consent
 * data), builds each placement by its type and loads its options; it holds the placements, the device descriptor and
 * the consent state, calls the ad server for the other parts of the SDK, and keeps the SDK's log.
 * The ad server's base URL is the setting calsavex.api_url (a Java system property).
 */
package com.calsavex.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calsavex.ads.ads.components.OmController;
import com.calsavex.ads.consent.ConsentIManager;
import com.calsavex.ads.device.DeviceDescriptor;
import com.calsavex.ads.device.DeviceEventsListener;
import com.calsavex.ads.exceptions.DIOError;
import com.calsavex.ads.exceptions.DioErrorCode;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.exceptions.DioSdkInternalException;
import com.calsavex.ads.exceptions.ErrorLevel;
import com.calsavex.ads.listeners.SdkInitListener;
import com.calsavex.ads.listeners.ServiceResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class Controller {
    public static final String API_URL_PROPERTY = "calsavex.api_url";
    public static final String DEFAULT_API_URL = "http://127.0.0.1:8090/";
    public static final String TAG = "com.calsavex.ads";

    public enum MediationPlatform { NONE, ADMOB }

    private static Controller instance;

    public DeviceDescriptor deviceDescriptor;
    public ConsentIManager consentManager;
    public InitProperties initProperties = new InitProperties();
    public final MessageLogger messageLogger = new MessageLogger();
    public final Map<String, Placement> placements = new ConcurrentHashMap<>();
    public MediationPlatform mediationPlatform = MediationPlatform.NONE;
    public String appId;
    public int impTrackingPercent = 50;
    public boolean openMeasurementEnabled;
    private Context context;
    private volatile boolean initialized;
    private final ExecutorService network = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized Controller getInstance() {
        if (instance == null) instance = new Controller();
        return instance;
    }

    public boolean isInitialized() { return initialized; }

    public String getVer() { return "4.7.8"; }

    public Context getContext() { return context; }

    public void setMediationPlatform(MediationPlatform platform) { mediationPlatform = platform; }

    public int getImpTrackingPercent() { return impTrackingPercent; }

    public boolean getOpenMeasurementEnabled() { return openMeasurementEnabled; }

    public static String getApiUrl() {
        String url = System.getProperty(API_URL_PROPERTY, DEFAULT_API_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    /** Asks the ad server for the app's placements; the listener hears the outcome on the main thread. */
    public void init(Context context, InitProperties properties, String appId, SdkInitListener listener) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        if (properties != null) initProperties = properties;
        consentManager = new ConsentIManager(this.context);
        deviceDescriptor = new DeviceDescriptor(this.context);
        logMessage("init with app id " + appId, Log.DEBUG, TAG);
        deviceDescriptor.retrieveDeviceId(new DeviceEventsListener() {
            @Override
            public void onDeviceIdRetrieved() {
                callService("init", requestBody(), new ServiceResponseListener() {
                    @Override
                    public void onSuccessResponse(JSONObject response) {
                        DIOError error = loadPlacements(response);
                        if (error != null) {
                            logMessage("init failed: " + error.getMessage(), Log.ERROR, TAG);
                            listener.onInitError(error);
                            return;
                        }
                        if (openMeasurementEnabled) OmController.getInstance().init(Controller.this.context);
                        initialized = true;
                        listener.onInit();
                    }

                    @Override
                    public void onErrorResponse(String responseCode, String responseMessage) {
                        logMessage("init failed: " + responseCode + " " + responseMessage, Log.ERROR, TAG);
                        listener.onInitError(new DIOError(DioErrorCode.ErrorMisc, responseMessage));
                    }
                });
            }

            @Override
            public void onGeoPermissionRequestResult() {
            }
        });
    }

    private DIOError loadPlacements(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        if (data == null) return new DIOError(DioErrorCode.ErrorNoDataSectionInResponse, "no data section in the init response");
        JSONObject list = data.optJSONObject("placements");
        if (list == null) return new DIOError(DioErrorCode.ErrorNoPlacementsSectionInResponse, "no placements section in the init response");
        impTrackingPercent = data.optInt("impTrackingPercent", impTrackingPercent);
        openMeasurementEnabled = data.optBoolean("openMeasurement", false);
        placements.clear();
        for (Iterator<String> ids = list.keys(); ids.hasNext(); ) {
            String id = ids.next();
            JSONObject json = list.optJSONObject(id);
            Placement placement = json == null ? null : newPlacement(json.optString("type"), id);
            if (placement == null) {
                return new DIOError(DioErrorCode.ErrorUnknownPlacementType, "unknown type of placement " + id);
            }
            try {
                placement.loadData(json);
                setOptions(placement, json);
            } catch (DioSdkInternalException e) {
                return new DIOError(DioErrorCode.ErrorParsing, e.getMessage() + " of placement " + id);
            }
            placements.put(id, placement);
        }
        return null;
    }

    private static Placement newPlacement(String type, String id) {
        switch (type) {
            case "banner": return new BannerPlacement(id);
            case "mediumrectangle": return new MediumRectanglePlacement(id);
            case "infeed": return new InfeedPlacement(id);
            case "interscroller": return new InterscrollerPlacement(id);
            case "headline": return new HeadlinePlacement(id);
            case "interstitial": return new InterstitialPlacement(id);
            case "rewardedvideo": return new RewardedVideoPlacement(id);
            default: return null;
        }
    }

    /** A placement's options are its public fields of the same names; colours come as "#rrggbb". */
    private static void setOptions(Placement placement, JSONObject json) throws DioSdkInternalException {
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (key.equals("type") || key.equals("status") || key.equals("viewsLeft")) continue;
            Field field;
            try {
                field = placement.getClass().getField(key);
            } catch (NoSuchFieldException e) {
                continue;
            }
            try {
                Object value = json.get(key);
                if (field.getType() == boolean.class) field.setBoolean(placement, json.getBoolean(key));
                else if (field.getType() == String.class) field.set(placement, json.getString(key));
                else if (value instanceof String) field.set(placement, Color.parseColor((String) value));
                else field.set(placement, json.getInt(key));
            } catch (JSONException | IllegalAccessException | IllegalArgumentException e) {
                throw new DioSdkInternalException("bad option " + key, ErrorLevel.ErrorLevelError);
            }
        }
    }

    public Placement getPlacement(String id) throws DioSdkException {
        if (!initialized) throw new DioSdkException("the SDK is not initialized");
        Placement placement = id == null ? null : placements.get(id);
        if (placement == null) throw new DioSdkException("No placement with id " + id);
        return placement;
    }

    /** What every request tells the ad server: the app, the SDK, the device and the consent. */
    public JSONObject requestBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("appId", appId);
            body.put("sdkVersion", getVer());
            body.put("mediation", mediationPlatform.name());
            body.put("device", deviceDescriptor.toJson());
            JSONObject consent = new JSONObject();
            consent.put("state", consentManager.getState().name());
            consent.put("gdpr", consentManager.getGdpr().name());
            consent.put("childCompliance", initProperties.getChildCompliantState().name());
            consent.put("iab", consentManager.getIabConsentProps());
            body.put("consent", consent);
            body.put("data", initProperties.getData());
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
        return body;
    }

    /** Posts the body to the ad server's path off the main thread; the listener hears back on the main thread. */
    public void callService(String path, JSONObject body, ServiceResponseListener listener) {
        network.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(getApiUrl() + path).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                String text = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                if (code >= 400) {
                    mainHandler.post(() -> listener.onErrorResponse(String.valueOf(code), text));
                    return;
                }
                JSONObject response = new JSONObject(text);
                mainHandler.post(() -> listener.onSuccessResponse(response));
            } catch (Exception e) {
                mainHandler.post(() -> listener.onErrorResponse("0", String.valueOf(e)));
            }
        });
    }

    /** A GET of a beacon URL, off the main thread. */
    public void callUrl(String url) {
        network.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.getResponseCode();
                connection.disconnect();
            } catch (Exception e) {
                Log.w(TAG, "beacon failed: " + url + " " + e);
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) return "";
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }

    public void logMessage(String msg, int logLevel, String tag) {
        Log.println(logLevel, tag, msg);
        messageLogger.log(tag + ": " + msg);
    }

    public void logError(String msg, ErrorLevel level) {
        logError(msg, "", null, level);
    }

    public void logError(String msg, String stack, ErrorLevel level) {
        logError(msg, stack, null, level);
    }

    /** Writes the error to the SDK's log and posts it to the ad server. */
    public void logError(String msg, String stack, JSONObject details, ErrorLevel level) {
        logMessage(level.getValue() + ": " + msg, Log.WARN, TAG);
        if (deviceDescriptor == null) return;
        JSONObject body = requestBody();
        try {
            body.put("level", level.getValue());
            body.put("message", msg);
            body.put("stack", stack);
            body.put("details", details);
        } catch (JSONException e) {
            return;
        }
        callService("log", body, new ServiceResponseListener() {
            @Override public void onSuccessResponse(JSONObject response) {}
            @Override public void onErrorResponse(String responseCode, String responseMessage) {}
        });
    }
}
