/*
 * Follows a cached path of field steps through an object graph by reflection to reach a value of a
 * requested class, optionally a String that contains a given text. findInObject is the entry
 * point: it fetches the path for the type from AdCache. It uses searchFieldPath when the first
 * step already holds a Field, and otherwise searchFields, which matches each step against field
 * names and records the matched Field with setField. Each step has a type: a regular field
 * advances to its value, while collections, arrays, map keys or values, child views, proxies, weak
 * references and atomic references recurse on the remaining steps for each contained object.
 * Results are AdSlotHolder objects whose enabled flag marks success; a failure or exception yields
 * a disabled holder carrying the start object.
 */
package p.haeg.ads;

import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.utils.CachedFieldType;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public class ReflectiveSearch {

    /**
     * Returns a disabled holder when no path is cached for the type; any exception is reported to
     * the logger and crash reporter and turned into a disabled holder instead of propagating.
     */
    @NonNull
    public static AdSlotHolder findInObject(@NonNull AdObjectType type, @NonNull Class<?> clazz, @NonNull Object objectToFind, @NonNull AdCache adCache, String property, boolean allowMultipleNestedCandidates) {
        try {
            PathStack<CachedFieldInfo> cached = adCache.getCached(type);
            if (cached == null || cached.isEmpty()) {
                return new AdSlotHolder(false, type, objectToFind);
            }
            // property is lowercased once here, and the final check lowercases the candidate
            // string, so matching ignores case; for example, property "Video" matches the string
            // "main_video_url".
            if (!TextUtils.isEmpty(property)) {
                property = property.toLowerCase();
            }
            // A path whose first step already has a Field can be followed directly, without
            // scanning fields by name, since searchFields records each matched Field on its step
            // with setField.
            if (ReflectiveSearch.isPathValid(cached)) {
                return searchFieldPath(type, clazz, objectToFind, property, cached, false);
            } else {
                return searchFields(type, clazz, objectToFind, adCache, cached, property, allowMultipleNestedCandidates);
            }
        } catch (Exception e) {
            MibeFenLogger.reportThrowable(e);
            CrashReporter.INSTANCE.reportThrowable(e, "saved_exception", VerificationErrorType.SDK_EXCEPTION, "exception", null);
            return new AdSlotHolder(false, type, objectToFind);
        }
    }

    /**
     * Walks the path from objectToFind one level per step. At each level it scans the fields of
     * the current object for one the step matches, stores that Field on the step, and then either
     * advances to the field's value or recurses into the objects that value contains;
     * allowMultipleNestedCandidates is passed to ReflectionUtils.getFields and on to every
     * recursive call.
     */
    @NonNull
    public static AdSlotHolder searchFields(@NonNull AdObjectType type, @NonNull Class<?> clazz, @NonNull Object objectToFind, @NonNull AdCache adCache, @NonNull PathStack<CachedFieldInfo> cached, String property, boolean allowMultipleNestedCandidates) {
        // current is the object at the present depth; after the last level it is the candidate
        // tested against clazz.
        Object current = objectToFind;
        try {
            int i;
            // For each level.
            for (i = 0; i < cached.size(); i++) {
                CachedFieldInfo cachedFieldInfo = cached.get(i);
                // For each field in the current class.
                fieldLoop:
                for (Field field : ReflectionUtils.getFields(current, allowMultipleNestedCandidates, false)) {
                    // Fields with empty names are skipped; a field is used only when the cached
                    // step reports a match for it.
                    if (!TextUtils.isEmpty(field.getName()) && cachedFieldInfo.matches(field)) {
                        cachedFieldInfo.setField(field);
                        // nextLevel receives the steps after i for the recursive cases, so each
                        // contained object is searched against the rest of the path only.
                        PathStack<CachedFieldInfo> nextLevel = new PathStack<>();
                        switch (cachedFieldInfo.getFieldType()) {
                            case REGULAR:
                                // A MessageQueue is never descended into; the search stops with a
                                // disabled holder carrying the queue.
                                if (current instanceof MessageQueue) {
                                    return new AdSlotHolder(false, type, current);
                                }
                                // A regular step replaces current with the field's value and
                                // leaves the field scan, moving on to the next level.
                                current = ReflectionUtils.getFieldValue(current, field);
                                break fieldLoop;
                            case COLLECTION:
                                // Example: for the path [items (COLLECTION), url (REGULAR)] on an
                                // object whose items list is [a, b], the search tries a.url and
                                // then b.url, and returns the first enabled result with the list
                                // set as its data.
                                Collection objectList = (Collection) ReflectionUtils.getFieldValue(current, field);
                                if (objectList == null)
                                    break;
                                nextLevel.addAll(cached.subList(i + 1, cached.size()));
                                // For each object in the collection.
                                for (Object obj : objectList) {
                                    AdSlotHolder searchResult = searchFields(type, clazz, obj, adCache, nextLevel, property, allowMultipleNestedCandidates);
                                    if (searchResult.isEnabled()) {
                                        searchResult.setData(objectList);
                                        return searchResult;
                                    }
                                }
                                break fieldLoop;
                            case CHILD_VIEW:
                                ViewGroup objectViewGroup = (ViewGroup) ReflectionUtils.getFieldValue(current, field);
                                if (objectViewGroup == null)
                                    break;
                                nextLevel.addAll(cached.subList(i + 1, cached.size()));
                                // Children are visited in index order and null slots are skipped;
                                // the first child whose sub-search succeeds is returned.
                                for (int j = 0; j < objectViewGroup.getChildCount(); j++) {
                                    View child = objectViewGroup.getChildAt(j);
                                    if (child != null) {
                                        AdSlotHolder childResult = searchFields(type, clazz, child, adCache, nextLevel, property, allowMultipleNestedCandidates);
                                        if (childResult.isEnabled()) {
                                            childResult.setData(childResult);
                                            return childResult;
                                        }
                                    }
                                }
                                break fieldLoop;
                            case OBJECT_ARRAY:
                                Object[] objectArray = (Object[]) ReflectionUtils.getFieldValue(current, field);
                                if (objectArray == null)
                                    break;
                                nextLevel.addAll(cached.subList(i + 1, cached.size()));
                                // For each object in the array.
                                for (Object obj : objectArray) {
                                    // Array elements are searched in index order; null elements
                                    // are passed to the recursive call as they are.
                                    AdSlotHolder searchResult = searchFields(type, clazz, obj, adCache, nextLevel, property, allowMultipleNestedCandidates);
                                    if (searchResult.isEnabled()) {
                                        searchResult.setData(objectArray);
                                        return searchResult;
                                    }
                                }
                                break fieldLoop;
                            case MAP_KEY:
                                Map objectMap = (Map) ReflectionUtils.getFieldValue(current, field);
                                if (objectMap == null)
                                    break;
                                nextLevel.addAll(cached.subList(i + 1, cached.size()));
                                Set<Map.Entry<Object, Object>> entries = objectMap.entrySet();
                                for (Map.Entry<Object, Object> entry : entries) {
                                    // Each map key is searched in the map's iteration order; the
                                    // first success is returned with the map as data.
                                    AdSlotHolder searchResult = searchFields(type, clazz, entry.getKey(), adCache, nextLevel, property, allowMultipleNestedCandidates);
                                    if (searchResult.isEnabled()) {
                                        searchResult.setData(objectMap);
                                        return searchResult;
                                    }
                                }
                                break fieldLoop;
                            case MAP_VALUE:
                                Map objectMapValue = (Map) ReflectionUtils.getFieldValue(current, field);
                                if (objectMapValue == null)
                                    break;
                                nextLevel.addAll(cached.subList(i + 1, cached.size()));
                                Set<Map.Entry<Object, Object>> entriesMapValue = objectMapValue.entrySet();
                                for (Map.Entry<Object, Object> entry : entriesMapValue) {
                                    // Each map value is searched in the map's iteration order; the
                                    // first success is returned with the map as data.
                                    AdSlotHolder searchResult = searchFields(type, clazz, entry.getValue(), adCache, nextLevel, property, allowMultipleNestedCandidates);
                                    if (searchResult.isEnabled()) {
                                        searchResult.setData(objectMapValue);
                                        return searchResult;
                                    }
                                }
                                break fieldLoop;
                            case PROXY:
                                Proxy proxyObject = (Proxy) ReflectionUtils.getFieldValue(current, field);
                                if (proxyObject == null)
                                    break;
                                nextLevel.addAll(cached.subList(i + 1, cached.size()));
                                // A proxy is replaced by its invocation handler, so the remaining
                                // steps run on the handler object.
                                AdSlotHolder proxyResult = searchFields(type, clazz, Proxy.getInvocationHandler(proxyObject), adCache, nextLevel, property, allowMultipleNestedCandidates);
                                if (proxyResult.isEnabled()) {
                                    // For proxy, weak and atomic steps the attached data is the
                                    // object that owns the field, not the field's value.
                                    proxyResult.setData(current);
                                    return proxyResult;
                                }
                                break fieldLoop;
                            case WEAKREFERENCE:
                                WeakReference weakObject = (WeakReference) ReflectionUtils.getFieldValue(current, field);
                                if (weakObject == null)
                                    break;
                                // A cleared weak reference is handled like a null field value.
                                if (weakObject.get() == null)
                                    break;
                                nextLevel.addAll(cached.subList(i + 1, cached.size()));
                                AdSlotHolder weakResult = searchFields(type, clazz, weakObject.get(), adCache, nextLevel, property, allowMultipleNestedCandidates);
                                if (weakResult.isEnabled()) {
                                    weakResult.setData(current);
                                    return weakResult;
                                }
                                break fieldLoop;
                            case ATOMICREFERENCE:
                                AtomicReference atomicReference = (AtomicReference) ReflectionUtils.getFieldValue(current, field);
                                if (atomicReference == null)
                                    break;
                                // An empty AtomicReference is handled like a null field value.
                                if (atomicReference.get() == null)
                                    break;
                                nextLevel.addAll(cached.subList(i + 1, cached.size()));
                                AdSlotHolder atomicResult = searchFields(type, clazz, atomicReference.get(), adCache, nextLevel, property, allowMultipleNestedCandidates);
                                if (atomicResult.isEnabled()) {
                                    atomicResult.setData(current);
                                    return atomicResult;
                                }
                                break fieldLoop;
                            default:
                                break fieldLoop;
                        }
                        // A matching field without a usable value clears the current object.
                        current = null;
                    }
                }
            }

            // After the last level, success requires current to be an instance of clazz, so a null
            // current fails. For a String, property must also be contained in it: property "mp4"
            // matches "Clip.MP4" once both are lowercased; instances of clazz that are not Strings
            // ignore property.
            if (clazz.isInstance(current)) {
                if (property != null && current instanceof String) {
                    if (((String) current).toLowerCase().contains(property))
                        return new AdSlotHolder(true, type, current);
                    else
                        return new AdSlotHolder(false, type, objectToFind);
                } else {
                    return new AdSlotHolder(true, type, current);
                }
            }

        } catch (Exception | OutOfMemoryError ex) {
            // Lookup failures fall through to a negative result.
        }
        // A failed search returns the original start object, not the object it reached.
        return new AdSlotHolder(false, type, objectToFind);
    }

    /**
     * Follows an already-resolved path using the Field stored on each step, with no scanning or
     * name matching, and stops at the first null object. The boolean parameter is not read here;
     * the recursive calls pass true for containers and views and false for proxies and references.
     */
    @NonNull
    public static AdSlotHolder searchFieldPath(@NonNull AdObjectType type, @NonNull Class<?> clazz, @NonNull Object objectToFind, String property, @NonNull PathStack<CachedFieldInfo> cached, boolean allowMultipleNestedCandidates) {
        Object current = objectToFind;
        try {
            for (int i = 0; i < cached.size(); i++) {
                // A null object ends the walk, and the isInstance check below then fails.
                if (current == null)
                    break;

                // Uses the Field stored on this step; isPathValid checked only that the first step
                // has one.
                Field field = cached.get(i).getField();
                CachedFieldType cachedFieldType = cached.get(i).getFieldType();
                PathStack<CachedFieldInfo> nextLevel = new PathStack<>();
                switch (cachedFieldType) {
                    case REGULAR:
                        if (current instanceof MessageQueue) {
                            return new AdSlotHolder(false, type, current);
                        }
                        current = ReflectionUtils.getFieldValue(current, field);
                        // continue moves to the next step; cases that break out of the switch fall
                        // through to the line that sets current to null.
                        continue;
                    case COLLECTION:
                        Collection objectList = (Collection) ReflectionUtils.getFieldValue(current, field);
                        if (objectList == null)
                            break;
                        nextLevel.addAll(cached.subList(i + 1, cached.size()));
                        // For each object in the collection.
                        for (Object obj : objectList) {
                            // The result is returned as it is; no container is attached as data in
                            // this case.
                            AdSlotHolder searchResult = searchFieldPath(type, clazz, obj, property, nextLevel, true);
                            if (searchResult.isEnabled()) {
                                return searchResult;
                            }
                        }
                        // If no element succeeds, the loop goes on to the next step with the same
                        // owner object as current.
                        continue;
                    case CHILD_VIEW:
                        ViewGroup objectViewGroup = (ViewGroup) ReflectionUtils.getFieldValue(current, field);
                        if (objectViewGroup == null)
                            break;
                        nextLevel.addAll(cached.subList(i + 1, cached.size()));
                        for (int j = 0; j < objectViewGroup.getChildCount(); j++) {
                            View child = objectViewGroup.getChildAt(j);
                            if (child != null) {
                                AdSlotHolder childResult = searchFieldPath(type, clazz, child, property, nextLevel, true);
                                if (childResult.isEnabled()) {
                                    childResult.setData(childResult);
                                    return childResult;
                                }
                            }
                        }
                        continue;
                    case OBJECT_ARRAY:
                        Object[] objectArray = (Object[]) ReflectionUtils.getFieldValue(current, field);
                        if (objectArray == null)
                            break;
                        nextLevel.addAll(cached.subList(i + 1, cached.size()));
                        // For each object in the array.
                        for (Object obj : objectArray) {
                            AdSlotHolder searchResult = searchFieldPath(type, clazz, obj, property, nextLevel, true);
                            if (searchResult.isEnabled()) {
                                searchResult.setData(objectArray);
                                return searchResult;
                            }
                        }
                        continue;
                    case MAP_KEY:
                        Map objectMap = (Map) ReflectionUtils.getFieldValue(current, field);
                        if (objectMap == null)
                            break;
                        nextLevel.addAll(cached.subList(i + 1, cached.size()));
                        Set<Map.Entry<Object, Object>> entries = objectMap.entrySet();
                        for (Map.Entry<Object, Object> entry : entries) {
                            AdSlotHolder searchResult = searchFieldPath(type, clazz, entry.getKey(), property, nextLevel, true);
                            if (searchResult.isEnabled()) {
                                searchResult.setData(objectMap);
                                return searchResult;
                            }
                        }
                        continue;
                    case MAP_VALUE:
                        Map objectMapValue = (Map) ReflectionUtils.getFieldValue(current, field);
                        if (objectMapValue == null)
                            break;
                        nextLevel.addAll(cached.subList(i + 1, cached.size()));
                        Set<Map.Entry<Object, Object>> entriesMapValue = objectMapValue.entrySet();
                        for (Map.Entry<Object, Object> entry : entriesMapValue) {
                            AdSlotHolder searchResult = searchFieldPath(type, clazz, entry.getValue(), property, nextLevel, true);
                            if (searchResult.isEnabled()) {
                                searchResult.setData(objectMapValue);
                                return searchResult;
                            }
                        }
                        continue;
                    case PROXY:
                        Proxy proxyObject = (Proxy) ReflectionUtils.getFieldValue(current, field);
                        if (proxyObject == null)
                            break;
                        nextLevel.addAll(cached.subList(i + 1, cached.size()));
                        // Proxy, weak-reference and atomic-reference steps recurse with false.
                        AdSlotHolder proxyResult = searchFieldPath(type, clazz, Proxy.getInvocationHandler(proxyObject), property, nextLevel, false);
                        if (proxyResult.isEnabled()) {
                            proxyResult.setData(current);
                            return proxyResult;
                        }
                        continue;
                    case WEAKREFERENCE:
                        WeakReference weakObject = (WeakReference) ReflectionUtils.getFieldValue(current, field);
                        if (weakObject == null)
                            break;
                        if (weakObject.get() == null)
                            break;
                        nextLevel.addAll(cached.subList(i + 1, cached.size()));
                        AdSlotHolder weakResult = searchFieldPath(type, clazz, weakObject.get(), property, nextLevel, false);
                        if (weakResult.isEnabled()) {
                            weakResult.setData(current);
                            return weakResult;
                        }
                        continue;
                    case ATOMICREFERENCE:
                        AtomicReference atomicReference = (AtomicReference) ReflectionUtils.getFieldValue(current, field);
                        if (atomicReference == null)
                            break;
                        if (atomicReference.get() == null)
                            break;
                        nextLevel.addAll(cached.subList(i + 1, cached.size()));
                        AdSlotHolder atomicResult = searchFieldPath(type, clazz, atomicReference.get(), property, nextLevel, false);
                        if (atomicResult.isEnabled()) {
                            atomicResult.setData(current);
                            return atomicResult;
                        }
                        continue;
                    default:
                        // A step of any other type is skipped, and the same object carries over to
                        // the next step.
                        continue;
                }
                // A field without a usable value ends the path.
                current = null;
            }
            // The same final class and property test as in searchFields.
            if (clazz.isInstance(current)) {
                if (property != null && current instanceof String) {
                    if (((String) current).toLowerCase().contains(property))
                        return new AdSlotHolder(true, type, current);
                    else
                        return new AdSlotHolder(false, type, objectToFind);
                } else {
                    return new AdSlotHolder(true, type, current);
                }
            }

        } catch (Exception | OutOfMemoryError ex) {
            // Lookup failures fall through to a negative result.
        }
        return new AdSlotHolder(false, type, objectToFind);

    }

    /**
     * True only for a non-empty path whose first step has a Field; later steps are not checked.
     */
    public static boolean isPathValid(@Nullable PathStack<CachedFieldInfo> valueForPath) {
        if (valueForPath != null && !valueForPath.isEmpty() && valueForPath.get(0).hasField()) {
            return true;
        }
        return false;
    }

}
