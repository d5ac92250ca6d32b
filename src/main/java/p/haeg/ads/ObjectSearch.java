package p.haeg.ads;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.utils.CachedFieldType;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/*
Reflective search through object graphs.
The path of fields leading to a found value is recorded, so that later searches
for the same AdObjectType can follow the cached path first.
 */
public class ObjectSearch {
    public static final AdCache cache = new AdCache(DeviceInfo.INSTANCE.isValid(), AdObjectType.getAll());

    // Default maximum depth when no depth is given
    private static final int MAX_RECURSION_DEPTH = 50;

    /**
     * Searches the given object for a value of the provided class type.
     * This method delegates to {@link #findNonBlocking(AdObjectType, Class, Object, Integer, boolean)}.
     *
     * @param adObjectType The adObjectType of what we are trying to find
     * @param type   The class type to search for.
     * @param object The object to search within.
     * @param <T>       The type of the value being searched for.
     * @return The found value of the specified type, or null if not found.
     */
    @Nullable
    public static <T> T findView(@NonNull AdObjectType adObjectType, @NonNull Class<T> type, @Nullable Object object, Integer depth) {
        return findNonBlocking(adObjectType, type, object, depth, false);
    }

    /**
     * Asynchronously searches the given object for a value of the specified class type.
     * The result is returned via a callback.
     *
     * @param adObjectType The adObjectType of what we are trying to find
     * @param type     The class type to search for.
     * @param object   The object to search within.
     * @param callback The callback to execute when the search is complete.
     * @param <T>         The type of the value being searched for.
     */
    public static <T> void findViewAsync(@NonNull AdObjectType adObjectType, @NonNull Class<T> type, @Nullable Object object, Integer depth, @NonNull Callback<T> callback) {
        AsyncExecutor.getInstance().executeWithCallback(
                new ObjectSearchTask(() -> findAndCache(adObjectType, type, object, depth)),
                callback
        );
    }

    /**
     * Searches the given object for a value of the class, treating the given classes as already visited.
     * @param adObjectType the type of the object we're trying to find
     * @param clazz the class we are looking for
     * @param object the object to search within
     * @param allowed classes that are treated as already visited
     * @param depth the depth of the search
     */
    public static <T> T findByClass(AdObjectType adObjectType, @NonNull Class<T> clazz, @Nullable Object object, @NonNull Class<?>[] allowed, Integer depth) {
        if (object == null) {
            return null;
        }
        if (clazz.isInstance(object)) {
            return (T) object;
        }
        VisitedObjectSet<Class<?>> visited = new VisitedObjectSet<>(2000);
        if (cache.hasCached(adObjectType)) {
            AdSlotHolder result = ReflectiveSearch.findInObject(adObjectType, clazz, object, cache, null, false);
            if (result.isEnabled()) {
                return (T) result.getSource();
            }
        }
        visited.addAll(allowed);
        PathStack<CachedFieldInfo> pathStack = new PathStack<>();
        ReflectionResult<T> result = searchFields(clazz, object, visited, new HashSet<>(), pathStack, "", depth != null ? depth : MAX_RECURSION_DEPTH, 0, false);
        visited.clear();
        if (result != null) {
            cache.putIfChanged(adObjectType, pathStack);
            return result.getValue();
        }
        return null;
    }

    @Nullable
    public static <T> T findNonBlocking(@NonNull AdObjectType adObjectType, @NonNull Class<T> type, @Nullable Object object, Integer depth, boolean considerVisitedObjects) {
        if (object == null) {
            return null;
        }
        if (type.isInstance(object)) {
            return (T) object;
        }
        VisitedObjectSet<Class<?>> visited = new VisitedObjectSet<>(2000);
        if (cache.hasCached(adObjectType)) {
            AdSlotHolder result = ReflectiveSearch.findInObject(adObjectType, type, object, cache, null, false);
            if (result.isEnabled()) {
                return (T) result.getSource();
            }
        } else {
            PathStack<CachedFieldInfo> pathStack = new PathStack<>();
            ReflectionResult<T> result = searchFields(type, object, visited, new HashSet<>(), pathStack, "", depth != null ? depth : MAX_RECURSION_DEPTH, 0, considerVisitedObjects);
            visited.clear();
            if (result != null) {
                cache.putIfChanged(adObjectType, pathStack);
                return result.getValue();
            }
        }
        return null;
    }

    @Nullable
    public static <T> T findAndCache(@NonNull AdObjectType adObjectType, @NonNull Class<T> type, @Nullable Object object, Integer depth) {
        if (object == null) {
            return null;
        }
        if (type.isInstance(object)) {
            return (T) object;
        }
        VisitedObjectSet<Class<?>> visited = new VisitedObjectSet<>(2000);
        if (cache.hasCached(adObjectType)) {
            AdSlotHolder result = ReflectiveSearch.findInObject(adObjectType, type, object, cache, null, false);
            if (result.isEnabled()) {
                return (T) result.getSource();
            }
        }
        PathStack<CachedFieldInfo> pathStack = new PathStack<>();
        ReflectionResult<T> result = searchFields(type, object, visited, new HashSet<>(), pathStack, "", depth != null ? depth : MAX_RECURSION_DEPTH, 0, false);
        visited.clear();
        if (result != null) {
            cache.putIfChanged(adObjectType, pathStack);
            return result.getValue();
        }
        return null;
    }

    /**
     * Recursively searches for a value of the specified type within the given object's fields.
     *
     * @param fieldType        The class type of the value to search for.
     * @param object           The object whose fields are being inspected.
     * @param visited          The set of already visited classes.
     * @param visitedTypes     Classes that are searched even when already visited.
     * @param depth            The current recursion depth.
     * @param maxDepth         The maximum allowed recursion depth.
     * @param considerVisitedObjects Whether already visited classes are searched again.
     * @param <T>              The type of the value being searched for.
     * @return The found value matching the specified type, or null if not found.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T> ReflectionResult<T> searchFields(@NonNull Class<T> fieldType, @NonNull Object object,
                                                        @NonNull VisitedObjectSet<Class<?>> visited, @NonNull HashSet<Class<?>> visitedTypes,
                                                        @NonNull PathStack<CachedFieldInfo> pathStack,
                                                        @NonNull String callStack, int maxDepth, int depth, boolean considerVisitedObjects) {
        if (depth > maxDepth) {
            visited.remove(object.getClass());
            pathStack.pop();
            return null;
        }

        Package objectPackage = object.getClass().getPackage();
        if (objectPackage != null && (objectPackage.getName().startsWith("com.mibefen") || objectPackage.getName().startsWith("p.haeg.ads"))) {
            pathStack.pop();
            return null;
        }
        Field[] fields = ReflectionUtils.getFields(object, true, ReflectionUtils.depthFilter(depth));
        if (fields.length < 1) {
            pathStack.pop();
            return null;
        }

        for (Field field : fields) {
            Object fieldValue = ReflectionUtils.getFieldValue(object, field);

            if (fieldValue == null || fieldValue.getClass().isEnum() || ClassUtils.isIgnored(fieldValue)) {
                continue;
            }
            try {
                // Skip already visited classes unless visited objects are considered
                if (!considerVisitedObjects && visited.contains(fieldValue.getClass()) && !visitedTypes.contains(fieldValue.getClass())) {
                    continue;
                }

                // Skip values the reflection helper marks as skippable
                if (ReflectionUtils.isSkippable(fieldValue)) continue;

                // Direct match
                if (fieldType.isInstance(fieldValue)) {
                    pathStack.push(new CachedFieldInfo(field, CachedFieldType.REGULAR));
                    return new ReflectionResult<>((T) fieldValue, callStack + "." + field.getName(), fieldValue, depth);
                }

                // Dynamic proxy handling: recurse into the invocation handler
                if (fieldValue instanceof Proxy) {
                    InvocationHandler handler = Proxy.getInvocationHandler(fieldValue);
                    pathStack.push(new CachedFieldInfo(field, CachedFieldType.PROXY));
                    ReflectionResult<T> proxyResult = searchFields(fieldType, handler, visited, visitedTypes, pathStack, callStack + "." + field.getName(), maxDepth, depth + 1, false);
                    if (proxyResult != null) return proxyResult;
                    continue;
                }

                // View groups are searched through their children first, then like any other value below
                if (fieldValue instanceof ViewGroup) {
                    ViewGroup container = (ViewGroup) fieldValue;
                    if (container.getChildCount() > 0) {
                        for (int i = 0; i < container.getChildCount(); i++) {
                            View v = container.getChildAt(i);
                            if (v != null) {
                                pathStack.push(new CachedFieldInfo(field, CachedFieldType.CHILD_VIEW));
                                if (fieldType.isInstance(v)) {
                                    return new ReflectionResult<>((T) v, callStack + "." + field.getName(), container, depth);
                                }
                                ReflectionResult<T> containerResult = searchFields(fieldType, v, visited, visitedTypes, pathStack, callStack + "." + field.getName(), maxDepth, depth + 1, false);
                                if (containerResult != null) return containerResult;
                            }
                        }
                    }
                }

                if (fieldValue instanceof Collection<?>) {
                    Collection<?> listValue = (Collection<?>) fieldValue;
                    if (listValue.isEmpty()) continue;
                    for (Object item : listValue) {
                        if (fieldType.isInstance(item)) {
                            pathStack.push(new CachedFieldInfo(field, CachedFieldType.COLLECTION));
                            return new ReflectionResult<>((T) item, callStack + "." + field.getName(), fieldValue, depth);
                        }
                        if (item != null && !ClassUtils.isIgnored(item.getClass())) {
                            visited.add(item.getClass());
                            pathStack.push(new CachedFieldInfo(field, CachedFieldType.COLLECTION));
                            ReflectionResult<T> listItemResult = searchFields(fieldType, item, visited, visitedTypes, pathStack, callStack + "." + field.getName(), maxDepth, depth + 1, false);
                            if (listItemResult != null) return listItemResult;
                        }
                    }
                } else if (fieldValue instanceof Map<?, ?>) {
                    Map<?, ?> mapValue = (Map<?, ?>) fieldValue;
                    for (Map.Entry<?, ?> entry : mapValue.entrySet()) {
                        if (fieldType.isInstance(entry.getKey())) {
                            pathStack.push(new CachedFieldInfo(field, CachedFieldType.MAP_KEY));
                            return new ReflectionResult<>((T) entry.getKey(), callStack + "." + field.getName(), fieldValue, depth);
                        }
                        if (entry.getKey() != null && !ClassUtils.isIgnored(entry.getKey())) {
                            visited.add(entry.getKey().getClass());
                            pathStack.push(new CachedFieldInfo(field, CachedFieldType.MAP_KEY));
                            ReflectionResult<T> mapKeyResult = searchFields(fieldType, entry.getKey(), visited, visitedTypes, pathStack, callStack + "." + field.getName(), maxDepth, depth + 1, false);
                            if (mapKeyResult != null) return mapKeyResult;
                        }
                        if (entry.getValue() != null && !ClassUtils.isIgnored(entry.getValue())) {
                            if (fieldType.isInstance(entry.getValue())) {
                                pathStack.push(new CachedFieldInfo(field, CachedFieldType.MAP_VALUE));
                                return new ReflectionResult<>((T) entry.getValue(), callStack + "." + field.getName(), fieldValue, depth);
                            }
                            visited.add(entry.getValue().getClass());
                            pathStack.push(new CachedFieldInfo(field, CachedFieldType.MAP_VALUE));
                            ReflectionResult<T> mapValueResult = searchFields(fieldType, entry.getValue(), visited, visitedTypes, pathStack, callStack + "." + field.getName(), maxDepth, depth + 1, false);
                            if (mapValueResult != null) return mapValueResult;
                        }
                    }
                } else if (fieldValue instanceof Object[]) {
                    Object[] objectArray = (Object[]) fieldValue;
                    if (objectArray.length < 1) continue;
                    for (Object element : objectArray) {
                        if (fieldType.isInstance(element)) {
                            pathStack.push(new CachedFieldInfo(field, CachedFieldType.OBJECT_ARRAY));
                            return new ReflectionResult<>((T) element, callStack + "." + field.getName(), fieldValue, depth);
                        } else if (element != null && !element.getClass().isEnum()) {
                            visited.add(element.getClass());
                            pathStack.push(new CachedFieldInfo(field, CachedFieldType.OBJECT_ARRAY));
                            ReflectionResult<T> arrayResult = searchFields(fieldType, element, visited, visitedTypes, pathStack, callStack + "." + field.getName(), maxDepth, depth + 1, false);
                            if (arrayResult != null) return arrayResult;
                        }
                    }
                } else if (fieldValue instanceof WeakReference &&
                        fieldType.isInstance(((WeakReference<?>) fieldValue).get())) {
                    pathStack.push(new CachedFieldInfo(field, CachedFieldType.WEAKREFERENCE));
                    return new ReflectionResult<>((T) ((WeakReference<?>) fieldValue).get(), callStack + "." + field.getName(), fieldValue, depth);
                } else if (fieldValue instanceof AtomicReference &&
                        fieldType.isInstance(((AtomicReference<?>) fieldValue).get())) {
                    pathStack.push(new CachedFieldInfo(field, CachedFieldType.ATOMICREFERENCE));
                    return new ReflectionResult<>((T) ((AtomicReference<?>) fieldValue).get(), callStack + "." + field.getName(), fieldValue, depth);
                } else {
                    visited.add(fieldValue.getClass());
                    pathStack.push(new CachedFieldInfo(field, CachedFieldType.REGULAR));
                    ReflectionResult<T> result = searchFields(fieldType, fieldValue, visited, visitedTypes, pathStack, callStack + "." + field.getName(), maxDepth, depth + 1, false);
                    if (result != null) return result;
                }
            } catch (Exception e) {
                MibeFenLogger.reportThrowable(e);
            } catch (OutOfMemoryError throwable) {
                MibeFenLogger.reportThrowable(throwable);
            }
        }
        pathStack.pop();
        return null;
    }

    /**
     * Recursively collects all values of the given type reachable from the object's fields.
     * Returns a set of values matching the specified class.
     *
     * @param fieldType The class type of the values to collect.
     * @param object    The object to collect values from.
     * @return A set of collected values matching the class type.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public static <T> Set<T> collectAll(@NonNull Class<T> fieldType, @NonNull Object object, int maxDepth) {
        ObjectTracker<Object> visitedObjects = new ObjectTracker<>();
        try {
            return collectInto(fieldType, object, visitedObjects, new HashSet<>(), 0, maxDepth);
        } catch (IllegalAccessException e) {
            return new HashSet<>();
        } finally {
            visitedObjects.clear();
        }
    }


    /**
     * Helper method to recursively collect matching values.
     *
     * @param fieldType        The class type of the values to collect.
     * @param object           The object whose fields are being inspected.
     * @param visitedObjects   Tracker of visited objects to avoid infinite recursion.
     * @param result           A set of collected values matching the class type.
     * @param depth            The current recursion depth.
     * @param maxDepth         The maximum allowed recursion depth.
     * @return The set of collected values matching the specified class.
     * @throws IllegalAccessException if field access fails.
     */
    @NonNull
    public static <T> Set<T> collectInto(@NonNull Class<T> fieldType, @NonNull Object object,
                                          @NonNull ObjectTracker<Object> visitedObjects,
                                          @NonNull HashSet<T> result, int depth, int maxDepth)
            throws IllegalAccessException {

        if (depth > maxDepth) {
            return result;
        }

        Field[] fields = ReflectionUtils.getFields(object, true, ReflectionUtils.depthFilter(depth));

        if (fields.length < 1) {
            return result;
        }


        Package objectPackage = object.getClass().getPackage();
        if (objectPackage != null && (objectPackage.getName().startsWith("com.mibefen") || objectPackage.getName().startsWith("p.haeg.ads"))) {
            return result;
        }

        for (Field field : fields) {
            Object fieldValue = ReflectionUtils.getFieldValue(object, field);
            if (fieldValue == null) continue;
            try {
                // Skip visited objects or ignored types
                if (visitedObjects.contains(fieldValue) || ClassUtils.isIgnored(fieldValue)) continue;
                if (ReflectionUtils.isSkippable(fieldValue)) continue;


                // If the value matches the specified class type, add it
                if (fieldType.isInstance(fieldValue)) {
                    result.add((T) fieldValue);
                } else if (fieldValue instanceof Proxy) {
                    collectInto(fieldType, Proxy.getInvocationHandler(fieldValue), visitedObjects, result, depth + 1, maxDepth);
                } else {
                    if (fieldValue instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) fieldValue;
                        if (viewGroup.getChildCount() > 0) {
                            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                View childView = viewGroup.getChildAt(i);
                                if (fieldType.isInstance(childView)) {
                                    result.add((T) childView);
                                }
                            }
                        }
                    }

                    if (fieldValue instanceof Collection) {
                        if (((Collection<?>) fieldValue).size() <= 30) {
                            for (Object listItem : (Collection<?>) fieldValue) {
                                if (fieldType.isInstance(listItem)) {
                                    result.add((T) listItem);
                                } else if (listItem != null) {
                                    visitedObjects.track(listItem);
                                    collectInto(fieldType, listItem, visitedObjects, result, depth + 1, maxDepth);
                                }
                            }
                        } else {
                            visitedObjects.track(fieldValue);
                        }
                    } else if (fieldValue instanceof Map) {
                        if (((Map<?, ?>) fieldValue).size() <= 30) {
                            Map<?, ?> map = (Map<?, ?>) fieldValue;
                            for (Map.Entry<?, ?> entry : map.entrySet()) {
                                // Check Key
                                if (fieldType.isInstance(entry.getKey())) {
                                    result.add((T) entry.getKey());
                                } else {
                                    collectInto(fieldType, entry.getKey(), visitedObjects, result, depth + 1, maxDepth);
                                }
                                // Check Value
                                if (fieldType.isInstance(entry.getValue())) {
                                    result.add((T) entry.getValue());
                                } else if (entry.getValue() != null) {
                                    visitedObjects.track(entry.getValue());
                                    collectInto(fieldType, entry.getValue(), visitedObjects, result, depth + 1, maxDepth);
                                }
                            }
                        } else {
                            visitedObjects.track(fieldValue);
                        }
                    } else if (fieldValue instanceof Object[]) {
                        // Handle arrays of objects
                        if (((Object[]) fieldValue).length > 30) {
                            visitedObjects.track(fieldValue);
                        } else {
                            Object[] objects = (Object[]) fieldValue;
                            for (Object arrayItem : objects) {
                                if (fieldType.isInstance(arrayItem)) {
                                    result.add((T) arrayItem);
                                } else if (arrayItem != null) {
                                    visitedObjects.track(arrayItem);
                                    collectInto(fieldType, arrayItem, visitedObjects, result, depth + 1, maxDepth);
                                }
                            }
                        }
                    } else if (fieldValue instanceof WeakReference
                            && fieldType.isInstance(((WeakReference<?>) fieldValue).get())) {
                        result.add((T) ((WeakReference<?>) fieldValue).get());
                    } else {
                        visitedObjects.track(fieldValue.getClass());
                        collectInto(fieldType, fieldValue, visitedObjects, result, depth + 1, maxDepth);
                    }
                }
            } catch (Exception e) {
                MibeFenLogger.reportThrowable(e);
            } catch (OutOfMemoryError throwable) {
                MibeFenLogger.reportThrowable(throwable);
            }
        }
        return result;
    }

    /**
     * Asynchronously searches for a value of the specified type in the given object.
     * The result is delivered via a callback.
     *
     * @param type     The class type of the value to search for.
     * @param object   The object to search within.
     * @param callback The callback to notify the search result.
     * @param <T>      The type of the value being searched for.
     */
    public static <T> void findAsync(@NonNull Class<T> type, @Nullable Object object, Integer depth, @NonNull Callback<T> callback) {
        AsyncExecutor.getInstance().executeWithCallback(
                new ObjectSearchTask(() -> find(type, object, depth)),
                callback
        );
    }

    /**
     * Searches for a value of the specified type within the given object.
     * This method delegates to {@link #findInternal(Class, Object, Integer, boolean)} without considering visited objects.
     *
     * @param type   The class type of the value to search for.
     * @param object The object to search within.
     * @param <T>    The type of the value being searched for.
     * @return The found value of the specified type, or null if not found.
     */
    @Nullable
    public static <T> T find(@NonNull Class<T> type, @Nullable Object object, Integer depth) {
        return findInternal(type, object, depth, false);
    }

    /**
     * Searches for a value of the specified type within the given object.
     *
     * @param type            The class type of the value to search for.
     * @param object          The object to search within.
     * @param depth           recursion depth.
     * @param <T>             The type of the value being searched for.
     * @return The found value of the specified type, or null if not found.
     */
    @Nullable
    public static <T> T findInternal(@NonNull Class<T> type, @Nullable Object object, Integer depth, boolean considerVisitedObjects) {
        if (object == null) {
            return null;
        }
        if (type.isInstance(object)) {
            return (T) object;
        }
        VisitedObjectSet<Class<?>> visited = new VisitedObjectSet<>(2000);
        ReflectionResult<T> result = searchFields(type, object, visited, new HashSet<>(), new PathStack<>(), "", depth != null ? depth : MAX_RECURSION_DEPTH, 0, considerVisitedObjects);
        visited.clear();
        if (result != null) {
            return result.getValue();
        }
        return null;
    }

    public static void reset() {
        // Nothing to reset
    }
}
