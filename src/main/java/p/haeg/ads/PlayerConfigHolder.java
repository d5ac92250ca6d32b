/*
 * Holds the player config for an ad network and format. It starts with a default
 * RefPlayerConfigBase and replaces it only when the adapter wrapper from AdConfigManager
 * implements PlayerConfigProvider, as PrebidInterstitialPresenter does, and returns a non-null
 * config for the params' data type and owner.
 */
package p.haeg.ads;

import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase;

public abstract class PlayerConfigHolder {
    public RefPlayerConfigBase config = new RefPlayerConfigBase();

    public PlayerConfigHolder(PlayerParams playerParams) {
        try {
            Object rootConfig = AdConfigManager.getInstance().getAdapterWrapper(playerParams.getAdSdk(), playerParams.getAdFormat());
            PlayerConfigProvider provider = rootConfig instanceof PlayerConfigProvider ? (PlayerConfigProvider) rootConfig : null;
            if (provider != null) {
                RefPlayerConfigBase playerConfig = provider.getPlayerConfig(playerParams.getAdDataType(), playerParams.getPlayerConfigOwner());
                if (playerConfig != null) {
                    config = playerConfig;
                }
            }
        } catch (Exception e) {
            // Any exception is reported and the default config is kept, so construction does not
            // fail.
            MibeFenLogger.reportException(e);
        }
    }

    public final RefPlayerConfigBase getConfig() {
        return this.config;
    }
}
