/*
 * Looks through an arbitrary object graph, depth first and by reflection, for the first JSONObject
 * that has at least a minimum number of keys and every required key. findJson first tries a path
 * cached for the given AdObjectType through ReflectiveSearch. Only when that fails does it run
 * searchFields, and then it passes the path that the walk built to the cache; findJsonSimple runs
 * the same walk with no cache. Before each descent the caller pushes one CachedFieldInfo onto a
 * shared PathStack, and the callee pops it if nothing is found. After a successful walk the stack
 * therefore holds the field chain from the root to the match.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.utils.CachedFieldType;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * Finds a JSONObject inside an object graph by walking its fields reflectively.
 * The field path that led to a match is cached per ad object type.
 */
public class ReflectiveJsonFinder {

    /**
     * Shared by all findJson calls; it is built once, at class initialization, from the device
     * validity flag read at that moment.
     */
    public static final AdCache jsonCache = new AdCache(DeviceInfo.INSTANCE.isValid(), AdObjectType.getDefault());

    @Nullable
    public static JSONObject findJson(@NonNull AdObjectType key, @Nullable Object obj, Integer minJsonLoad, @Nullable String[] containingKey, @Nullable Integer maxDepth) {
        // A null root returns null at once, before the cache is read.
        if (obj == null) return null;

        VisitedObjectSet<Object> visitedObjects = new VisitedObjectSet<>(2000);
        AdCache cache = jsonCache;

        // A cached path is tried only for a key that already has an entry. A hit is returned
        // straight away as the cached result's source, and a miss falls through to the full walk.
        if (cache.hasCached(key)) {
            AdSlotHolder cachedResult = ReflectiveSearch.findInObject(
                    key,
                    JSONObject.class,
                    obj,
                    cache,
                    null,
                    true
            );

            if (cachedResult.isEnabled()) {
                return (JSONObject) cachedResult.getSource();
            }
        }

        // Filled by searchFields as it descends; only a successful walk leaves the complete chain
        // in it.
        PathStack<CachedFieldInfo> currentPath = new PathStack<>();

        try {
            // With no minimum any non-null JSONObject can match. With no depth limit, 50 levels
            // are allowed.
            int minLength = minJsonLoad != null ? minJsonLoad : 0;
            int maxScanDepth = maxDepth != null ? maxDepth : 50;
            
            ReflectionResult<JSONObject> searchResult = searchFields(obj, minLength, containingKey,
                    visitedObjects, currentPath, "", maxScanDepth, 0);

            if (searchResult != null) {
                // Cache the field path that led to the result.
                cache.putIfChanged(key, currentPath);

                return searchResult.getValue();
            }
        } catch (IllegalAccessException ignored) {
        } finally {
            // Runs on every exit so that the visited set is emptied after each search.
            visitedObjects.clear();
        }

        return null;
    }


    /**
     * Returns the first match in field order, or null. pathString grows by "." plus each field
     * name, so a match in field "b" of the object held in field "a" has the path ".a.b". For a
     * collection, map or array match the path ends at the container field, with no index or key.
     * Descent happens only while currentDepth + 1 < searchDepth: with searchDepth 2 the root may
     * descend to depth 1, and depth 1 only checks its own fields, so a match can be at most two
     * field hops away.
     */
    @Nullable
    public static ReflectionResult<JSONObject> searchFields(@NonNull Object obj,
                                                      int minLoadSize,
                                                      @Nullable String[] containingKey,
                                                      @NonNull VisitedObjectSet<Object> visitedObjects,
                                                      @NonNull PathStack<CachedFieldInfo> fullPath,
                                                      @NonNull String pathString,
                                                     int searchDepth,
                                                      int currentDepth) throws IllegalAccessException {

        int maxScanDepth = searchDepth;

        // The list of fields depends on the current depth, through the flags that getSearchFlags
        // returns for it.
        Field[] fields = ReflectionUtils.getFields(obj, true, ReflectionUtils.getSearchFlags(currentDepth));
        if (fields.length < 1) {
            // Removes the entry the caller pushed for this object, since nothing below it can
            // match.
            fullPath.pop();
            return null;
        }

        // Skip objects that belong to the SDK's own packages
        if (obj.getClass().getPackage() != null && 
            (obj.getClass().getPackage().getName().startsWith("com.mibefen") || 
             obj.getClass().getPackage().getName().startsWith("p.haeg.ads"))) {
            // Objects whose package starts with either listed prefix are not scanned, and the
            // caller's entry is removed as it is for a miss.
            fullPath.pop();
            return null;
        }
        
        for (Field field : fields) {
            // Null values and enum constants are skipped, since neither can lead to a JSONObject.
            Object fieldValue = ReflectionUtils.getFieldValue(obj, field);
            if (fieldValue == null) {
                continue;
            }
            
            if (fieldValue.getClass().isEnum()) {
                continue;
            }

            try {
                // Strings and values already in the visited set are skipped.
                if (!visitedObjects.contains(fieldValue) && 
                        !ClassUtils.isAssignable(fieldValue.getClass(), String.class)) {

                    // A JSONObject field that fails isJsonMatch is not searched any deeper: the
                    // else-if chain below handles only values that are not JSONObjects.
                    if (fieldValue instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) fieldValue;
                        // For JSON direct objects, check size and key criteria
                        if (isJsonMatch(jsonObject, minLoadSize, containingKey)) {
                            fullPath.push(new CachedFieldInfo(field, CachedFieldType.REGULAR));
                            return new ReflectionResult<>(jsonObject, pathString + "." + field.getName(), fieldValue, currentDepth);
                        }
                    } else if (!ReflectionUtils.isIgnoredType(fieldValue)) {

                        // The referent is read each time it is needed, so a referent that is
                        // collected between the two reads is read as null the second time.
                        if (fieldValue instanceof WeakReference) {

                            if (((WeakReference<?>) fieldValue).get() instanceof JSONObject) {
                                JSONObject jsonObject = (JSONObject) ((WeakReference<?>) fieldValue).get();
                                if (isJsonMatch(jsonObject, minLoadSize, containingKey)) {
                                    // Store path and return result
                                    fullPath.push(new CachedFieldInfo(field, CachedFieldType.WEAKREFERENCE));
                                    return new ReflectionResult<>(jsonObject, pathString + "." + field.getName(), fieldValue, currentDepth);
                                }
                            } else {
                                // A non-JSON referent is searched one level deeper when the depth
                                // limit allows. On a miss the callee pops the WEAKREFERENCE entry
                                // and the next field is tried.
                                if (currentDepth + 1 < maxScanDepth) {
                                    // Track this field in current path
                                    fullPath.push(new CachedFieldInfo(field, CachedFieldType.WEAKREFERENCE));
                                    
                                    ReflectionResult<JSONObject> result = searchFields(((WeakReference<?>) fieldValue).get(), minLoadSize, containingKey,
                                            visitedObjects, fullPath, pathString + "." + field.getName(), maxScanDepth, currentDepth + 1);
                                    
                                    if (result != null) {

                                        return result;
                                    }
                                }
                            }

                        } else if (fieldValue instanceof AtomicReference) {

                            // Same handling as for weak references, with the value held by the
                            // AtomicReference.
                            if (((AtomicReference<?>) fieldValue).get() instanceof JSONObject) {
                                JSONObject jsonObject = (JSONObject) ((AtomicReference<?>) fieldValue).get();
                                if (isJsonMatch(jsonObject, minLoadSize, containingKey)) {
                                    // Store path and return result
                                    fullPath.push(new CachedFieldInfo(field, CachedFieldType.ATOMICREFERENCE));
                                    return new ReflectionResult<>(jsonObject, pathString + "." + field.getName(), fieldValue, currentDepth);
                                }
                            } else {
                                if (currentDepth + 1 < maxScanDepth) {
                                    // Track this field in current path
                                    fullPath.push(new CachedFieldInfo(field, CachedFieldType.ATOMICREFERENCE));
                                    
                                    ReflectionResult<JSONObject> result = searchFields(((AtomicReference<?>) fieldValue).get(), minLoadSize, containingKey,
                                            visitedObjects, fullPath, pathString + "." + field.getName(), maxScanDepth, currentDepth + 1);
                                    
                                    if (result != null) {
                                        // Only return if a result was found
                                        return result;
                                    }
                                }
                            }

                        } else if (fieldValue instanceof Proxy) {
                            // A proxy has no useful fields of its own, so its InvocationHandler is
                            // searched in its place, one level deeper.
                            InvocationHandler handler = Proxy.getInvocationHandler(fieldValue);
                            if (currentDepth + 1 < maxScanDepth) {
                                // Add proxy field to current path
                                fullPath.push(new CachedFieldInfo(field, CachedFieldType.PROXY));
                                
                                ReflectionResult<JSONObject> result = searchFields(handler, minLoadSize, containingKey,
                                        visitedObjects, fullPath, pathString + "." + field.getName(), maxScanDepth, currentDepth + 1);
                                
                                if (result != null) {
                                    // Only return if a result was found
                                    return result;
                                }
                            }
                        } else if (fieldValue instanceof Collection) {
                            // Elements are checked in iteration order, and the first matching
                            // JSONObject ends the search. A JSONObject element that does not match
                            // is passed over and not searched inside.
                            if (!((Collection<?>) fieldValue).isEmpty()) {
                                for (Object o : (Collection<?>) fieldValue) {
                                    if (o instanceof JSONObject) {
                                        if (isJsonMatch((JSONObject) o, minLoadSize, containingKey)) {
                                            fullPath.push(new CachedFieldInfo(field, CachedFieldType.COLLECTION));
                                            return new ReflectionResult<>((JSONObject) o, pathString + "." + field.getName(), fieldValue, currentDepth);
                                        }
                                    } else {
                                        if (o == null) continue;
                                        if (currentDepth + 1 < maxScanDepth) {
                                            // Track this field in current path
                                            fullPath.push(new CachedFieldInfo(field, CachedFieldType.COLLECTION));
                                            // The container is marked as visited, not the element,
                                            // so another field that holds the same container is
                                            // skipped later.
                                            visitedObjects.add(fieldValue);

                                            ReflectionResult<JSONObject> result = searchFields(o, minLoadSize, containingKey,
                                                    visitedObjects, fullPath, pathString + "." + field.getName(), maxScanDepth, currentDepth + 1);
                                            
                                            if (result != null) {
                                                // Only return if a result was found
                                                return result;
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (fieldValue instanceof Map) {
                            // Only map values are examined, never keys; the first matching
                            // JSONObject value wins, in the order the entry set gives.
                            for (Map.Entry<?, ?> entry : ((Map<?, ?>) fieldValue).entrySet()) {
                                if (entry.getValue() instanceof JSONObject) {
                                    if (isJsonMatch((JSONObject) entry.getValue(), minLoadSize, containingKey)) {
                                        fullPath.push(new CachedFieldInfo(field, CachedFieldType.MAP_VALUE));

                                        return new ReflectionResult<>((JSONObject) entry.getValue(), pathString + "." + field.getName(), fieldValue, currentDepth);
                                    }
                                } else {
                                    if (entry.getValue() == null) continue;

                                    if (currentDepth + 1 < maxScanDepth) {
                                        visitedObjects.add(fieldValue);
                                        // Track this field in current path
                                        fullPath.push(new CachedFieldInfo(field, CachedFieldType.MAP_VALUE));

                                        ReflectionResult<JSONObject> result = searchFields(entry.getValue(), minLoadSize, containingKey,
                                                visitedObjects, fullPath, pathString + "." + field.getName(), maxScanDepth, currentDepth + 1);
                                        
                                        if (result != null) {
                                            // Only return if a result was found
                                            return result;
                                        }
                                    }
                                }
                            }
                        } else if (fieldValue instanceof Object[]) {
                            // Object arrays get the same per-element handling as collections;
                            // primitive arrays do not reach this branch.
                            if (((Object[]) fieldValue).length >= 1) {
                                for (Object o : (Object[]) fieldValue) {
                                    if (o instanceof JSONObject) {
                                        if (isJsonMatch((JSONObject) o, minLoadSize, containingKey)) {
                                            fullPath.push(new CachedFieldInfo(field, CachedFieldType.OBJECT_ARRAY));
                                            return new ReflectionResult<>((JSONObject) o, pathString + "." + field.getName(), fieldValue, currentDepth);
                                        }
                                    } else {
                                        if (o == null) continue;
                                        if (currentDepth + 1 < maxScanDepth) {
                                            // Track this field in current path
                                            fullPath.push(new CachedFieldInfo(field, CachedFieldType.OBJECT_ARRAY));
                                            visitedObjects.add(fieldValue);

                                            
                                            ReflectionResult<JSONObject> result = searchFields(o, minLoadSize, containingKey,
                                                    visitedObjects, fullPath, pathString + "." + field.getName(), maxScanDepth, currentDepth + 1);
                                            
                                            if (result != null) {
                                                // Only return if a result was found
                                                return result;
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (currentDepth + 1 < maxScanDepth) {
                            // Track this field in current path
                            visitedObjects.add(fieldValue);
                            // A plain object is marked as visited before the descent, so a cycle
                            // that comes back to it stops here.
                            fullPath.push(new CachedFieldInfo(field, CachedFieldType.REGULAR));

                            ReflectionResult<JSONObject> result = searchFields(fieldValue, minLoadSize, containingKey,
                                    visitedObjects, fullPath, pathString + "." + field.getName(), maxScanDepth, currentDepth + 1);
                            
                            if (result != null) {
                                // Only return if a result was found
                                return result;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Catch any exception thrown inside the loop to prevent it from bubbling up.
                MibeFenLogger.reportException(e);
            } catch (OutOfMemoryError e){
                // An OutOfMemoryError raised during a field is reported in the same way, and the
                // scan goes on.
                MibeFenLogger.reportThrowable(e);
            }
        }
        
        // Pops the entry the caller pushed for this object.
        fullPath.pop(); // Pop this object when returning null (none of the iterations found a final result)
        return null;
    }
    
    // Checks the minimum size and the required keys
    public static boolean isJsonMatch(@Nullable JSONObject jsonObject, int minLength, @Nullable String[] containingKeys) {
        if (jsonObject == null) {
            return false;
        }

        if (jsonObject.length() < minLength) {
            return false;
        }



        if (containingKeys == null) {
            return true;
        }

        for (String key : containingKeys) {
            if (!jsonObject.has(key)) {
                return false;
            }
        }

        return true;
    }

    @Nullable
    public static JSONObject findJsonSimple(@Nullable Object obj, Integer minJsonLoad, @Nullable String[] containingKey, @Nullable Integer maxDepth) {
        if (obj == null) return null;

        VisitedObjectSet<Object> visitedObjects = new VisitedObjectSet<>(2000);
        PathStack<CachedFieldInfo> currentPath = new PathStack<>();

        try {
            int minLength = minJsonLoad != null ? minJsonLoad : 0;
            int maxScanDepth = maxDepth != null ? maxDepth : 50;

            ReflectionResult<JSONObject> searchResult = searchFields(obj, minLength, containingKey,
                    visitedObjects, currentPath, "", maxScanDepth, 0);

            if (searchResult != null) {
                return searchResult.getValue();
            }
        } catch (IllegalAccessException ignored) {
        } finally {
            visitedObjects.clear();
        }

        return null;
    }



    /**
     * A body-less hook: a call only forces class loading, which builds jsonCache ahead of the
     * first search.
     */
    public static void initialize() {
        // Calling this triggers static initialization of the JSON path cache used by findJson().
    }
}
