package p.haeg.ads;

import com.mibefen.sdk.engine.AdSdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;

/** Static helpers of the engine: class presence, versions, threads, stack traces and the types the reflection skips. */
public final class ClassUtils {
    private static final Random RANDOM = new Random();

    private ClassUtils() {
    }

    /** Whether a class of that name can be loaded: guards every use of an outside network SDK. */
    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    /** isClassAvailable under its callers' other names. */
    public static boolean isPresent(String className) {
        return isClassAvailable(className);
    }

    public static boolean isClassPresent(String className) {
        return isClassAvailable(className);
    }

    public static boolean exists(String className) {
        return isClassAvailable(className);
    }

    /** Whether any of the named classes can be loaded (a network's known activities). */
    public static boolean isAnyClassAvailable(@Nullable List<String> classNames) {
        if (classNames == null) return false;
        for (String className : classNames) {
            if (isClassAvailable(className)) return true;
        }
        return false;
    }

    /** Whether the engine runs inside the app it was given (a context whose package is that name). */
    public static boolean containsSdk(@Nullable AdSdk[] sdks, @Nullable AdSdk sdk) {
        if (sdks == null) return false;
        for (AdSdk each : sdks) {
            if (each == sdk) return true;
        }
        return false;
    }

    public static boolean isPackageValid(@Nullable Context context, @Nullable String packageName) {
        return context != null && packageName != null && packageName.equals(context.getPackageName());
    }

    /** A version such as "2.14.0" as one comparable number (2014000), or -1 when it has no digits. */
    public static Integer parseVersion(@Nullable String version) {
        if (version == null) return -1;
        String[] parts = version.trim().split("[^0-9]+");
        int value = 0;
        int count = 0;
        for (String part : parts) {
            if (part.isEmpty()) continue;
            if (count == 3) break;
            value = value * 1000 + Math.min(Integer.parseInt(part.length() > 3 ? part.substring(0, 3) : part), 999);
            count++;
        }
        if (count == 0) return -1;
        for (; count < 3; count++) value *= 1000;
        return value;
    }

    public static int toVersionInt(@Nullable String version) {
        return parseVersion(version);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs the block on the main thread: at once when already there, else posted to it. */
    public static void runOnMainThread(Runnable block) {
        if (isMainThread()) {
            block.run();
        } else {
            new Handler(Looper.getMainLooper()).post(block);
        }
    }

    /** Runs the block, reporting instead of throwing what it throws. */
    public static void runSafely(Runnable block) {
        try {
            block.run();
        } catch (Exception e) {
            MibeFenLogger.reportException(e);
        }
    }

    public static String stackTraceOf(Throwable throwable) {
        StringWriter out = new StringWriter();
        throwable.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    @Nullable
    public static String describe(@Nullable Throwable throwable) {
        return throwable == null ? null : stackTraceOf(throwable);
    }

    public static String truncate(@Nullable String text, int from, int maxLength) {
        if (text == null) return "";
        int start = Math.min(Math.max(from, 0), text.length());
        return text.substring(start, Math.min(text.length(), start + maxLength));
    }

    /** True for about that share of calls. */
    public static boolean sample(double share) {
        return RANDOM.nextDouble() < share;
    }

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(text.hashCode());
        }
    }

    public static boolean isAssignable(Class<?> type, Class<?> to) {
        return to.isAssignableFrom(type);
    }

    public static void clearReference(@Nullable WeakReference<Activity> reference) {
        if (reference != null) reference.clear();
    }

    /** Values the reflection does not walk into: boxed primitives and the SDK's own objects. */
    public static boolean isIgnored(@Nullable Object value) {
        return value == null || isIgnored(value.getClass());
    }

    public static boolean isIgnored(Class<?> type) {
        String name = type.getName();
        return type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class || type == Character.class
                || name.startsWith("com.mibefen.") || name.startsWith("p.haeg.ads.");
    }

    /** Whether type is a proper subclass of to (not to itself). */
    public static boolean isSubclassOf(Class<?> type, Class<?> to) {
        return type != to && to.isAssignableFrom(type);
    }

    /** The web URLs that a text contains, in their order. */
    public static Set<String> extractUrls(@Nullable String text) {
        Set<String> urls = new LinkedHashSet<>();
        if (text == null) return urls;
        Matcher matcher = android.util.Patterns.WEB_URL.matcher(text);
        while (matcher.find()) urls.add(matcher.group());
        return urls;
    }
}
