/*
 * Walks an arbitrary object graph by reflection and gathers every URL it finds in field values
 * into one set. scanUrls creates a visited-object set and an empty result set, then collectUrls
 * recurses field by field, going one depth level deeper per hop until maxDepth (50 by default).
 * Each value is handled by its type: URIs and whole URL strings are added as they are, other text
 * goes through ClassUtils.extractUrls, and collections, maps, proxies and plain objects are
 * descended into. ImageView and VideoView contribute their private mUri. The async overloads run
 * the same scan on AsyncExecutor and pass the result set to the callback.
 */
package p.haeg.ads;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class MediaAdFinder {

    /**
     * The scan runs through AsyncExecutor rather than on the caller's thread, so the set arrives
     * through callback instead of being returned.
     */
    public static void scanUrlsAsync(@Nullable Object object, @NonNull Callback<Set<String>> callback) {
        AsyncExecutor.getInstance().executeWithCallback(new Task(() -> scanUrls(object)), callback);
    }

    public static void scanUrlsAsync(@Nullable Object object, Integer maxDepth, @NonNull Callback<Set<String>> callback){
        AsyncExecutor.getInstance().executeWithCallback(new Task(() -> scanUrls(object, maxDepth)), callback);
    }

    /** scanUrls and scanUrlsAsync under the name the Unity and Vungle adapters call. */
    public static Set<String> find(@Nullable Object object, Integer maxDepth) {
        return scanUrls(object, maxDepth);
    }

    public static void find(@Nullable Object object, Integer maxDepth, @NonNull Callback<Set<String>> callback) {
        scanUrlsAsync(object, maxDepth, callback);
    }

    public static @NonNull Set<String> scanUrls(@Nullable Object object) {
        return scanUrls(object, 50);
    }

    /**
     * An exception that escapes collectUrls discards everything gathered so far and yields an
     * empty set. The visited set is cleared in finally on both paths.
     */
    public static Set<String> scanUrls(@Nullable Object object, Integer maxDepth) {
        if (object == null) {
            return new HashSet<>();
        }
        // One visited set is shared by every recursion level, and any field value already in it is
        // skipped, so a value reached twice or through a cycle is walked once.
        VisitedObjectSet<Object> visitedObjectSet = new VisitedObjectSet<>(2000);
        try {
            return collectUrls(object, visitedObjectSet, new HashSet<>(), 0, maxDepth);
        } catch (Exception e) {
            return new HashSet<>();
        } finally {
            visitedObjectSet.clear();
        }
    }

    /**
     * Every level adds into the same uniqueUrls instance and returns it, so the recursive calls'
     * return values can be ignored.
     */
    public static @NonNull Set<String> collectUrls(
        @NonNull Object object,
        @NonNull VisitedObjectSet<Object> visitedObjects,
        @NonNull HashSet<String> uniqueUrls,
        int depth,
        int maxDepth){

        // The check is strictly greater than, so a maxDepth of 50 still scans depth 50, which is
        // 51 levels counting the root.
        if (depth > maxDepth) {
            return uniqueUrls;
        }
        // The field filter is chosen per depth, so deeper levels may see a different set of fields
        // than the root.
        Field[] classFields = ReflectionUtils.getFields(object, false, ReflectionUtils.getFieldFilter(depth));
        if (classFields.length < 1) {
            return uniqueUrls;
        }
        for (Field field : classFields) {
            try {
                Object fieldValue = ReflectionUtils.getFieldValue(object, field);
                if (fieldValue == null) {
                    continue;
                }
                // A URI is added through toString without any validity check.
                if (fieldValue instanceof URI) {
                    uniqueUrls.add(fieldValue.toString());
                    continue;
                } else if (fieldValue instanceof String) {
                    String v = (String) fieldValue;
                    if (URLUtil.isValidUrl(v)) {
                        uniqueUrls.add(v);
                        continue;
                    } else {
                        // Text that is not itself a valid URL may still contain URLs, so these are
                        // pulled out and all added.
                        uniqueUrls.addAll(ClassUtils.extractUrls(v));
                    }
                    continue;
                } else if (ClassUtils.isSubclassOf(fieldValue.getClass(), String.class)
                    || ReflectionUtils.isIgnoredType(fieldValue)
                    || visitedObjects.contains(fieldValue)) {
                    continue;
                }
    // For a dynamic proxy, the scan continues into its invocation handler, one level deeper.
    if (fieldValue instanceof Proxy) {
        collectUrls(Proxy.getInvocationHandler(fieldValue), visitedObjects, uniqueUrls, depth + 1, maxDepth);
    } else if (fieldValue instanceof Collection) {
        // Large containers are only marked as visited, not scanned
        if (((Collection<?>) fieldValue).size() > 30) {
             visitedObjects.add(fieldValue);
             continue;
        }
    // The container is marked visited before each item is walked, so a path that leads back to it
    // is skipped.
    for (Object collectionItem : (Collection<?>) fieldValue) {
        if (collectionItem != null) {
            visitedObjects.add(fieldValue);
            collectUrls(collectionItem, visitedObjects, uniqueUrls, depth + 1, maxDepth);
        }
    }
} else if (fieldValue instanceof Map) {
    // Maps follow the same limit of 30. Both key and value are walked, and entries with a null key
    // or a null value are skipped.
    if (((Map<?, ?>) fieldValue).size() > 30) {
        visitedObjects.add(fieldValue);
        continue;
    }
    for (Map.Entry<?, ?> entry : ((Map<?, ?>) fieldValue).entrySet()) {
        if (entry.getKey() != null && entry.getValue() != null) {
            visitedObjects.add(fieldValue);
            collectUrls(entry.getKey(), visitedObjects, uniqueUrls, depth + 1, maxDepth);
            collectUrls(entry.getValue(), visitedObjects, uniqueUrls, depth + 1, maxDepth);
        }
    }
} else if (fieldValue instanceof String[]) {
    // String arrays of more than 30 elements are only marked visited. Null and empty elements add
    // nothing.
    if (((Object[]) fieldValue).length > 30) {
        visitedObjects.add(fieldValue);
        continue;
    }
    for (String s : (String[]) fieldValue) {
        if (URLUtil.isValidUrl(s)) {
            uniqueUrls.add(s);
        } else if (!TextUtils.isEmpty(s)) {
            uniqueUrls.addAll(ClassUtils.extractUrls(s));
        }
    }
} else if (fieldValue instanceof JSONObject) {
    // A JSONObject is not walked by reflection. Its strings come from JsonUtils.collectStrings and
    // are checked the same way as plain text.
    for (String v : JsonUtils.collectStrings((JSONObject) fieldValue)) {
        if (URLUtil.isValidUrl(v)) {
            uniqueUrls.add(v);
        } else {
            uniqueUrls.addAll(ClassUtils.extractUrls(v));
        }
    }
} else if (fieldValue instanceof ImageView) {
    Uri uri = getImageViewUri((ImageView) fieldValue);
    if (uri != null) {
        uniqueUrls.add(uri.toString());
    }
} else if (fieldValue instanceof VideoView) {
    Uri uri = getVideoViewUri((VideoView) fieldValue);
    if (uri != null) {
        uniqueUrls.add(uri.toString());
    }
} else if (fieldValue instanceof WeakReference
        && ((WeakReference<?>) fieldValue).get() instanceof String) {
    // Only a WeakReference whose referent is a String is read here. Any other WeakReference falls
    // to the final branch and is walked like a plain object.
    String v = (String) ((WeakReference<?>) fieldValue).get();
    if (URLUtil.isValidUrl(v)) {
        uniqueUrls.add(v);
    } else {
        uniqueUrls.addAll(ClassUtils.extractUrls(v));
    }
} else {
    // Any other value is marked visited and its own fields are scanned at the next depth.
    visitedObjects.add(fieldValue);
    collectUrls(fieldValue, visitedObjects, uniqueUrls, depth + 1, maxDepth);
}
            } catch (Exception ignored) {

            }

        }
        
        return uniqueUrls;
    }

    public static @Nullable Uri getVideoViewUri(@Nullable VideoView videoView) {
        // The URI comes from VideoView's private mUri field, made accessible first. An
        // IllegalAccessException yields null.
        Field mUriField = ReflectionUtils.findField(VideoView.class, "mUri");
        mUriField.setAccessible(true);
        try {
            return (Uri) mUriField.get(videoView);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    
    public static @Nullable Uri getImageViewUri(@Nullable ImageView imageView) {
        Field mUriField = ReflectionUtils.findField(ImageView.class, "mUri");
        mUriField.setAccessible(true);
        try {
            return (Uri) mUriField.get(imageView);
        } catch (IllegalAccessException e) {
            return null;
        }
    }
}
