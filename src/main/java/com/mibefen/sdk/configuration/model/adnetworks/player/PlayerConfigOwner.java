package com.mibefen.sdk.configuration.model.adnetworks.player;

/** Whose player a player config describes: the ad's own, or Prebid's. */
public enum PlayerConfigOwner {
    AD("ad"),
    PREBID("prebid");

    private final String configName;

    PlayerConfigOwner(String configName) { this.configName = configName; }

    public String getConfigName() { return configName; }
}
