package com.mibefen.sdk.engine.listeners;

import com.mibefen.sdk.engine.InitializationFailureReason;

/** Told how the verification SDK's start went. */
public interface OnMibeFenInitializationCompleteListener {
    void onSuccess();
    void onFailure(InitializationFailureReason reason);
}
