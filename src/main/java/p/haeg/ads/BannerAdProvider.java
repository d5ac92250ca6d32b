/*
 * Opens the engine's session of a banner that a Nimbus bid won (NimbusBidMatcher hands it out), with the
 * bid's NimbusCreative as the load's mediation ad, as the other networks' factories hand theirs in.
 */
package p.haeg.ads;

public final class BannerAdProvider implements AdProvider {

    @Override
    public AdSession3 createSession(AdLoadParams adLoadParams) {
        adLoadParams.setMediationAd(new NimbusCreative(adLoadParams)); // the bid's creative, which the session's wrapper reads
        return new NimbusBannerSession(adLoadParams);
    }
}
