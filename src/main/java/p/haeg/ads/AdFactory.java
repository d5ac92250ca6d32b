/*
 * Contract for building an AdProvider from a holder of an ad reference.
 */
package p.haeg.ads;

public interface AdFactory {
    AdProvider createAd(AdRefHolder<?> adRef);
}
