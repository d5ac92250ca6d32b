/*
 * Supplies player configuration per markup type and owner, plus a Prebid config factory.
 */
package p.haeg.ads;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase;

public interface PlayerConfigProvider {
    RefPlayerConfigBase getPlayerConfig(MarkupType markupType, PlayerConfigOwner gamOrOther);
    PrebidConfig getConfigFactory();
}
