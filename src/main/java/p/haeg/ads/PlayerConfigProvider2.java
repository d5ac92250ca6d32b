/*
 * Stands in for the player config source of an ad's network and format, fetched from the shared
 * config manager, and returns new default objects whenever that source is missing or gives null.
 * refresh fetches the source again and release drops it.
 */
package p.haeg.ads;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase;

public final class PlayerConfigProvider2 implements PlayerConfigProvider {

    public final AdLoadParams params;
    public PlayerConfigProvider provider;

    public PlayerConfigProvider2(AdLoadParams params) {
        this.params = params;
        loadProvider();
    }

    /** Drops the network's config source when the ad is let go; a later read gives the empty config. */
    public void release() {
        provider = null;
    }

    public void refresh() {
        loadProvider();
    }

    public final void loadProvider() {
        // The cached object for this network and format must implement PlayerConfigProvider or the
        // cast throws; a null result is kept and leads to the defaults.
        provider = (PlayerConfigProvider) AdConfigManager.getInstance().getAdapterWrapper(params.getAdInfo().sdk, params.getAdInfo().format);
    }

    @Override
    public PrebidConfig getConfigFactory() {
        if (provider != null) {
            PrebidConfig prebidConfig = provider.getConfigFactory();
            if (prebidConfig != null) {
                return prebidConfig;
            }
        }
        return new PrebidConfig();
    }

    @Override
    public RefPlayerConfigBase getPlayerConfig(MarkupType type, PlayerConfigOwner owner) {
        if (provider != null) {
            RefPlayerConfigBase config = provider.getPlayerConfig(type, owner);
            if (config != null) {
                return config;
            }
        }
        return new RefPlayerConfigBase();
    }

}
