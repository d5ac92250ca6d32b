package com.mibefen.sdk.adapter;

/** Why a directly mediated ad went unverified. */
public enum DirectMediationAdNotVerifyReason {
    AD_NETWORK_NOT_SUPPORTED,
    AD_VALIDATED_ON_DISPLAY
}
