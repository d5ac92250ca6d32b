package com.mibefen.sdk.engine;

/** Why an ad was blocked; the server codes a listed domain's reason by number. */
public enum AdBlockReason {
    OTHER(0),
    MALICIOUS(1),
    AUTO_REDIRECT(2),
    OFFENSIVE(3),
    MISLEADING(4),
    AUTO_AUDIO(5),
    APP_EXPERIENCE_FORCE_CLOSE_AD(6);

    private final int code;

    AdBlockReason(int code) { this.code = code; }

    public int getCode() { return code; }

    /** The reason of that server code, OTHER when unknown. */
    public static AdBlockReason valueOf(int code) {
        for (AdBlockReason reason : values()) {
            if (reason.code == code) return reason;
        }
        return OTHER;
    }
}
