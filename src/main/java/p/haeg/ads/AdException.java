package p.haeg.ads;

/**
 * Exception that never prints its stack trace.
 */
public class AdException extends Exception {

    public AdException(String message) {
        super(message);
    }

    @Override
    public void printStackTrace() {}

}
