/*
 * Maps the account_info table: login credentials, creation time in milliseconds, the linked
 * account, line plan and device ids, and an opt-in flag. The two invoke overloads fill credentials
 * and creation time for a new row. updateCredentials, updateAccountInfo and updateExtra each
 * overwrite a different subset of fields on an existing row. Validity checks are delegated to the
 * interface defaults.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.model;

import com.zalrobex.utils.date.WeplanDate;
import com.zalrobex.weplansdk.AccountCredentials;
import com.zalrobex.weplansdk.AccountRelationInfo;
import com.zalrobex.weplansdk.AccountStatus;
import com.zalrobex.weplansdk.ChangeData;
import com.zalrobex.weplansdk.SdkAccount;
import com.zalrobex.weplansdk.SdkSubscription;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

@DatabaseTable(tableName = "account_info")
public final class AccountInfo implements AccountCredentials, ChangeData, AccountStatus, SdkAccount,
        Function3<String, String, WeplanDate, AccountInfo>,
        Function1<WeplanDate, AccountInfo> {

    /**
     * Generated on insert; setId lets a caller assign it explicitly, which allowGeneratedIdInsert
     * permits.
     */
    @DatabaseField(columnName = Field.ID, generatedId = true,
            allowGeneratedIdInsert = true)
    private int id;

    @DatabaseField(columnName = Field.USERNAME)
    private String username;

    @DatabaseField(columnName = Field.PASSWORD)
    private String password;

    @DatabaseField(columnName = Field.CREATION_TIMESTAMP)
    private long creationTimestamp;

    @DatabaseField(columnName = Field.ID_WEPLAN_ACCOUNT)
    private int weplanAccountId;

    @DatabaseField(columnName = Field.ID_RELATION_LINE_PLAN)
    private int relationLinePlanId;

    @DatabaseField(columnName = Field.ID_RELATION_WEPLAN_DEVICE)
    private int relationWeplanDevice;

    /**
     * Starts as true, so a new account counts as opted in until updateAccountInfo or updateExtra
     * sets it.
     */
    @DatabaseField(columnName = Field.OPT_IN)
    private boolean optIn = true;

    public AccountInfo() {

    }

    @Override
    public String getUsername() {
        return this.username;
    }

    @Override
    public String getPassword() {
        return this.password;
    }

    @NotNull
    @Override
    public WeplanDate getCreationDate() {
        return new WeplanDate(creationTimestamp, null, 2, null);
    }

    @Override
    public AccountInfo invoke(String username, String password,
                              WeplanDate creationDate) {
        this.username = username;
        this.password = password;
        this.creationTimestamp = creationDate.getMillis();

        return this;
    }

    @Override
    public AccountInfo invoke(WeplanDate weplanDate) {
        this.creationTimestamp = weplanDate.getMillis();
        return this;
    }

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

    @Override
    public boolean hasValidWeplanAccount() {
        return AccountStatus.DefaultImpls.hasValidWeplanAccount(this);
    }

    @Override
    public boolean isOptIn() {
        return this.optIn;
    }

    @Override
    public boolean isValid() {
        return ChangeData.ChangeDataDefaults.isValid(this);
    }

    @Override
    public boolean isValidOptIn() {
        return ChangeData.ChangeDataDefaults.isValidOptIn(this);
    }

    /** The line plan and device the server related to the account, when it did. */
    @Override
    public java.util.List<SdkSubscription> getActiveSdkSubscriptionList() {
        if (relationLinePlanId <= 0) {
            return java.util.Collections.emptyList();
        }
        return java.util.Collections.singletonList(new SdkSubscription() {
            @Override
            public int getRelationLinePlanId() {
                return relationLinePlanId;
            }

            @Override
            public int getRelationWeplanDeviceId() {
                return relationWeplanDevice;
            }
        });
    }

    public void setId(int accountId) {
        this.id = accountId;
    }

    public int getId() {
        return id;
    }

    /**
     * Replaces username and password only; the id, creation time and relation fields stay as they
     * were.
     */
    public void updateCredentials(@NotNull AccountCredentials credentials) {
        this.username = credentials.getUsername();
        this.password = credentials.getPassword();
    }

    public void updateAccountInfo(@NotNull AccountRelationInfo relationInfo) {
        this.optIn = relationInfo.isOptIn();
        this.weplanAccountId = relationInfo.getWeplanAccountId();
        // Only the first active subscription supplies the line plan and device ids. With an empty
        // list both keep their previous values: an account holding line plan 7 stays at 7, while
        // optIn and the account id are still overwritten.
        SdkSubscription activeSdkSimSubscription = CollectionsKt.firstOrNull(relationInfo.getActiveSdkSubscriptionList());
        if (activeSdkSimSubscription != null) {
            this.relationLinePlanId = activeSdkSimSubscription.getRelationLinePlanId();
            this.relationWeplanDevice = activeSdkSimSubscription.getRelationWeplanDeviceId();
        }
    }

    /**
     * Unlike updateAccountInfo, copies all four relation fields unconditionally, so zero or false
     * values from the source overwrite stored ones.
     */
    public void updateExtra(@NotNull ChangeData relationInfo) {
        this.weplanAccountId = relationInfo.getWeplanAccountId();
        this.relationLinePlanId = relationInfo.getRelationLinePlanId();
        this.relationWeplanDevice = relationInfo.getRelationWeplanDeviceId();
        this.optIn = relationInfo.isOptIn();
    }

    /**
     * Column names used by the field annotations; changing a value here changes the table's column
     * name with it.
     */
    public static final class Field {
        public static final String ID = "_id";
        public static final String USERNAME = "username";
        public static final String PASSWORD = "password";
        public static final String CREATION_TIMESTAMP = "creation_timestamp";
        public static final String ID_RELATION_LINE_PLAN = "id_relation_line_plan";
        public static final String ID_RELATION_WEPLAN_DEVICE = "id_relation_weplan_device";
        public static final String ID_WEPLAN_ACCOUNT = "id_weplan_account";
        public static final String OPT_IN = "opt_in";
        public static final Field INSTANCE = new Field();

        private Field() {}
    }
}
