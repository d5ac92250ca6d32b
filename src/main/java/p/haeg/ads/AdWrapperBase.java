/*
 * Base result holder that reports an UNKNOWN creative type unless a subclass overrides it.
 */
package p.haeg.ads;

public abstract class AdWrapperBase implements AdResultHolder {

    @Override
    public AdCreativeType getCreativeType() {
        return AdCreativeType.UNKNOWN;
    }
}
