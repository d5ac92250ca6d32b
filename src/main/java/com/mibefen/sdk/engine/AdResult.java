package com.mibefen.sdk.engine;

import java.util.LinkedHashSet;
import java.util.Set;

/** The verdict on one ad. */
public class AdResult {
    private final AdStateResult adStateResult;
    private final Set<AdBlockReason> reasons = new LinkedHashSet<>();

    public AdResult(AdStateResult adStateResult) { this.adStateResult = adStateResult; }

    public AdStateResult getAdStateResult() { return adStateResult; }

    public void addReason(AdBlockReason reason) { reasons.add(reason); }

    public AdBlockReason[] getReasons() { return reasons.toArray(new AdBlockReason[0]); }
}
