package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.AHSdkConfiguration;

/**
 * Sends the engine's own reports (its crashes and ANRs, the app's sampled ANRs, debug and info
 * texts such as the start-up "pimp" report) to the report endpoint through AdLifecycleManager,
 * which queues them until they can go.
 */
public final class CrashUploader {
    private CrashUploader() {
    }

    /** Debug reports go only when the publisher turned the debug mode on. */
    public static boolean shouldReport(@NonNull VerificationErrorType type) {
        if (type != VerificationErrorType.DEBUG) return true;
        AHSdkConfiguration configuration = AdQualityManager.INSTANCE.getConfiguration();
        return configuration != null && configuration.isDebugMode();
    }

    public static void report(@NonNull VerificationErrorType type, @Nullable String text) {
        send(type, type.name().toLowerCase(), text);
    }

    /** A report about one ad request: data names the request. */
    public static void report(@NonNull VerificationErrorType type, @Nullable String text, @NonNull AdRequestData data) {
        data.setData(text);
        upload("", type, type.name().toLowerCase(), "", data);
    }

    public static void reportError(@NonNull VerificationErrorType type, @NonNull String module, @Nullable String text) {
        send(type, module, text);
    }

    public static void send(@NonNull VerificationErrorType type, @NonNull String module, @Nullable String text) {
        AdRequestData data = new AdRequestData(false);
        data.setData(text);
        upload("", type, module, "", data);
    }

    /** Sends one report; keyName, when given, is the stored report it carries, whose last sending time is kept. */
    public static void upload(@NonNull String keyName, @NonNull VerificationErrorType type, @NonNull String module, @NonNull String extra,
                              @NonNull AdRequestData data) {
        if (!shouldReport(type)) return;
        data.setAdType(type);
        data.setTag(module);
        if (!extra.isEmpty()) data.setLoadTag(extra);
        AdLifecycleManager.getInstance().send(new ReportRequest(true, true, false, data, HttpDefaultSuccess.class, null));
        if (!keyName.isEmpty()) {
            LocalStorage.getInstance().remove(keyName);
            LocalStorage.getInstance().putLong(keyName + "_last_time", System.currentTimeMillis());
        }
    }
}
