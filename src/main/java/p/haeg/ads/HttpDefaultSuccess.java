/*
 * Carries a single success flag, which toString prints under the label status.
 */
package p.haeg.ads;

public class HttpDefaultSuccess {

    public boolean success;

    @Override public String toString() {
        return "AHHttpDefaultSuccess{" +
                "status=" + success +
                '}';
    }
}
