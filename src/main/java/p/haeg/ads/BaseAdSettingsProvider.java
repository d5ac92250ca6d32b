/*
 * Default base for settings providers: it reports the creative type as UNKNOWN unless a subclass
 * overrides it.
 */
package p.haeg.ads;

public abstract class BaseAdSettingsProvider implements AdSettingsProvider {
    @Override public AdCreativeType getCreativeType() {
        return AdCreativeType.UNKNOWN;
    }
}
