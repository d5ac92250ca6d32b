/*
 * Copies ad content from a shared map into an AdRequestData, driven by a list of keys that chooses
 * which entries to apply and in what order.
 */
package p.haeg.ads;

import java.util.List;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONObject;

public final class AdContentApplier {

    public static final void applyContent(AdRequestData adRequestData, List<? extends AdPayloadKey> adContentList, ConcurrentMap<AdPayloadKey, Object> adContentMap) {
        // Only HTML, TAG and CONTENT keys do anything. A key with no map entry leaves that field
        // of adRequestData untouched. Each present value is cast, so HTML and TAG values must be
        // Strings and a CONTENT value a JSONObject, or the cast throws.
        for (AdPayloadKey type : adContentList) {
            switch (type) {
                case HTML:
                    Object html = adContentMap.get(type);
                    if (html != null) {
                        adRequestData.setHtml((String) html);
                    }
                    break;
                case TAG:
                    Object tag = adContentMap.get(type);
                    if (tag != null) {
                        adRequestData.setTag((String) tag);
                    }
                    break;
                case CONTENT:
                    Object contentJsonObject = adContentMap.get(type);
                    if (contentJsonObject != null) {
                        adRequestData.setContent((JSONObject) contentJsonObject);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
