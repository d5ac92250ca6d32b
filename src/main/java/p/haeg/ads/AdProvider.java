/*
 * Single factory method that opens an ad session from load parameters.
 */
package p.haeg.ads;

public interface AdProvider {
	AdSession3 createSession(AdLoadParams adLoadParams);
}
