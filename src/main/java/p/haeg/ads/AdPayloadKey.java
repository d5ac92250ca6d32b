/*
 * Names the three payload kinds, TAG, HTML and CONTENT, plus a listing helper.
 */
package p.haeg.ads;

public enum AdPayloadKey {
    TAG,
    HTML,
    CONTENT;

    public static final AdPayloadKey[] allTypes() {
        return new AdPayloadKey[]{AdPayloadKey.TAG, AdPayloadKey.HTML, AdPayloadKey.CONTENT};
    }
}
