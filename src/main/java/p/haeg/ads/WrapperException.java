/*
 * A checked exception that carries only a message string.
 */
package p.haeg.ads;

public final class WrapperException extends Exception {

    public WrapperException(String message) {
        super(message);
    }
}
