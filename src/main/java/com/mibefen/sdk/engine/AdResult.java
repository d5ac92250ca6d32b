package com.mibefen.sdk.engine;

/** The verdict on one ad. */
public class AdResult {
    private final AdStateResult adStateResult;

    public AdResult(AdStateResult adStateResult) { this.adStateResult = adStateResult; }

    public AdStateResult getAdStateResult() { return adStateResult; }
}
