package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.permissions.model.SdkPermission
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.weplansdk.AppInfo.InstallType
import com.zalrobex.weplansdk.StatsProvider.StatsPeriod
import com.zalrobex.weplansdk.UsageRecord.ConsumptionConnectionInfo
import com.zalrobex.weplansdk.UsageRecord.ConsumptionConnectionInfo.ConnectionType
import com.zalrobex.weplansdk.UsageRecord.ConsumptionConnectionInfo.ConsumptionDetail
import com.zalrobex.weplansdk.UsageRecord.PeriodType
import com.zalrobex.weplansdk.UsageRecord.UsageCategory
import com.zalrobex.weplansdk.UsageRecord.UsageDetail
import java.util.concurrent.TimeUnit

class LocalUsageRepository(
    private val context: Context,
    private val sdkAccountProvider: SdkAccountProvider,
    private val connectionRepository: DataRepository<ConnectionData>,
    private val usageDataSource: UsageDataSource,
    private val statsProvider: StatsProvider,
    private val usageStorage: UsageStorage
) : SyncableRepository<DataEvent, UsageRecord>, SyncListener {

    private var syncPolicy: SyncPolicy = createSyncPolicy()
    private var filterPolicy: FilterPolicy = createFilterPolicy()

    private fun List<UsageRecord>.usageLatestDate(periodType: PeriodType): WeplanDate? {
        return this
            .filter {
                it.type == UsageCategory.Usage && it.periodType == periodType
            }
            .map { it.dateStart }
            .maxByOrNull { it.millis }
    }

    private fun List<UsageRecord>.latestConsumptionDate(): WeplanDate? {
        return this
            .filter {
                it.type == UsageCategory.MobileConsumption
                    || it.type == UsageCategory.WifiConsumption
            }
            .map { it.dateStart }
            .maxByOrNull { it.millis }
    }

    private fun UsageData.toUsageEvent(
        subscriptionId: Int,
        periodType: PeriodType,
        simStatus: SimConnectionStatus
    ): UsageRecord {
        return UsageEvent(
            this,
            subscriptionId,
            periodType,
            simStatus
        )
    }

    private fun ConsumptionData.toConsumptionEvent(
        subscriptionId: Int,
        type: UsageCategory,
        periodType: PeriodType,
        simStatus: SimConnectionStatus
    ): UsageRecord {
        return ConsumptionEvent(
            this,
            subscriptionId,
            type,
            periodType,
            simStatus
        )
    }

    private fun StatsPeriod.toPeriodType(): PeriodType {
        return when (this) {
            StatsPeriod.Daily -> PeriodType.Daily
            StatsPeriod.Weekly -> PeriodType.Weekly
            StatsPeriod.Monthly -> PeriodType.Monthly
        }
    }

    private fun getPeriodDates(period: StatsPeriod): List<WeplanDate> {
        return when (period) {
            StatsPeriod.Daily -> usageStorage.getDailyDates()
            StatsPeriod.Weekly -> usageStorage.getWeeklyDates()
            StatsPeriod.Monthly -> usageStorage.getMonthlyDates()
        }
    }

    private fun addDailyConsumption(list: MutableList<UsageRecord>,
                                    subscriptionId: Int,
                                    simStatus: SimConnectionStatus
    ): List<UsageRecord> {
        var collectionPoints = 0

        usageStorage.getDates()
            .sortedBy { it.millis }
            .forEach { startDate ->

                val date = startDate.withTimeAtStartOfDay()
                if(collectionPoints < syncPolicy.collectionLimit) {
                    val mobileConsumptionList =
                        if(getSettings().shouldGetFineGrainData()){
                            usageDataSource.getFineMobileConsumption(date).list
                        } else {
                            usageDataSource.getMobileConsumption(date).list
                        }

                    val wifiConsumptionList =
                        if(getSettings().shouldGetFineGrainData()){
                            usageDataSource.getFineWifiConsumption(date).list
                        } else {
                            usageDataSource.getWifiConsumption(date).list
                        }

                    val consumption = mutableListOf<UsageRecord>()
                    consumption.addAll(
                        mobileConsumptionList.map { it.toConsumptionEvent(
                            subscriptionId,
                            UsageCategory.MobileConsumption,
                            PeriodType.Daily,
                            simStatus
                        ) }
                    )

                    consumption.addAll(
                        wifiConsumptionList.map { it.toConsumptionEvent(
                            subscriptionId,
                            UsageCategory.WifiConsumption,
                            PeriodType.Daily,
                            simStatus
                        ) }
                    )

                    if (list.isNotEmpty() && list.size + consumption.size >= syncPolicy.itemLimit) {
                        return@forEach // skip this point because adding it would reach the item limit
                    }

                    if(consumption.isNotEmpty()) {
                        collectionPoints++
                    }
                    list.addAll(consumption)
                }
            }

        return list
    }

    private fun addPeriodUsage(list: MutableList<UsageRecord>,
                               subscriptionId: Int,
                               simStatus: SimConnectionStatus,
                               period: StatsPeriod
    ): List<UsageRecord> {
        val periodUsageMap = list.associateBy {
            it.dateStart.withTimeAtStartOfDay().millis
        }

        val periods = getPeriodDates(period).sortedBy { it.millis }
        val periodUsage = periodUsageMap.keys.size
        var collectionPoints = 0

        periods.forEach { date ->

            if(collectionPoints + periodUsage >= syncPolicy.collectionLimit) {
                return@forEach // silently stop iterating collection limit reached
            }

                val usageList = statsProvider.getUsage(
                    date.toUtcDate().withTimeAtStartOfDay(),
                    period
                ).list

                val record = usageList.map {
                    it.toUsageEvent(
                        subscriptionId,
                        period.toPeriodType(),
                        simStatus
                    )
                }

                if (list.isNotEmpty() && list.size + record.size >= syncPolicy.itemLimit) {
                    return@forEach // skip this point because adding it would reach the item limit
                }

                if(record.isNotEmpty()) {
                    collectionPoints++
                }
                list.addAll(record)
        }

        return list
    }


    private fun addDailyUsage(list: MutableList<UsageRecord>,
                         subscriptionId: Int,
                         simConnectionStatus: SimConnectionStatus
    ): List<UsageRecord> {
        return addPeriodUsage(list, subscriptionId, simConnectionStatus, StatsPeriod.Daily)
    }

    private fun addWeeklyUsage(list: MutableList<UsageRecord>,
                              subscriptionId: Int,
                              simConnectionStatus: SimConnectionStatus
    ): List<UsageRecord> {
        return addPeriodUsage(list, subscriptionId, simConnectionStatus, StatsPeriod.Weekly)
    }

    private fun addMonthlyUsage(list: MutableList<UsageRecord>,
                              subscriptionId: Int,
                              simConnectionStatus: SimConnectionStatus
    ): List<UsageRecord> {
        return addPeriodUsage(list, subscriptionId, simConnectionStatus, StatsPeriod.Monthly)
    }

    override fun getAllUsage(): List<UsageRecord> {
        val result = mutableListOf<UsageRecord>()
        val subscriptionId = sdkAccountProvider.getSdkAccount().subscription.subscriptionId
        val simConnectionStatus: SimConnectionStatus = connectionRepository.getLastData()?.value ?: SimConnectionStatus.Unknown

        this.addDailyConsumption(result, subscriptionId, simConnectionStatus)
        this.addDailyUsage(result, subscriptionId, simConnectionStatus)
        this.addWeeklyUsage(result, subscriptionId, simConnectionStatus)
        this.addMonthlyUsage(result, subscriptionId, simConnectionStatus)

        return result
    }

    override fun getUsageBetween(startTime: Long, endTime: Long): List<UsageRecord> {
        val result = mutableListOf<UsageRecord>()
        val subscriptionId = sdkAccountProvider.getSdkAccount().subscription.subscriptionId
        val simConnectionStatus: SimConnectionStatus = connectionRepository.getLastData()?.value ?: SimConnectionStatus.Unknown
        val start = WeplanDate(startTime)
        val end = WeplanDate(endTime)

        this.usageDataSource.getWifiConsumption(start, end).list.run {
            result.addAll(
                this.map { it.toConsumptionEvent(
                    subscriptionId,
                    UsageCategory.WifiConsumption,
                    PeriodType.Daily,
                    simConnectionStatus
                ) }
            )
        }

        this.usageDataSource.getMobileConsumption(start, end).list.run {
            result.addAll(
                this.map { it.toConsumptionEvent(
                    subscriptionId,
                    UsageCategory.MobileConsumption,
                    PeriodType.Daily,
                    simConnectionStatus
                ) }
            )
        }

        this.statsProvider.getUsage(start, StatsPeriod.Daily).list.run {
            result.addAll(
                this.map { it.toUsageEvent(
                    subscriptionId,
                    PeriodType.Daily,
                    simConnectionStatus
                ) }
            )
        }

        return result
    }

    override fun getFilterPolicy(): FilterPolicy {
        return filterPolicy
    }

    override fun setFilterPolicy(policy: FilterPolicy) {
        this.filterPolicy = policy
    }

    override fun onDataChanged(data: DataEvent, result: SaveResult) {
        // Do nothing
    }

    override fun updateSettings(settings: AppStatsSettings) {
        usageStorage.updateSettings(settings)
    }

    override fun getSettings(): AppStatsSettings {
        return usageStorage.getSettings()
    }

    override fun setSyncPolicy(policy: SyncPolicy) {
        syncPolicy = policy
    }

    override fun isDataOutdated(): Boolean {
        val today = WeplanDateUtils.now().toLocalDate().withTimeAtStartOfDay().plusDays(1)

        return usageStorage.getLastConsumptionDate().plusDays(2)
            .isBefore(today) ||
        usageStorage.getLastDailyUsageDate().plusDays(2)
            .isBefore(today) ||
        usageStorage.getLastWeeklyUsageDate().plusWeeks(2)
            .isBefore(today) ||
        usageStorage.getLastMonthlyUsageDate().plusMonths(2)
            .isBefore(today)
    }

    override fun deleteData(list: List<UsageRecord>) {
        val lastConsumption = list.latestConsumptionDate() ?: usageStorage.getLastConsumptionDate()
        val lastDaily = list.usageLatestDate(PeriodType.Daily) ?: usageStorage.getLastDailyUsageDate()
        val lastWeekly = list.usageLatestDate(PeriodType.Weekly) ?: usageStorage.getLastWeeklyUsageDate()
        val lastMonthly = list.usageLatestDate(PeriodType.Monthly) ?: usageStorage.getLastMonthlyUsageDate()

        usageStorage.deleteUsage(
            lastConsumption,
            lastDaily,
            lastWeekly,
            lastMonthly
        )
    }

    override fun createFilterPolicy(): FilterPolicy {
        return object : FilterPolicy {
            override fun isEnabled(): Boolean {
                return false
            }

            override fun getGranularityInMinutes(): Int {
                return 1440
            }

            override fun applyGeoReferenceFilter(): Boolean {
                return false
            }

        }
    }

    override fun createSyncPolicy(): SyncPolicy {
        return object : SyncPolicy {
            override val serializationMethod: SerializationMethod get() {
                return SerializationMethod.AsArrayEvents
            }

            override val timeNetwork: Long get() {
                return TimeUnit.DAYS.toMillis(1)
            }

            override val timeWifi: Long get() {
                return TimeUnit.HOURS.toMillis(1)
            }

            override val collectionLimit: Int get() {
                return 10
            }

            override val itemLimit: Int get() {
                return 1_000
            }
        }
    }

    override fun getSerializer(): SerializerProvider<DataEvent, UsageRecord> {
        return SerializerProvider.Serializers
    }

    override fun getSyncPolicy(): SyncPolicy {
        return syncPolicy
    }

    override fun getLastDate(): WeplanDate {
        return getLastUsageDate() ?: usageStorage.getDefaultDate()
    }

    override fun getLastUsageDate(): WeplanDate? {
        return if (PermissionChecker.isGranted(context, SdkPermission.USAGE_STATS)) {
            listOf(
                usageStorage.getLastConsumptionDate(),
                usageStorage.getLastDailyUsageDate(),
                usageStorage.getLastWeeklyUsageDate(),
                usageStorage.getLastMonthlyUsageDate()
            ).maxByOrNull {
                it.millis
            }
        } else null
    }


    class ConsumptionEvent(
        private val consumption: ConsumptionData,
        override val subscriptionId: Int,
        override val type: UsageCategory,
        override val periodType: PeriodType,
        override val simConnectionStatus: SimConnectionStatus
    ) : UsageRecord {

        override val endDate: WeplanDate
            get() = consumption.endDate

        override val uid: Int
            get() = consumption.appInfo.uid

        override val installType: InstallType
            get() = consumption.appInfo.installType

        override val appName: String
            get() = consumption.appInfo.appName

        override val appPackage: String
            get() = consumption.appInfo.packageName

        override val dateStart: WeplanDate
            get() = consumption.startDate

        override val date: WeplanDate
            get() = dateStart

        override val usageDetail: UsageDetail?
            get() = null

        override val connectionInfo: ConsumptionConnectionInfo
            get() = ConsumptionInfo(type, consumption)
    }

    class ConsumptionInfo(
        private val type: UsageCategory,
        private val consumption: ConsumptionData
    ) : ConsumptionConnectionInfo {

        override val isRoaming: Boolean?
            get() = consumption.isRoaming

        override val detail: ConsumptionDetail
            get() = consumption.detail

        override val isDefault: Boolean?
            get() = consumption.isDefault

        override val startTimeInMillis: Long
            get() = consumption.startTimeInMillis

        override val endTimeInMillis: Long
            get() = consumption.endTimeInMillis

        override val bytesIn: Long
            get() = consumption.bytesIn

        override val bytesOut: Long
            get() = consumption.bytesOut

        override val connection: ConnectionType
            get() = when (type) {
                UsageCategory.WifiConsumption -> ConnectionType.Wifi
                UsageCategory.MobileConsumption -> ConnectionType.Mobile
                UsageCategory.Unknown,
                UsageCategory.Usage -> ConnectionType.Unknown
            }
    }

    class UsageEvent(
        private val usageData: UsageData,
        override val subscriptionId: Int,
        override val periodType: PeriodType,
        override val simConnectionStatus: SimConnectionStatus
    ) : UsageRecord {

        override val endDate: WeplanDate
            get() = usageData.endDate

        override val uid: Int
            get() = usageData.appInfo.uid

        override val installType: InstallType
            get() = usageData.appInfo.installType

        override val appName: String
            get() = usageData.appInfo.appName

        override val appPackage: String
            get() = usageData.appInfo.packageName

        override val dateStart: WeplanDate
            get() = usageData.startDate

        override val type: UsageCategory
            get() = UsageCategory.Usage

        override val connectionInfo: ConsumptionConnectionInfo?
            get() = null

        override val usageDetail: UsageDetail
            get() = UsageDetailWrapper(usageData)

    }

    class UsageDetailWrapper(
        private val usageData: UsageData
    ) : UsageDetail {

        override val networkId: Int?
            get() = usageData.networkId

        override val date: WeplanDate
            get() = usageData.date

        override val bytesIn: Long?
            get() = usageData.bytesIn

        override val bytesOut: Long?
            get() = usageData.bytesOut

        override val durationInMillis: Long
            get() = usageData.durationInMillis

        override val endTime: WeplanDate
            get() = usageData.endTime
    }

}
