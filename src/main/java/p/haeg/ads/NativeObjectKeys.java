/*
 * The keys under which a native ad's finds are cached: its JSON, its ad object and its custom-format
 * object.
 */
package p.haeg.ads;

public final class NativeObjectKeys {
    public final AdObjectType jsonKey;
    public final AdObjectType objectKey;
    public final AdObjectType customObjectKey;

    public NativeObjectKeys(AdObjectType jsonKey, AdObjectType objectKey, AdObjectType customObjectKey) {
        this.jsonKey = jsonKey;
        this.objectKey = objectKey;
        this.customObjectKey = customObjectKey;
    }
}
