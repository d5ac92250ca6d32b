package p.haeg.ads;

/**
 * Exception that never prints its stack trace.
 */
public class AdException2 extends Exception {

    public AdException2(String message) {
        super(message);
    }

    @Override
    public void printStackTrace() {}

}
