/*
 * Searches an object graph by reflection for a string that contains a search term, ignoring case,
 * and reports it as a ReflectionResult holding the value, a dotted field path, the chain of
 * CachedFieldInfo steps that led to it and a container plus depth. Every entry point, including
 * the aliases and the callback-based async variant, funnels into searchObject, a recursive
 * depth-first walk. The walk reads each field and dispatches on its type: proxies, collections,
 * maps, weak and atomic references, object arrays, JSON objects, strings and plain objects.
 * findCreativeInternal and findAllCreatives first try a field chain stored in the shared static
 * CACHE for the ad type, and run the full walk only when that fails. A single-hit chain is then
 * written back with putIfChanged. Each walk uses a fresh VisitedObjectSet, PathStack and result
 * set, and the visited set is cleared in a finally block.
 */
package p.haeg.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.utils.CachedFieldType;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class CreativeFetcher {

    /**
     * Result cap used by the single-result entry points. searchObject returns as soon as the found
     * count reaches maxResults, so a value of 1 ends the whole walk at the first match.
     */
    private static final int MAX_RESULTS_PARAM = 1;
    /**
     * Depth limit used when a caller passes a null level. searchObject still processes an object
     * at exactly this level and returns at the first level above it.
     */
    private static final int MAX_DEPTH_PARAM = 50;
    /**
     * Capacity handed to each VisitedObjectSet. What happens when the set fills is decided inside
     * that class.
     */
    private static final int MAX_VISITED_SIZE = 2000;
    /**
     * Static and shared by every call on every thread, the async path included. It is read with
     * hasCached/getCached and written with putIfChanged, all keyed by AdObjectType.
     */
    public static final AdCache CACHE = new AdCache(DeviceInfo.INSTANCE.isValid(), AdObjectType.getDefault());

    /**
     * The empty body means calling this does nothing except trigger class initialization, which
     * builds CACHE.
     */
    public static void prepare() {
    }

    @Nullable
    public static ReflectionResult<String> findCreative(@Nullable Object root, @Nullable String searchTerm, Integer minTermLengthForProcessing) {
        // TextUtils.isEmpty is true for both null and "", so either kind of term returns null
        // before any reflection is done.
        if (root == null || TextUtils.isEmpty(searchTerm)) {
            return null;
        }
        // Goes straight to the uncached walk, so CACHE is neither read nor written. Arguments are
        // passed by position: the term's length fills findFirstCreative's minimum-length slot and
        // this method's integer fills its level slot.
        return findFirstCreative(root, searchTerm, searchTerm.length(), minTermLengthForProcessing);
    }

    @Nullable
    public static ReflectionResult<String> findCreativeForType(@NonNull AdObjectType adObjectType, @NonNull Object root, @NonNull String searchTerm, Integer maxResults) {
        // Only the term is checked here, because findCreativeInternal itself returns null for a
        // null root.
        if (TextUtils.isEmpty(searchTerm)) {
            return null;
        }
        // Logging is off, and the term's length becomes the minimum string length. For the term
        // "abc" that minimum is 3, and any string containing "abc" is already at least 3 long, so
        // the length test never rejects a real match. The caller's maxResults lands in
        // findCreativeInternal's level parameter, which becomes the depth limit.
        return findCreativeInternal(adObjectType,root, searchTerm, false, searchTerm.length(), maxResults);
    }

    /** findCreativeForType under the name the network extractors call. */
    @Nullable
    public static ReflectionResult<String> fetch(@NonNull AdObjectType adObjectType, @NonNull Object root, @Nullable String searchTerm, Integer maxResults) {
        return findCreativeForType(adObjectType, root, searchTerm, maxResults);
    }

    /** findCreativeInternal under the names the Unity and Fyber extractors call. */
    @Nullable
    public static ReflectionResult<String> fetch(@NonNull AdObjectType adObjectType, @Nullable Object root, @Nullable String searchTerm, boolean loggingEnabled, Integer minSearchTermLength, Integer level) {
        return findCreativeInternal(adObjectType, root, searchTerm, loggingEnabled, minSearchTermLength, level);
    }

    @Nullable
    public static ReflectionResult<String> findString(@NonNull AdObjectType adObjectType, @Nullable Object root, @Nullable String searchTerm, boolean loggingEnabled, Integer minSearchTermLength, Integer level) {
        // Same delegation as the six-argument fetch overload, with every argument passed through
        // unchanged.
        return findCreativeInternal(adObjectType, root, searchTerm, loggingEnabled, minSearchTermLength, level);
    }

    @Nullable
    public static ReflectionResult<String> findField(@NonNull AdObjectType adObjectType, @NonNull Object root, @Nullable String searchTerm, Integer maxResults) {
        // Identical in behaviour to fetch with four arguments, including the empty-term check.
        return findCreativeForType(adObjectType, root, searchTerm, maxResults);
    }

    @Nullable
    public static ReflectionResult<String> findInContent(@Nullable Object root, @Nullable String searchTerm, Integer level) {
        // Forwards to findCreative, so this path also skips CACHE entirely.
        return findCreative(root, searchTerm, level);
    }

    public static void fetchAsync(AdObjectType adObjectType, @Nullable Object root, @Nullable String searchTerm, @Nullable Integer minTermLength, @Nullable Integer maxResults, @NonNull Callback<ReflectionResult<String>> callback) {
        findCreativeAsync(adObjectType, root, searchTerm, minTermLength, maxResults, callback);
    }

    public static void findCreativeAsync(AdObjectType adObjectType, @Nullable Object root, @Nullable String searchTerm, @Nullable Integer minTermLength, @Nullable Integer maxResults, @NonNull Callback<ReflectionResult<String>> callback) {
        // The walk is wrapped in an ObjectSearchTask and handed to AsyncExecutor together with the
        // callback. The thread it runs on and how the result reaches the callback are up to
        // AsyncExecutor. Logging is always off on this path.
        AsyncExecutor.getInstance().executeWithCallback(new ObjectSearchTask<>(() -> findCreativeInternal(adObjectType,root, searchTerm, false, minTermLength, maxResults)), callback);
    }

    @Nullable
    public static ReflectionResult<String> findCreativeInternal(@NonNull AdObjectType adObjectType, @Nullable Object root, @Nullable String searchTerm, boolean loggingEnabled, Integer minSearchTermLength, Integer level) {
        if (root == null || TextUtils.isEmpty(searchTerm)) {
            return null;
        }
        // Fast path: when a chain is stored for this ad type, ReflectiveSearch tries it against
        // the new root first. A hit returns without walking the whole graph.
        if (CACHE.hasCached(adObjectType)) {
            // Receives the term in its original case, whereas the full walk below lowercases it.
            // How ReflectiveSearch compares is decided inside that class.
            AdSlotHolder<String> findInObject = ReflectiveSearch.findInObject(adObjectType, String.class, root, CACHE, searchTerm, false);
            if (findInObject.isEnabled()) {
                // This result uses the four-argument constructor: the holder's source and data, an
                // empty path, and the size of the cached chain.
                return new ReflectionResult<>(findInObject.getSource(),"",findInObject.getData(),CACHE.getCached(adObjectType).size());
            }
        }
        // A new visited set per call keeps separate searches, including concurrent async ones,
        // from sharing cycle state.
        VisitedObjectSet<Object> visited = new VisitedObjectSet<>(MAX_VISITED_SIZE);
        try {
            // The term is lowercased once here, and searchObject lowercases each candidate before
            // its contains test. A null minimum length defaults to the term's length and a null
            // level to 50. The walk starts at level 0 with an empty path and stops after one
            // result.
            final Set<ReflectionResult<String>> search = searchObject(root, searchTerm.toLowerCase(), loggingEnabled, visited, new PathStack<>(), new HashSet<>(), "", minSearchTermLength != null ? minSearchTermLength : searchTerm.length(), level != null ? level : MAX_DEPTH_PARAM, 0, MAX_RESULTS_PARAM);
            if (!search.isEmpty()) {
                // The walk unwinds as soon as one match has been added, so this is the first match
                // found in field order.
                final ReflectionResult<String> firstResult = search.iterator().next();
                // Storing the chain lets the next call for the same ad type take the fast path.
                // The name indicates the write is skipped when the chain is unchanged.
                CACHE.putIfChanged(adObjectType,firstResult.getChain());
                return firstResult;
            }
        } catch (IllegalAccessException e) {
            // treated as no match
        } finally {
            // Runs on success, on no match and on exception, so references to walked objects are
            // not held after the call.
            visited.clear();
        }
        return null;
    }

    @NonNull
    public static Set<ReflectionResult<String>> findAllCreatives(final AdObjectType adObjectType, @Nullable Object root, @Nullable String searchTerm, Integer minSearchTermLength, Integer level) {
        // On invalid input this returns an empty mutable set rather than null, which keeps the
        // @NonNull contract.
        Set<ReflectionResult<String>> result = new HashSet<>();
        if (root == null || TextUtils.isEmpty(searchTerm)) {
            return result;
        }
        // Same cache fast path as findCreativeInternal. A hit yields a one-element set and no
        // walk.
        if (CACHE.hasCached(adObjectType)) {
            AdSlotHolder<String> findInObject = ReflectiveSearch.findInObject(adObjectType, String.class, root, CACHE, searchTerm, false);
            if (findInObject.isEnabled()) {
                result.add(new ReflectionResult<>(findInObject.getSource(), "", findInObject.getData(), CACHE.getCached(adObjectType).size()));
                return result;
            }
        }
        VisitedObjectSet<Object> visited = new VisitedObjectSet<>(MAX_VISITED_SIZE);
        try {
            // The cap is raised to 1000 so the walk gathers many matches instead of stopping at
            // the first. Logging is forced off.
            result = searchObject(root, searchTerm.toLowerCase(), false, visited, new PathStack<>(), new HashSet<>(), "", minSearchTermLength != null ? minSearchTermLength : searchTerm.length(), level != null ? level : MAX_DEPTH_PARAM, 0, 1000);
            // A chain is cached only when exactly one match was found. With two or more matches
            // CACHE is left as it was.
            if (!result.isEmpty() && result.size() == 1) {
                final ReflectionResult<String> firstResult = result.iterator().next();
                CACHE.putIfChanged(adObjectType,firstResult.getChain());
            }
        } catch (IllegalAccessException e) {
            // treated as no match
        } finally {
            visited.clear();
        }
        return result;
    }

    /**
     * Depth-first walk whose visited set, chain stack and found set are the same objects at every
     * level of recursion. The path string is extended with "." and the field name at each step.
     * Callers push a CachedFieldInfo before recursing, and each return path here pops one entry.
     * The set it returns is the shared foundItems itself, and a caller unwinds once that set's
     * size reaches maxResults.
     */
    @NonNull
    public static Set<ReflectionResult<String>> searchObject(@NonNull final Object object, @NonNull final String searchTerm, boolean loggingEnabled,
                                                              @NonNull final VisitedObjectSet<Object> visited, @NonNull final PathStack<CachedFieldInfo> methodChain, @NonNull final HashSet<ReflectionResult<String>> foundItems, @NonNull final String path, final int requiredTermLengthForProcessing, final int maxDepthLevel, final int currentLevel, int maxResults) throws IllegalAccessException {
        // Example with maxDepthLevel 50: a call at level 50 is processed and a call at 51 returns
        // here. The object is also removed from visited, so a later encounter of it is not skipped
        // by the visited check.
        if (currentLevel > maxDepthLevel) {
            visited.remove(object);
            methodChain.pop();
            return foundItems;
        }
        // Uses a strict greater-than test, whereas the checks after each add use greater-or-equal
        // and return earlier.
        if (foundItems.size() > maxResults) {
            methodChain.pop();
            return foundItems;
        }
        // A null object arrives here when a cleared WeakReference or an AtomicReference holding
        // null is descended into.
        if (object == null) {
            methodChain.pop();
            return foundItems;
        }

        // Classes whose package name begins with either prefix are not searched at all.
        // getPackage() can return null, so it is tested before its name is read.
        if (object.getClass().getPackage() != null && (object.getClass().getPackage().getName().startsWith("com.mibefen") || object.getClass().getPackage().getName().startsWith("p.haeg.ads"))) {
            methodChain.pop();
            return foundItems;
        }

        // Which fields are returned depends on the current depth through a filter built by
        // ReflectionUtils.
        final Field[] allFields = ReflectionUtils.getFields(object, false, ReflectionUtils.getFieldFilter(currentLevel));
        if (allFields.length < 1) {
            methodChain.pop();
            return foundItems;
        }

        // Fields are tried in the order getFields returns them, and that order decides which match
        // counts as first.
        for (final Field field : allFields) {
            // A null field value is skipped without any entry being pushed onto the chain.
            final Object fieldValue = ReflectionUtils.getFieldValue(object, field);
            if (fieldValue == null) {
                continue;
            }

            try {
                // Strings always go on to matching. Any other value is skipped if ReflectionUtils
                // treats it as primitive-like or it is already in visited, which is what breaks
                // reference cycles. Strings are never checked against visited, so the same string
                // held in two fields is tested twice.
                if (!(fieldValue instanceof String) && (ReflectionUtils.isPrimitiveLike(fieldValue) || visited.contains(fieldValue))) {
                    continue;
                }

                // For a dynamic proxy the walk continues into its InvocationHandler instead of the
                // proxy object. It goes one level deeper and uses this field's name in the path.
                if (fieldValue instanceof Proxy) {
                        InvocationHandler invocationHandler = Proxy.getInvocationHandler(fieldValue);
                        CachedFieldInfo wrapCachedFieldInfo = new CachedFieldInfo(field, CachedFieldType.PROXY);
                        methodChain.push(wrapCachedFieldInfo);
                        Set<ReflectionResult<String>> search = searchObject(invocationHandler, searchTerm, loggingEnabled, visited, methodChain, foundItems, path + "." + field.getName(), requiredTermLengthForProcessing, maxDepthLevel, currentLevel + 1, maxResults);
                        // Once the shared set reaches the cap, each frame returns at its next
                        // check, so the whole recursion unwinds without reading further fields.
                        if (search.size() >= maxResults) {
                            return search;
                        }

                } else if (fieldValue instanceof Collection) {
                    // String elements are matched directly. Non-null elements of other types are
                    // recursed into, and null elements are skipped.
                    if (!((Collection<?>) fieldValue).isEmpty()) {
                        Collection<?> collectionValue = (Collection<?>) fieldValue;
                        for (Object value : collectionValue) {
                            if (value instanceof String) {
                                String stringValue = (String) value;
                                // Matching rule used throughout: the length must be at least the
                                // required minimum, and the lowercased text must contain the
                                // lowercased term. For example, "AdCDNHost" becomes "adcdnhost",
                                // which contains "cdn".
                                if (stringValue.length() >= requiredTermLengthForProcessing && stringValue.toLowerCase().contains(searchTerm)) {
                                    CachedFieldInfo wrapCachedFieldInfo = new CachedFieldInfo(field, CachedFieldType.COLLECTION);
                                    methodChain.push(wrapCachedFieldInfo);
                                    // For element hits the container passed to the result is the
                                    // collection itself, whereas plain string fields pass the
                                    // owning object.
                                    ReflectionResult<String> result = new ReflectionResult<>(stringValue, path + "." + field.getName(), methodChain, fieldValue, currentLevel);
                                    foundItems.add(result);
                                    if (foundItems.size() >= maxResults) {
                                        return foundItems;
                                    }
                                }
                            } else {
                                if (value == null) {
                                    continue;
                                }
                                // The collection, not the element, is marked visited. Another
                                // field holding the same collection is then skipped, while this
                                // loop carries on over the remaining elements.
                                visited.add(fieldValue);
                                CachedFieldInfo wrapCachedFieldInfo = new CachedFieldInfo(field, CachedFieldType.COLLECTION);
                                methodChain.push(wrapCachedFieldInfo);
                                Set<ReflectionResult<String>> search = searchObject(value, searchTerm, loggingEnabled, visited, methodChain, foundItems, path + "." + field.getName(), requiredTermLengthForProcessing, maxDepthLevel, currentLevel + 1, maxResults);
                                if (search.size() >= maxResults) {
                                    return search;
                                }
                            }
                        }
                    }
                } else if (fieldValue instanceof Map) {
                        // For each entry the key is examined first and then the value.
                        Map<?, ?> mapValue = (Map<?, ?>) fieldValue;
                        for (Map.Entry<?, ?> entry : mapValue.entrySet()) {
                            if (entry.getKey() instanceof String) {
                                String stringKey = (String) entry.getKey();
                                // A matching string key is recorded with MAP_KEY, so the chain
                                // shows the hit came from a key rather than a value.
                                if (stringKey.length() >= requiredTermLengthForProcessing && stringKey.toLowerCase().contains(searchTerm)) {
                                    CachedFieldInfo wrapCachedFieldInfo = new CachedFieldInfo(field, CachedFieldType.MAP_KEY);
                                    methodChain.push(wrapCachedFieldInfo);
                                    ReflectionResult<String> result = new ReflectionResult<>(stringKey, path + "." + field.getName(), methodChain, fieldValue, currentLevel);
                                    foundItems.add(result);
                                    if (foundItems.size() >= maxResults) {
                                        return foundItems;
                                    }
                                }
                            } else {
                                // The continue for a null key also skips that entry's value, so in
                                // an entry with a null key the value is never examined.
                                if (entry.getKey() == null) {
                                    continue;
                                }
                                visited.add(fieldValue);
                                CachedFieldInfo wrapCachedFieldInfo = new CachedFieldInfo(field, CachedFieldType.MAP_KEY);
                                methodChain.push(wrapCachedFieldInfo);
                                Set<ReflectionResult<String>> search =  searchObject(entry.getKey(), searchTerm, loggingEnabled, visited, methodChain, foundItems, path + "." + field.getName(),requiredTermLengthForProcessing, maxDepthLevel, currentLevel + 1, maxResults);
                                if (search.size() >= maxResults) {
                                    return search;
                                }
                            }
                            // The value is examined whether or not the key matched, unless a key
                            // match has already reached the cap and returned.
                            if (entry.getValue() != null) {
                                if (entry.getValue() instanceof String) {
                                    String stringValue = (String) entry.getValue();
                                    if (stringValue.length() >= requiredTermLengthForProcessing && stringValue.toLowerCase().contains(searchTerm)) {
                                        CachedFieldInfo wrapCachedFieldInfo = new CachedFieldInfo(field, CachedFieldType.MAP_VALUE);
                                        methodChain.push(wrapCachedFieldInfo);
                                        ReflectionResult<String> result = new ReflectionResult<>(stringValue, path + "." + field.getName(), methodChain, fieldValue, currentLevel);
                                        foundItems.add(result);
                                        if (foundItems.size() >= maxResults) {
                                            return foundItems;
                                        }
                                    }
                                } else {
                                    // A non-string value is first tested through its toString
                                    // text. If that text matches, it is recorded as a hit and the
                                    // object is not walked. If not, the object is recursed into.
                                    String s = entry.getValue().toString();
                                    if (s.length() >= requiredTermLengthForProcessing && s.toLowerCase().contains(searchTerm)) {
                                        CachedFieldInfo wrapCachedFieldInfo = new CachedFieldInfo(field, CachedFieldType.MAP_VALUE);
                                        methodChain.push(wrapCachedFieldInfo);
                                        ReflectionResult<String> result = new ReflectionResult<>(s, path + "." + field.getName(), methodChain, fieldValue, currentLevel);
                                        foundItems.add(result);
                                        if (foundItems.size() >= maxResults) {
                                            return foundItems;
                                        }
                                    } else {
                                        // Marking the map visited before descending keeps another
                                        // field holding the same map from being entered again.
                                        visited.add(fieldValue);
                                        CachedFieldInfo wrapCachedFieldInfo = new CachedFieldInfo(field, CachedFieldType.MAP_VALUE);
                                        methodChain.push(wrapCachedFieldInfo);
                                        Set<ReflectionResult<String>> search = searchObject(entry.getValue(), searchTerm, loggingEnabled, visited, methodChain, foundItems, path + "." + field.getName(),requiredTermLengthForProcessing, maxDepthLevel, currentLevel + 1, maxResults);
                                        if (search.size() >= maxResults) {
                                            return search;
                                        }
                                    }
                                }
                            }
                        }
                } else if (fieldValue instanceof WeakReference<?>) {
                    WeakReference<?> weakReference = (WeakReference<?>) fieldValue;
                    // A string referent that matches is recorded with the owning object as its
                    // container. One that does not match ends the handling of this field through
                    // the continue below.
                    if (weakReference.get() instanceof String) {
                        String stringValue = (String) weakReference.get();
                        if (stringValue.length() >= requiredTermLengthForProcessing && stringValue.toLowerCase().contains(searchTerm)) {
                            CachedFieldInfo wrapCachedFieldInfo = new CachedFieldInfo(field, CachedFieldType.WEAKREFERENCE);
                            methodChain.push(wrapCachedFieldInfo);
                            ReflectionResult<String> result = new ReflectionResult<>(stringValue, path + "." + field.getName(), methodChain, object, currentLevel);
                            foundItems.add(result);
                            if (foundItems.size() >= maxResults) {
                                return foundItems;
                            }
                        } else {
                            // a non-matching string is not searched further
                            continue;
                        }
                    }
                    // Recursion here requires the next level to be strictly below the limit, which
                    // is tighter than the check at the top of the method. With a limit of 50 and
                    // currentLevel 49, the referent is not entered, although a plain field at
                    // level 49 would still be walked at level 50.
                    if (currentLevel + 1 < maxDepthLevel) {
                            CachedFieldInfo wrapCachedFieldInfo = new CachedFieldInfo(field, CachedFieldType.WEAKREFERENCE);
                            methodChain.push(wrapCachedFieldInfo);
                            Set<ReflectionResult<String>> search = searchObject(weakReference.get(), searchTerm, loggingEnabled, visited, methodChain, foundItems, path + "." + field.getName(),requiredTermLengthForProcessing, maxDepthLevel, currentLevel + 1, maxResults);
                            if (search.size() >= maxResults) {
                                return search;
                            }
                    }
                } else if (fieldValue instanceof AtomicReference<?>) {
                    // Handled the same way as the WeakReference branch, but the chain entries are
                    // tagged ATOMICREFERENCE.
                    if (((AtomicReference<?>) fieldValue).get() instanceof String) {
                        String stringValue = (String) ((AtomicReference<?>) fieldValue).get();
                        if (stringValue.length() >= requiredTermLengthForProcessing && stringValue.toLowerCase().contains(searchTerm)) {
                            CachedFieldInfo wrapCachedFieldInfo = new CachedFieldInfo(field, CachedFieldType.ATOMICREFERENCE);
                            methodChain.push(wrapCachedFieldInfo);
                            ReflectionResult<String> result = new ReflectionResult<>(stringValue, path + "." + field.getName(), methodChain, object, currentLevel);
                            foundItems.add(result);
                            if (foundItems.size() >= maxResults) {
                                return foundItems;
                            }
                        } else {
                            // a non-matching string is not searched further
                            continue;
                        }
                    }
                    if (currentLevel + 1 < maxDepthLevel) {
                        CachedFieldInfo wrapCachedFieldInfo = new CachedFieldInfo(field, CachedFieldType.ATOMICREFERENCE);
                        methodChain.push(wrapCachedFieldInfo);
                        Set<ReflectionResult<String>> search = searchObject((((AtomicReference<?>) fieldValue).get()), searchTerm, loggingEnabled, visited, methodChain, foundItems, path + "." + field.getName(),requiredTermLengthForProcessing, maxDepthLevel, currentLevel + 1, maxResults);
                        if (search.size() >= maxResults) {
                            return search;
                        }
                    }
                } else if (fieldValue instanceof Object[]) {

                        Object[] objectArray = (Object[]) fieldValue;
                        // Empty arrays are skipped. Primitive arrays such as int[] are not
                        // instances of Object[], so they never reach this branch.
                        if (objectArray.length < 1) {
                            continue;
                        }
                        for (Object element : objectArray) {
                            if (element instanceof String) {
                                String elementString = (String) element;
                                if (elementString.length() >= requiredTermLengthForProcessing && elementString.toLowerCase().contains(searchTerm)) {
                                    CachedFieldInfo wrapCachedFieldInfo = new CachedFieldInfo(field, CachedFieldType.OBJECT_ARRAY);
                                    methodChain.push(wrapCachedFieldInfo);
                                    ReflectionResult<String> result = new ReflectionResult<>(elementString, path + "." + field.getName(), methodChain, fieldValue, currentLevel);
                                    foundItems.add(result);
                                    if (foundItems.size() >= maxResults) {
                                        return foundItems;
                                    }
                                }
                            } else if (element != null) {
                                // As with collections, the array itself is marked visited before
                                // an element is recursed into.
                                visited.add(fieldValue);
                                CachedFieldInfo wrapCachedFieldInfo = new CachedFieldInfo(field, CachedFieldType.OBJECT_ARRAY);
                                methodChain.push(wrapCachedFieldInfo);
                                Set<ReflectionResult<String>> search = searchObject(element, searchTerm, loggingEnabled, visited, methodChain, foundItems, path + "." + field.getName(),requiredTermLengthForProcessing, maxDepthLevel, currentLevel + 1, maxResults);
                                if (search.size() >= maxResults) {
                                    return search;
                                }
                            }
                        }
                } else if (fieldValue instanceof JSONObject) {

                        // JSON content is only scanned, never recursed into.
                        // JsonUtils.collectStrings supplies the strings, and this JSONObject is
                        // not added to visited.
                        JSONObject jsonObject = (JSONObject) fieldValue;

                        Iterator<String> iterator = JsonUtils.collectStrings(jsonObject).iterator();
                        while (iterator.hasNext()) {

                            String stringValue = iterator.next();
                            if (stringValue.length() >= requiredTermLengthForProcessing && stringValue.toLowerCase().contains(searchTerm)) {

                                // A JSON hit is recorded as REGULAR with the owning object as its
                                // container, the same as a plain string field.
                                CachedFieldInfo cachedFieldInfo = new CachedFieldInfo(field, CachedFieldType.REGULAR);
                                methodChain.push(cachedFieldInfo);
                                String stringPath = path + "." + field.getName();
                                ReflectionResult<String> result = new ReflectionResult<>(stringValue, stringPath, methodChain, object, currentLevel);
                                foundItems.add(result);

                                if (foundItems.size() >= maxResults) {
                                    return foundItems;
                                }
                            }
                        }


                } else if (fieldValue instanceof String) {
                        // A plain String field is the simplest case: the value is matched
                        // directly, and nothing is pushed onto the chain unless it matches.
                        String stringValue = (String) fieldValue;
                        if (stringValue.length() >= requiredTermLengthForProcessing && stringValue.toLowerCase().contains(searchTerm)) {

                            CachedFieldInfo cachedFieldInfo = new CachedFieldInfo(field, CachedFieldType.REGULAR);
                            methodChain.push(cachedFieldInfo);
                            String stringPath = path + "." + field.getName();
                            ReflectionResult<String> result = new ReflectionResult<>(stringValue, stringPath, methodChain, object, currentLevel);
                            foundItems.add(result);

                            if (foundItems.size() >= maxResults) {
                                return foundItems;
                            }
                        }
                } else {
                    // Only with logging enabled is any other object also matched by its toString
                    // text. That text is not lowercased, so the test against the lowercased term
                    // is case-sensitive.
                    if (loggingEnabled && fieldValue.toString().contains(searchTerm)) {
                            CachedFieldInfo wrapCachedFieldInfo = new CachedFieldInfo(field, CachedFieldType.REGULAR);
                            methodChain.push(wrapCachedFieldInfo);
                            String foundValue = fieldValue.toString();
                            String stringPath = path + "." + field.getName();
                            ReflectionResult<String> result = new ReflectionResult<>(foundValue, stringPath, methodChain, object, currentLevel);
                            foundItems.add(result);
                            if (foundItems.size() >= maxResults) {
                                return foundItems;
                            }
                    }
                    // This runs whether or not the toString test above matched, so a plain object
                    // is always walked. It is marked visited first so that references back to it
                    // are skipped.
                    visited.add(fieldValue);
                    CachedFieldInfo wrapCachedFieldInfo = new CachedFieldInfo(field, CachedFieldType.REGULAR);
                    methodChain.push(wrapCachedFieldInfo);
                    Set<ReflectionResult<String>> search = searchObject(fieldValue, searchTerm, loggingEnabled, visited, methodChain, foundItems, path + "." + field.getName(),requiredTermLengthForProcessing, maxDepthLevel, currentLevel + 1, maxResults);
                    if (search.size() >= maxResults) {
                        return search;
                    }
                }
            }catch (Exception e) {
                // An exception while handling one field is reported, and the loop moves on to the
                // next field.
                MibeFenLogger.reportException(e);
            }
            catch (OutOfMemoryError e){
                // An OutOfMemoryError is also caught per field and reported, so the walk continues
                // with the next field.
                MibeFenLogger.reportThrowable(e);
            }
        }

        // On a normal exit this pops the chain entry that the caller pushed for this object.
        methodChain.pop();
        // The shared set is returned, so the caller sees every item found so far, not just those
        // found at this level.
        return foundItems;
    }

    @Nullable
    public static ReflectionResult<String> findFirstCreative(final @Nullable Object root, final @Nullable String searchTerm, final Integer minSearchTermLength, final Integer level) {
        if (root == null || TextUtils.isEmpty(searchTerm)) {
            return null;
        }
        VisitedObjectSet<Object> visited = new VisitedObjectSet<>(MAX_VISITED_SIZE);

        try {
            // Uses the same defaults as the cached path: the term's length for the minimum, 50 for
            // the depth, and a cap of one result.
            final Set<ReflectionResult<String>> search = searchObject(root, searchTerm.toLowerCase(), false, visited, new PathStack<>(), new HashSet<>(), "", minSearchTermLength != null ? minSearchTermLength : searchTerm.length(), level != null ? level : MAX_DEPTH_PARAM, 0, MAX_RESULTS_PARAM);
            return !search.isEmpty() ? search.iterator().next() : null;
        } catch (IllegalAccessException e) {
            // An IllegalAccessException escaping the walk is reported to the caller as no match.
            return null;
        } finally {
            // The visited set is cleared on every exit path, so it does not keep walked objects
            // reachable.
            visited.clear();
        }
    }


}
