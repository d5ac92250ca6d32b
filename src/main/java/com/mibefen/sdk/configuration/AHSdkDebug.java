package com.mibefen.sdk.configuration;

import java.util.Collections;
import java.util.List;

/** Debug options of the ad-verification SDK. */
public class AHSdkDebug {
    private final boolean enabled;
    private boolean blockAll;

    public AHSdkDebug(boolean enabled) { this.enabled = enabled; }

    public AHSdkDebug withBlockAll(boolean blockAll) {
        this.blockAll = blockAll;
        return this;
    }

    public boolean isEnabled() { return enabled; }
    public boolean isBlockAll() { return blockAll; }
    public boolean isDebug() { return enabled; }
    /** Whether every ad is reported, as the debug mode's report-all option; not offered by the builder. */
    public boolean isReportAll() { return false; }
    /** Domains the debug mode blocks beside the server's lists; the builder offers none. */
    public List<String> getBlockDomains() { return Collections.emptyList(); }
}
