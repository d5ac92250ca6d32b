/*
 * Matches URLs against JSON domain configs and returns a BidInfo that describes the entry that
 * covers them. matchUrlInConfig honours debug overrides first, then Play Store app ids, then walks
 * the host's suffixes as reversed domain keys, with matchSubdomains refining the hit by path or
 * wildcard. matchUrl tries the block config for IFRAME types before the report config, and
 * collectAllMatches walks a whole JSON tree. Each hit is stored in a URL-keyed cache, so the
 * BidInfo's last flag tells whether the same match is new for that URL.
 */
package p.haeg.ads;

import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomainResolver {
    /**
     * Captures the value of an id query parameter made of letters, digits, underscores and dots;
     * the literal ?id= means id must be the first query parameter.
     */
    public static final Pattern ID_PATTERN = Pattern.compile("\\?id=([a-zA-Z0-9_\\.]+)");

    public DomainResolver() {
        cache = new HashMap<>();
    }

    /**
     * Maps a URL to the last CacheEntry recorded for it, so only the most recent match per URL is
     * kept.
     */
    public final Map<String, CacheEntry> cache;
    public JSONObject domainConfig = new JSONObject();


    public final JSONObject getBlockConfig() {
        return AppContext.INSTANCE.getBlockConfig();
    }

    public final JSONObject getReportConfig() {
        return AppContext.INSTANCE.getReportConfig();
    }

    @NonNull
    public BidInfo matchUrl(@NonNull String url, @Nullable String type) throws JSONException {
        // Only the IFRAME type, in any letter case, consults the block config. A block hit gets
        // rdType 2, and a block miss falls through to the report config.
        if (type != null && type.equalsIgnoreCase("IFRAME")) {
            BidInfo match = matchUrlInConfig(url, getBlockConfig());
            if (match.isMatch()) {
                match.rdType = 2;
                return match;
            }
        }
        return matchUrlInConfig(url, getReportConfig());
    }

    public void clear() {
        cache.clear();
    }

    public void reset() {
        cache.clear();
    }

    @NonNull
    public Set<BidInfo> collectAllMatches(@Nullable JSONObject json) throws JSONException {
        Set<BidInfo> matches = new HashSet<>();
        // A null or empty object yields an empty set without reading the config.
        if (json != null && json.length() >= 1) {
            matches = collectMatches(json, getReportConfig(), matches);
        }
        return matches;
    }

    @NonNull
    public BidInfo matchNonEmpty(@Nullable String url) throws JSONException {
        // A null or empty URL gives a non-match without being parsed.
        if (TextUtils.isEmpty(url)) {
            return new BidInfo(false);
        } else {
            return matchUrlInConfig(url, getReportConfig());
        }
    }

    @NonNull
    public final Set<BidInfo> collectMatches(@NonNull JSONObject json, JSONObject config, @NonNull Set<BidInfo> matches) throws JSONException {
        Iterator<String> keys = json.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            Object object = json.get(key);
            // Only string or URL values are matched; numbers and booleans are skipped, while
            // nested objects and arrays recurse into the same set.
            if (object instanceof String || object instanceof URL) {
                BidInfo matchResult = matchUrlInConfig(json.getString(key), config);
                if (matchResult.isMatch()) {
                    matches.add(matchResult);
                }
            } else if (object instanceof JSONObject) {
                matches = collectMatches(json.getJSONObject(key), config, matches);
            } else if (object instanceof JSONArray) {
                JSONArray jsonArray = json.getJSONArray(key);
                if (jsonArray.length() > 0) {
                    // toJSONObject pairs the array with a names array of the same length, so the
                    // elements are walked as object values; empty arrays are skipped.
                    matches = collectMatches(jsonArray.toJSONObject(JsonUtils.buildIndexArray(jsonArray.length())), config, matches);
                }
            }
        }
        return matches;
    }

    @NonNull
    public final BidInfo matchUrlInConfig(@NonNull String url, @NonNull JSONObject config) {
        // Debug overrides are checked before the null-host test, so in debug mode they can match
        // even a URL without a host.
        String host = Uri.parse(url).getHost();
        BidInfo matchedDebug = matchDebugDomain(url, host);
        if (matchedDebug != null) return matchedDebug;
        BidInfo bidResult = new BidInfo(false);
        if (host == null) return bidResult;

        // Play Store ids are tried before domain keys, so an id hit wins over any domain entry.
        BidInfo playStoreResult = matchPlayStoreId(url, config);
        if (playStoreResult.isMatch()) return playStoreResult;

        // Config keys are reversed host suffixes, longest first
        List<String> splitHost = splitDomainSuffixes(host);
        // For host a.b.example.com, splitDomainSuffixes gives [example.com, b.example.com,
        // a.b.example.com], and reverseEach turns it into [moc.elpmaxe.b.a, moc.elpmaxe.b,
        // moc.elpmaxe]. A one-label host gives an empty list and so no domain match.
        List<String> splitted = reverseEach(splitHost);

        for (int index = 0; index < splitted.size(); index++) {
            String domainPart = splitted.get(index);
            if (config.has(domainPart)) {
                Object object = config.opt(domainPart);
                // An object value holds path rules. The full list is reversed back to
                // shortest-first and every suffix is tried in matchSubdomains; if none hits, the
                // loop goes on to shorter suffixes.
                if (object instanceof JSONObject) {
                    List<String> splitArguments = new ArrayList<>(splitted);
                    Collections.reverse(splitArguments);
                    BidInfo subdomainResult = matchSubdomains(url, domainPart, splitArguments, config);
                    if (subdomainResult != null) {
                        return subdomainResult;
                    }
                } else {
                    // A string value is a verdict for this suffix, but path rules under this or
                    // any shorter suffix win first. For a hit on moc.elpmaxe.b at index 1, the
                    // sublist [moc.elpmaxe.b, moc.elpmaxe] reversed becomes [moc.elpmaxe,
                    // moc.elpmaxe.b].
                    String jsonString = config.optString(domainPart);
                    if (!TextUtils.isEmpty(jsonString)) {
                        List<String> splitArguments = new ArrayList<>(splitted.subList(index, splitted.size()));
                        Collections.reverse(splitArguments);
                        bidResult = matchSubdomains(url, domainPart, splitArguments, config);
                        if (bidResult != null) {
                            return bidResult;
                        }
                        CacheEntry cacheEntry = new CacheEntry(domainPart, jsonString);
                        // The flag is true unless the cache already holds an equal entry for this
                        // URL; the entry is then stored, so the same URL and match next time gives
                        // false.
                        bidResult = new BidInfo(true, url, domainPart, jsonString, !isCachedEntry(url, cacheEntry));
                        cacheResult(url, cacheEntry);
                        return bidResult;
                    }
                }
            }
        }
        // Reached when no suffix has a usable entry, so this is still the non-match created above.
        return bidResult;
    }

    @Nullable
    public final BidInfo matchSubdomains(@NonNull String url, @NonNull String host, @NonNull List<String> splitArguments, @NonNull JSONObject config) {
        BidInfo bidResult = null;
        if (splitArguments.isEmpty()) return null;

        // Suffixes are tried in list order, and each one is looked up as an object mapping path
        // keys to values; suffixes whose value is not an object are skipped.
        for (String path : splitArguments) {
            JSONObject paths = config.optJSONObject(path);
            if (paths == null) continue;

            JSONArray pathKeys = paths.names();

            for (int i = 0; i < pathKeys.length(); i++) {
                String pathName = pathKeys.optString(i);
                String className = paths.optString(pathName);

                // Wildcard keys must match the whole URL as a regex, while plain keys match as
                // substrings and also need a non-empty value.
                if (pathName.contains("*")) {
                    String regex = wildcardToRegex(pathName);

                    if (url.matches(regex)) {
                        CacheEntry cacheEntry = new CacheEntry(host, pathName, className);
                        bidResult = new BidInfo(true, url, path, className, pathName, !isCachedEntry(url, cacheEntry));
                        cacheResult(url, cacheEntry);
                        return bidResult;
                    }
                } else {
                    if (url.contains(pathName) && !pathName.isEmpty() && !TextUtils.isEmpty(className)) {
                        CacheEntry cacheEntry = new CacheEntry(host, pathName, className);
                        bidResult = new BidInfo(true, url, path, className, pathName, !isCachedEntry(url, cacheEntry));
                        cacheResult(url, cacheEntry);
                        return bidResult;
                    }
                }
            }
            // An empty key matches any path of this domain
            if (paths.has("")) {
                // The empty key is consulted only after every named key under this suffix has
                // failed.
                String className = paths.optString("");
                CacheEntry cacheEntry = new CacheEntry(host, className);
                bidResult = new BidInfo(true, url, path, className, !isCachedEntry(url, cacheEntry));
                cacheResult(url, cacheEntry);
                return bidResult;
            }
        }
        return bidResult;
    }

    // Reverses the characters of each entry and the order of the list
    @NonNull
    public final List<String> reverseEach(@NonNull List<String> input) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < input.size(); i++) {
            result.add(new StringBuilder(input.get(i)).reverse().toString());
        }
        Collections.reverse(result);
        return result;
    }

    // Host suffixes with at least two labels, shortest first
    @NonNull
    public final List<String> splitDomainSuffixes(@NonNull String host) {
        List<String> result = new ArrayList<>();

        StringBuilder stringBuilder = new StringBuilder(host);
        String[] split = stringBuilder.toString().split("\\.");

        // The last label is never taken alone, so every suffix has at least two labels.
        for (int i = 0; i < split.length - 1; i++) {
            StringBuilder groupStringBuilder = new StringBuilder(split[i]);
            for (int n = i + 1; n < split.length; n++) {
                groupStringBuilder.append("." + split[n]);
            }
            result.add(groupStringBuilder.toString());
        }
        Collections.reverse(result);
        return result;
    }

    /**
     * Compared field by field, so isCachedEntry can tell whether a URL's match repeats exactly.
     */
    public class CacheEntry {
        public String key;
        public String type;
        public String value;

        /**
         * Two-field entries get an empty type, so they never equal a three-field entry whose type
         * is null.
         */
        public CacheEntry(String policy, String value) {
            this.key = policy;
            this.type = "";
            this.value = value;
        }

        public CacheEntry(String key, String type, String value) {
            this.key = key;
            this.type = type;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CacheEntry that = (CacheEntry) o;
            return Objects.equals(key, that.key) &&
                    Objects.equals(type, that.type) &&
                    Objects.equals(value, that.value);
        }

        @Override
        public int hashCode() {
            return Objects.hash(key, type, value);
        }
    }

    public final boolean isCachedEntry(String url, CacheEntry entry) {
        CacheEntry existing = cache.get(url);
        // Only an equal entry under the same URL counts; a different match for that URL is treated
        // as new.
        return existing != null && existing.equals(entry);
    }

    /**
     * Returns null outside debug mode or when no debug rule fires. In debug mode, block-all comes
     * before report-all, which comes before the block-domain list.
     */
    @Nullable
    public final BidInfo matchDebugDomain(String url, String host) {
        String data;
        AdQualityManager instance = AdQualityManager.INSTANCE;
        if (instance.getConfiguration() != null && instance.getConfiguration().getDebugConfig().isDebug()) {
            if (instance.isBlockAllAds()) {
                // The reversed name is used both as the cache key and as the BidInfo key, in the
                // same reversed form that config keys use.
                data = new StringBuilder("testing.block-domain.com").reverse().toString();
                CacheEntry cacheEntry = new CacheEntry(data, null, "1#11:m");
                BidInfo bidInfo = new BidInfo(true, "https://debug.block-domain.com", data, "1#11:m", !isCachedEntry(data, cacheEntry));
                cacheResult(data, cacheEntry);
                return bidInfo;
            }
            if (instance.getConfiguration().getDebugConfig().isReportAll()) {
                data = new StringBuilder("testing.report-domain.com").reverse().toString();
                CacheEntry cacheEntry = new CacheEntry(data, null, "0#11:m");
                BidInfo bidInfo = new BidInfo(true, "https://debug.report-domain.com", data, "0#11:m", !isCachedEntry(data, cacheEntry));
                cacheResult(data, cacheEntry);
                return bidInfo;
            }
            for (String domain : instance.getConfiguration().getDebugConfig().getBlockDomains()) {
                String domainTest = new StringBuilder(domain).reverse().toString();
                // An entry hits when its character-reversed form equals the host, or when the URL
                // contains the entry unchanged.
                if (domainTest.equals(host) || url.contains(domain)) {
                    CacheEntry cacheEntry = new CacheEntry(url, null, "1#11:m");
                    BidInfo bidInfo = new BidInfo(true, domain, url, "1#11:m", !isCachedEntry(url, cacheEntry));
                    cacheResult(url, cacheEntry);
                    return bidInfo;
                }
            }
        }
        return null;
    }

    /**
     * Overwrites any earlier entry for the URL.
     */
    public final void cacheResult(String url, CacheEntry entry) {
        cache.put(url, entry);
    }

    @NonNull
    public final String wildcardToRegex(@NonNull String wildcardStringGiven) {
        StringBuilder regex = new StringBuilder(".*");

        String[] parts = wildcardStringGiven.split("\\*");
        for (String part : parts) {
            regex.append("(").append(Pattern.quote(part)).append(")+").append(".*");
        }
        return regex.toString();
    }

    @NonNull
    public final BidInfo matchPlayStoreId(@NonNull String url, @NonNull JSONObject ReportConfig) {
        // Only the text from play.google.com onward is examined, and Html.fromHtml decodes HTML
        // entities in it before the id pattern runs.
        int start = url.indexOf("play.google.com");
        if (start > -1) {
            CharSequence playStoreIntent = Html.fromHtml(url.substring(start));
            Matcher matcher = ID_PATTERN.matcher(playStoreIntent.toString());
            if (matcher.find()) {
                try {
                    String keyId = matcher.group(1);
                    if (!TextUtils.isEmpty(keyId)) {
                        String storeKey = AdConstants.storeHost;
                        // Ids are looked up under the store-host entry of the given config. A
                        // found id with no entry there still gives a non-match, and the domain
                        // walk then continues.
                        JSONObject androidConfig = ReportConfig.optJSONObject(storeKey);
                        if (androidConfig != null && androidConfig.has(keyId)) {
                            String jsonString = androidConfig.optString(keyId);
                            CacheEntry cacheEntry = new CacheEntry(storeKey, keyId, jsonString);
                            BidInfo bidInfo = new BidInfo(true, url, storeKey, jsonString, keyId, !isCachedEntry(url, cacheEntry));
                            cacheResult(url, cacheEntry);
                            return bidInfo;
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    MibeFenLogger.reportException(e);
                }
            }
        }

        return new BidInfo(false);
    }

}
