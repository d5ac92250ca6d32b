/*
 * Maps one SIM entry of a server response onto SimInfo: two relation identifiers and the slot
 * index, each a plain int that stays 0 when its key is missing.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response;

import com.zalrobex.weplansdk.SimInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SimsResponse implements SimInfo {

    /**
     * Gson accepts either "rlp" or "rlpId" for this field, and likewise "rwd" or "rwdId" below;
     * the slot comes from the "id" key.
     */
    @SerializedName(
            value = "rlp",
            alternate = {"rlpId"}
    )
    @Expose
    private int rlp;

    @SerializedName(
            value = "rwd",
            alternate = {"rwdId"}
    )
    @Expose
    private int rwd;

    @SerializedName("id")
    @Expose
    private int slot;

    @Override
    public int getRelationLinePlanId() {
        return this.rlp;
    }

    @Override
    public int getRelationWeplanDeviceId() {
        return this.rwd;
    }

    public final int getRlp() {
        return this.rlp;
    }

    public final int getRwd() {
        return this.rwd;
    }

    public final int getSlot() {
        return this.slot;
    }

    @Override
    public int getSlotIndex() {
        return this.slot;
    }
}
