package p.haeg.ads;

/** The reflection caches of a network's ad data search: the one of the ad's data and the one of its creative id. */
public final class AdSourceInfo {
    public final AdObjectType objectType;
    public final AdObjectType creativeIdType;

    public AdSourceInfo(AdObjectType objectType, AdObjectType creativeIdType) {
        this.objectType = objectType;
        this.creativeIdType = creativeIdType;
    }

    public AdObjectType getObjectType() {
        return objectType;
    }
}
