/*
 * Holds one AdJsonMapper and one AdSettingsProvider, fixed in the constructor and read through
 * getters; neither is null-checked, so either may be null.
 */
package p.haeg.ads;

public class SdkHandlePair {

    public final AdJsonMapper sdkHandle;
    public final AdSettingsProvider formatHandle;

    public SdkHandlePair(AdJsonMapper sdkBridgeHandler, AdSettingsProvider formatBridgeHandler) {
        this.sdkHandle = sdkBridgeHandler;
        this.formatHandle = formatBridgeHandler;
    }

    public AdJsonMapper getSdkHandle() {
        return sdkHandle;
    }

    public AdSettingsProvider getFormatHandle() {
        return formatHandle;
    }
}
