/*
 * Maps the sdk_sim table, one row per SIM subscription. A row holds account and relation ids,
 * creation time in milliseconds, operator codes, carrier and display names, ICC id, subscription
 * id and two coverage values. invoke fills a row from any SdkSimSubscription, while the update
 * methods change single fields in memory and leave saving to the caller. Coverage is stored as the
 * CoverageType's integer value and turned back into the enum on every read.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.model;

import com.zalrobex.utils.date.WeplanDate;
import com.zalrobex.weplansdk.CoverageType;
import com.zalrobex.weplansdk.SaveResult;
import com.zalrobex.weplansdk.SdkSimSubscription;
import com.zalrobex.weplansdk.SubscriptionCoverage;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;

@DatabaseTable(tableName = "sdk_sim")
public final class SdkSim implements SdkSimSubscription, Function1<SdkSimSubscription, SdkSim> {

    /**
     * Generated on insert; invoke never touches it, so refilling a loaded entity keeps its row id.
     */
    @DatabaseField(columnName = SdkSim.Field.ID, generatedId = true,
            allowGeneratedIdInsert = true)
    private int id;

    @DatabaseField(columnName = SdkSim.Field.ID_WEPLAN_ACCOUNT)
    private int weplanAccountId;

    @DatabaseField(columnName = Field.CREATION_TIMESTAMP)
    private long creationTimestamp;

    @DatabaseField(columnName = SdkSim.Field.ID_RELATION_LINE_PLAN)
    private int relationLinePlanId;

    @DatabaseField(columnName = SdkSim.Field.ID_RELATION_WEPLAN_DEVICE)
    private int relationWeplanDevice;

    @DatabaseField(columnName = SdkSim.Field.MCC)
    private int mcc;

    @DatabaseField(columnName = SdkSim.Field.MNC)
    private int mnc;

    /**
     * A freshly constructed entity returns non-null text before invoke fills these columns.
     */
    @DatabaseField(columnName = SdkSim.Field.COUNTRY_ISO)
    private String countryIso = "";

    @DatabaseField(columnName = SdkSim.Field.CARRIER_NAME)
    private String carrierName = "";

    @DatabaseField(columnName = SdkSim.Field.DISPLAY_NAME)
    private String displayName = "";

    @DatabaseField(columnName = SdkSim.Field.ICC_ID)
    private String iccId = "";

    @DatabaseField(columnName = Field.SUBSCRIBER_ID)
    private String subscriberId = "";

    /**
     * Holds -1 until invoke or updateSubscriptionId supplies a real id.
     */
    @DatabaseField(columnName = SdkSim.Field.SUBSCRIPTION_ID)
    private int subscriptionId = -1;

    /**
     * Both coverage columns hold CoverageType.getValue() integers and start at COVERAGE_UNKNOWN's
     * value; the getters map them back with CoverageType.Companion.get.
     */
    @DatabaseField(columnName = SdkSim.Field.NETWORK_COVERAGE)
    private int networkCoverage = CoverageType.COVERAGE_UNKNOWN.getValue();

    @DatabaseField(columnName = SdkSim.Field.CELL_COVERAGE)
    private int cellCoverage = CoverageType.COVERAGE_UNKNOWN.getValue();

    @Override
    public int getWeplanAccountId() {
        return this.weplanAccountId;
    }

    @Override
    public int getRelationLinePlanId() {
        return this.relationLinePlanId;
    }

    @Override
    public int getRelationWeplanDeviceId() {
        return this.relationWeplanDevice;
    }

    @NotNull
    @Override
    public WeplanDate getCreationDate() {
        return new WeplanDate(creationTimestamp, null, 2, null);
    }

    @Override
    public int getMcc() {
        return this.mcc;
    }

    @Override
    public int getMnc() {
        return this.mnc;
    }

    @Override
    public String getCountryIso() {
        return this.countryIso;
    }

    @Override
    public String getCarrierName() {
        return this.carrierName;
    }

    @Override
    public String getDisplayName() {
        return this.displayName;
    }

    @Override
    public String getIccId() {
        return this.iccId;
    }

    @Override
    public String getSimId() {
        // No column backs the sim id; the interface default derives it on every call.
        return SdkSimSubscription.DefaultImpls.getSimId(this);
    }

    @Override
    public int getSubscriptionId() {
        return this.subscriptionId;
    }

    @NotNull
    @Override
    public CoverageType getNetworkCoverage() {
        return CoverageType.Companion.get(this.networkCoverage);
    }

    @NotNull
    @Override
    public CoverageType getCellCoverage() {
        return CoverageType.Companion.get(this.cellCoverage);
    }

    @Override
    public boolean isOptIn() {
        // Opt-in is not stored per SIM; every entity reports the value of SaveResult.Default.
        return SaveResult.Default.INSTANCE.isOptIn();
    }

    @Override
    public boolean isValid() {
        return SdkSimSubscription.DefaultImpls.isValid(this);
    }

    @Override
    public boolean isValidOptIn() {
        return SdkSimSubscription.DefaultImpls.isValidOptIn(this);
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    /**
     * Changes the in-memory value only; the row changes only once the entity is saved.
     */
    public void updateCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public void updateSubscriptionCoverageInfo(@NotNull SubscriptionCoverage coverageInfo) {
        // Converts each enum to its integer value for storage; the entity is not saved here.
        this.networkCoverage = coverageInfo.getNetworkCoverage().getValue();
        this.cellCoverage = coverageInfo.getCellCoverage().getValue();
    }

    public void updateSubscriptionId(int subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    @Override
    public SdkSim invoke(SdkSimSubscription simInfo) {
        this.weplanAccountId = simInfo.getWeplanAccountId();
        this.relationLinePlanId = simInfo.getRelationLinePlanId();
        this.relationWeplanDevice = simInfo.getRelationWeplanDeviceId();
        this.creationTimestamp = simInfo.getCreationDate().getMillis();
        this.mcc = simInfo.getMcc();
        this.mnc = simInfo.getMnc();
        this.countryIso = simInfo.getCountryIso();
        this.carrierName = simInfo.getCarrierName();
        this.displayName = simInfo.getDisplayName();
        this.iccId = simInfo.getIccId();
        this.subscriptionId = simInfo.getSubscriptionId();
        this.networkCoverage = simInfo.getNetworkCoverage().getValue();
        this.cellCoverage = simInfo.getCellCoverage().getValue();
        return this;
    }

    /**
     * Column names used by the field annotations above; ID_WEPLAN_ACCOUNT, CREATION_TIMESTAMP and
     * both relation names repeat AccountInfo's column names.
     */
    public static final class Field {
        public static final String ID = "_id";
        public static final String ID_WEPLAN_ACCOUNT = "id_weplan_account";
        public static final String COUNTRY_ISO = "country_iso";
        public static final String CARRIER_NAME = "carrier_name";
        public static final String DISPLAY_NAME = "display_name";
        public static final String MCC = "mcc";
        public static final String MNC = "mnc";
        public static final String SUBSCRIPTION_ID = "subscription_id";
        public static final String CREATION_TIMESTAMP = "creation_timestamp";
        public static final String ID_RELATION_LINE_PLAN = "id_relation_line_plan";
        public static final String ID_RELATION_WEPLAN_DEVICE = "id_relation_weplan_device";
        public static final String NETWORK_COVERAGE = "network_coverage";
        public static final String CELL_COVERAGE = "cell_coverage";
        public static final String ICC_ID = "icc_id";
        public static final String SUBSCRIBER_ID = "subscriber_id";
        public static final Field INSTANCE = new Field();

        private Field() {}
    }
}
