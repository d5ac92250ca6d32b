package p.haeg.ads;

public class SdkHandlePair {

    public final SdkBridgeHandler sdkHandle;
    public final AdSettingsProvider formatHandle;

    public SdkHandlePair(SdkBridgeHandler sdkBridgeHandler, AdSettingsProvider formatBridgeHandler) {
        this.sdkHandle = sdkBridgeHandler;
        this.formatHandle = formatBridgeHandler;
    }

    public SdkBridgeHandler getSdkHandle() {
        return sdkHandle;
    }

    public AdSettingsProvider getFormatHandle() {
        return formatHandle;
    }
}
