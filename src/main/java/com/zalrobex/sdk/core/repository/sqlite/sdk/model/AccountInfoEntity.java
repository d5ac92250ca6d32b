/*
 * Maps an account to the account_info table, combining login credentials, a creation time, several
 * ids and an opt-in flag. Instances are filled step by step. Invoke, given a username, password
 * and date or only a date, sets the base values and returns the same instance for chaining. update
 * replaces the credentials, and the two updateExtra overloads copy the ids and opt-in flag from
 * either an AccountExtra or an AccountInfo.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model;

import com.zalrobex.utils.date.WeplanDate;
import com.zalrobex.weplansdk.AccountCredentials;
import com.zalrobex.weplansdk.AccountExtra;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * clase para guardar attributos en db
 */
@DatabaseTable(tableName = "account_info")
public final class AccountInfoEntity implements AccountCredentials, AccountExtra, Function3<String, String, WeplanDate, AccountInfoEntity>, Function1<WeplanDate, AccountInfoEntity> {

    /**
     * Column names referenced by the annotations below; changing one changes the stored schema.
     */
    public static final class Field {
        public static final Field INSTANCE = new Field();
        public static final String ID = "_id";
        public static final String USERNAME = "username";
        public static final String PASSWORD = "password";
        public static final String CREATION_TIMESTAMP = "creation_timestamp";
        public static final String ID_WEPLAN_ACCOUNT = "id_weplan_account";
        public static final String ID_RELATION_LINE_PLAN = "id_relation_line_plan";
        public static final String ID_RELATION_WEPLAN_DEVICE = "id_relation_weplan_device";
        public static final String OPT_IN = "opt_in";

        private Field() {
        }
    }

    /**
     * Generated on insert, but allowGeneratedIdInsert lets a row be written with an explicit id,
     * such as one set through setId.
     */
    @DatabaseField(columnName = Field.ID, allowGeneratedIdInsert = true, generatedId = true)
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
     * New entities start opted in until updateExtra copies a value from another source.
     */
    @DatabaseField(columnName = Field.OPT_IN)
    private boolean optIn = true;

    public int getId() {
        return id;
    }

    @Override
    public String getUsername() {
        return this.username;
    }

    @Override
    public String getPassword() {
        return this.password;
    }

    @Override
    public WeplanDate getCreationDate() {
        // Rebuilt from the stored milliseconds on each call, so every call returns a new date
        // object.
        return new WeplanDate(creationTimestamp, null, 2, null);
    }

    @Override
    public int getWeplanAccountId() {
        return weplanAccountId;
    }

    @Override
    public int getRelationLinePlanId() {
        return relationLinePlanId;
    }

    @Override
    public int getRelationWeplanDeviceId() {
        return relationWeplanDevice;
    }

    @Override
    public boolean isOptIn() {
        return optIn;
    }

    @Override
    public boolean isValid() {
        // Validity checks are delegated to the AccountExtra validator, which reads this object's
        // getters.
        return AccountExtra.Validator.checkValid(this);
    }

    @Override
    public boolean isValidOptIn() {
        return AccountExtra.Validator.checkValidOptIn(this);
    }

    public final void setId(int id) {
        this.id = id;
    }

    @Override
    public AccountInfoEntity invoke(String username, String password, WeplanDate weplanDate) {
        this.username = username;
        this.password = password;
        this.creationTimestamp = weplanDate.getMillis();
        return this;
    }

    /**
     * Replaces only the username and password; the ids, opt-in flag and creation time are kept.
     */
    public final void update(AccountCredentials newCredentials) {
        this.username = newCredentials.getUsername();
        this.password = newCredentials.getPassword();
    }

    public final void updateExtra(AccountExtra newExtradata) {
        // Copies all three ids and the opt-in flag, overwriting the default opt-in value of true.
        this.weplanAccountId = newExtradata.getWeplanAccountId();
        this.relationLinePlanId = newExtradata.getRelationLinePlanId();
        this.relationWeplanDevice = newExtradata.getRelationWeplanDeviceId();
        this.optIn = newExtradata.isOptIn();
    }

    /** The ids of an account read from an older version's table. */
    public final void updateExtra(com.zalrobex.weplansdk.AccountInfo oldAccount) {
        // Copies the same four fields as the overload above, taken from an AccountInfo instead of
        // an AccountExtra.
        this.weplanAccountId = oldAccount.getWeplanAccountId();
        this.relationLinePlanId = oldAccount.getRelationLinePlanId();
        this.relationWeplanDevice = oldAccount.getRelationWeplanDeviceId();
        this.optIn = oldAccount.isOptIn();
    }

    @Override
    public AccountInfoEntity invoke(WeplanDate weplanDate) {
        // Sets only the creation time, leaves the credentials untouched, and returns this for
        // chaining.
        this.creationTimestamp = weplanDate.getMillis();
        return this;
    }
}
