/*
 * Thrown when an SDK's ad comes in a format that the engine does not watch (a native ad of an SDK
 * without a native path).
 */
package p.haeg.ads;

public class UnsupportedAdFormatException extends AdException {
    public UnsupportedAdFormatException(String message) {
        super(message);
    }
}
