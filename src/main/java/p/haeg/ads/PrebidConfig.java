package p.haeg.ads;

/** A network format's "prebid" section of the SDK config, for ads that Prebid renders (Gson model). */
public class PrebidConfig {
}
