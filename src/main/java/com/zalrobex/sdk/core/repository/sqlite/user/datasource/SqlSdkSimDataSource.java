/*
 * Persists SIM subscription rows in the user database. create merges a SimInfo and the account's
 * ChangeData into a SimParsed view, copies that into a new SdkSim entity and saves it. The update
 * methods change a loaded SdkSim and save it again. Reads return every stored row, and a failed
 * query yields an empty list instead of an exception.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.datasource;

import android.content.Context;

import com.zalrobex.sdk.core.repository.sqlite.user.UserOrmLiteBasicDataSource;
import com.zalrobex.sdk.core.repository.sqlite.user.model.SdkSim;
import com.zalrobex.utils.date.WeplanDate;
import com.zalrobex.utils.logger.Logger;
import com.zalrobex.weplansdk.ChangeData;
import com.zalrobex.weplansdk.CoverageType;
import com.zalrobex.weplansdk.SdkSimDataSource;
import com.zalrobex.weplansdk.SdkSimSubscription;
import com.zalrobex.weplansdk.SimInfo;
import com.zalrobex.weplansdk.SimSubscriptionStatus;
import com.zalrobex.weplansdk.SubscriptionCoverage;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SqlSdkSimDataSource extends UserOrmLiteBasicDataSource<SdkSim> implements SdkSimDataSource<SdkSim> {

    public SqlSdkSimDataSource(Context context) {
        super(context, SdkSim.class);
    }

    @Override
    public void create(@NotNull SimInfo sim, @NotNull ChangeData account) {
        // SdkSim.invoke copies every field from the SimParsed view into the fresh entity and
        // returns it, so the row saved here always starts with unknown network and cell coverage.
        saveRaw(new SdkSim().invoke(new SimParsed(sim, account)));
    }

    @Override
    public List<SdkSim> getSimSubscriptionList() {
        List<SdkSim> entityList;
        try {
            // No filter is applied, so every SIM row is returned; any exception is logged and
            // replaced with an empty list, so callers never see a failure.
            entityList = getDao().queryBuilder().query();
        } catch (Exception e) {
            entityList = CollectionsKt.emptyList();
            Logger.Log.error(e, "Error getting SdkSim list");
        }
        return entityList;
    }

    @Override
    public void updateSubscriptionCoverage(@NotNull SdkSim subscription, @NotNull SubscriptionCoverage coverageInfo) {
        Logger.Log.info("Subscription Coverage is being updated");
        // The entity must be changed before saveRaw runs, otherwise the stored row keeps the old
        // coverage values.
        subscription.updateSubscriptionCoverageInfo(coverageInfo);
        saveRaw(subscription);
    }

    @Override
    public void updateSubscriptionId(@NotNull SdkSim subscription, int subscriptionId) {
        Logger.Log.info("SdkSimSubscription is being updated");
        // Same change-then-save order as the coverage update; only the subscription id column
        // changes.
        subscription.updateSubscriptionId(subscriptionId);
        saveRaw(subscription);
    }

    /**
     * Read-only adapter that presents one SIM and one account as a single SdkSimSubscription.
     * Account-related getters delegate to the ChangeData, SIM getters delegate to the SimInfo, and
     * both coverage getters return a fixed value. It holds no state of its own beyond the two
     * references.
     */
    public static final class SimParsed implements SimSubscriptionStatus, ChangeData, SdkSimSubscription {

        private final SimInfo sim;
        private final ChangeData account;

        public SimParsed(SimInfo sim, ChangeData account) {
            this.sim = sim;
            this.account = account;
        }

        @NotNull
        @Override
        public WeplanDate getCreationDate() {
            return account.getCreationDate();
        }

        @Override
        public int getWeplanAccountId() {
            return account.getWeplanAccountId();
        }

        @Override
        public int getRelationLinePlanId() {
            return account.getRelationLinePlanId();
        }

        @Override
        public int getRelationWeplanDeviceId() {
            return account.getRelationWeplanDeviceId();
        }

        @Override
        public boolean isOptIn() {
            return account.isOptIn();
        }

        @Override
        public boolean isValid() {
            return account.isValid();
        }

        @Override
        public boolean isValidOptIn() {
            return account.isValidOptIn();
        }

        @NotNull
        @Override
        public CoverageType getCellCoverage() {
            // Coverage is not known when the SIM is first recorded; updateSubscriptionCoverage
            // sets real values later.
            return CoverageType.COVERAGE_UNKNOWN;
        }

        @Override
        public String getCarrierName() {
            return sim.getCarrierName();
        }

        @Override
        public String getCountryIso() {
            return sim.getCountryIso();
        }

        @Override
        public String getDisplayName() {
            return sim.getDisplayName();
        }

        @Override
        public String getIccId() {
            return sim.getIccId();
        }

        @Override
        public int getMcc() {
            return sim.getMcc();
        }

        @Override
        public int getMnc() {
            return sim.getMnc();
        }

        @NotNull
        @Override
        public CoverageType getNetworkCoverage() {
            return CoverageType.COVERAGE_UNKNOWN;
        }

        @Override
        public String getSimId() {
            return sim.getSimId();
        }

        @Override
        public int getSubscriptionId() {
            return sim.getSubscriptionId();
        }
    }
}
