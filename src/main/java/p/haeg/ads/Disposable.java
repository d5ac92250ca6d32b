/*
 * Declares a one-method interface whose implementers supply a no-argument, no-result release().
 */
package p.haeg.ads;

public interface Disposable {

    void release();
}
