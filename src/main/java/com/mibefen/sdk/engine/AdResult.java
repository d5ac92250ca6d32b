package com.mibefen.sdk.engine;

import java.util.LinkedHashSet;
import java.util.Set;

/** The verdict on one ad. */
public class AdResult {
    private AdStateResult adStateResult;
    private final Set<AdBlockReason> reasons = new LinkedHashSet<>();

    public AdResult(AdStateResult adStateResult) { this.adStateResult = adStateResult; }

    public AdStateResult getAdStateResult() { return adStateResult; }

    /** A matched rule's state: a block wins over a verification, which wins over unknown. */
    public void changeAdStateIfNeeded(AdStateResult state) { adStateResult = AdStateResult.getMergedStateResult(adStateResult, state); }

    public void addReason(AdBlockReason reason) { reasons.add(reason); }

    public AdBlockReason[] getReasons() { return reasons.toArray(new AdBlockReason[0]); }
}
