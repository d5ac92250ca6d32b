package com.mibefen.sdk.engine;

import java.util.Locale;

/** Ad SDKs whose ads the verification SDK can watch. */
public enum AdSdk {
    NONE(0, "None"),
    ADMOB(1, "AdMob"),
    GAM(2, "Google Ad Manager"),
    APPLOVIN(3, "AppLovin"),
    MAX(4, "AppLovin MAX"),
    IRONSOURCE(5, "ironSource"),
    FACEBOOK(6, "Meta Audience Network"),
    UNITY(7, "Unity Ads"),
    VUNGLE(8, "Vungle"),
    INMOBI(9, "InMobi"),
    FYBER(10, "Fyber"),
    MINTEGRAL(11, "Mintegral"),
    PANGLE(12, "Pangle"),
    CHARTBOOST(13, "Chartboost"),
    ADCOLONY(14, "AdColony"),
    PREBID(15, "Prebid"),
    NIMBUS(16, "Nimbus"),
    MESON(17, "Meson"),
    APPODEAL(18, "Appodeal"),
    AUTOMATTIC(19, "Automattic"),
    XMEDIATOR(20, "XMediator"),
    CUSTOM(21, "Custom");

    private final int id;
    private final String displayName;
    private String version;

    AdSdk(int id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public Integer getId() { return id; }
    public String getName() { return name(); }
    public String getDisplayName() { return displayName; }
    public String getLowerCaseName() { return name().toLowerCase(Locale.ROOT); }
    /** The network SDK's version when the engine has read it, else null. */
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }

    /** The SDK of that name in any case, or NONE. */
    public static AdSdk valueFrom(String name) {
        if (name != null) {
            for (AdSdk sdk : values()) {
                if (sdk.name().equalsIgnoreCase(name)) return sdk;
            }
        }
        return NONE;
    }
}
