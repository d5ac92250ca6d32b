/*
 * Carries throughput sampling settings from server JSON and exposes them through
 * ThroughputSamplingSettings. The constructor seeds all three fields from
 * ThroughputSamplingSettingsDefaults, so keys absent from the response keep those defaults after
 * Gson fills in the rest. Connection types are stored as integers and mapped back to
 * ConnectionType on each read. Validity checks and JSON output are delegated to
 * ThroughputSamplingSettingsHelper, which is handed this object.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.config;

import com.zalrobex.weplansdk.ConnectionType;
import com.zalrobex.weplansdk.ThroughputSamplingSettings;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ThroughputSamplingSettingsResponse implements ThroughputSamplingSettings {

    @SerializedName("sampleCounter")
    @Expose
    private final int sampleCounter;
    @SerializedName("sampleMillis")
    @Expose
    private final long sampleMillis;
    // Connection types are kept by their numeric value for serialization
    @SerializedName("connectionTypeList")
    @Expose
    private final List<Integer> connectionValues;

    public ThroughputSamplingSettingsResponse() {
        this.sampleCounter = ThroughputSamplingSettingsDefaults.INSTANCE.getSampleCounter();
        this.sampleMillis = ThroughputSamplingSettingsDefaults.INSTANCE.getSampleMillis();
        Iterable<ConnectionType> connectionTypes = ThroughputSamplingSettingsDefaults.INSTANCE.getConnectionValues();
        // Each default ConnectionType is stored by getValue(). The capacity hint is the collection
        // size, or 10 when the defaults are not a Collection.
        ArrayList<Integer> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(connectionTypes, 10));
        for (ConnectionType connectionType : connectionTypes) {
            list.add(connectionType.getValue());
        }
        this.connectionValues = list;
    }

    @Override
    public List<ConnectionType> getConnectionValues() {
        Iterable<Integer> values = this.connectionValues;
        // Returns a fresh list on each call, mapping every stored integer through fromValue in
        // stored order. The loop reads the elements as Number and takes intValue.
        ArrayList<ConnectionType> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(values, 10));
        for (Number value : values) {
            list.add(ConnectionType.Companion.fromValue(value.intValue()));
        }
        return list;
    }

    @Override
    public int getSampleCounter() {
        return this.sampleCounter;
    }

    @Override
    public long getSampleMillis() {
        return this.sampleMillis;
    }

    @Override
    public boolean isValid(ConnectionType connectionType) {
        // The decision for a given connection type is made by the helper, which receives this
        // whole object together with the type.
        return ThroughputSamplingSettingsHelper.isValid(this, connectionType);
    }

    @Override
    public String toJsonString() {
        return ThroughputSamplingSettingsHelper.toJson(this);
    }
}
