/*
 * Opens the engine's session of a banner that a Nimbus bid won (NimbusBidMatcher hands it out).
 */
package p.haeg.ads;

public final class BannerAdProvider implements AdProvider {

    @Override
    public AdSession3 createSession(AdLoadParams adLoadParams) {
        return new NimbusBannerAd2(adLoadParams);
    }
}
