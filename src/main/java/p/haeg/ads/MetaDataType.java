/*
 * Lists the kinds of metadata source, and all() returns every constant in declaration order.
 */
package p.haeg.ads;

public enum MetaDataType {
    GENERIC,
    JSON,
    BUNDLE,
    STRING,
    URL,
    NONE;

    public static MetaDataType[] all() {
        return new MetaDataType[]{GENERIC, JSON, BUNDLE, STRING, URL, NONE};
    }
}
