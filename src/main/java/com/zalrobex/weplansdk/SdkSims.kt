package com.zalrobex.weplansdk

import android.content.Context
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import com.zalrobex.utils.date.WeplanDate

/** How far a SIM's network and its cell reach. */
interface SubscriptionCoverage {
    val networkCoverage: CoverageType
    val cellCoverage: CoverageType
}

/** A SIM of the device as the account knows it: its carrier and codes, its relation ids and its coverage. */
interface SdkSimSubscription : ChangeData, SubscriptionCoverage {
    val mcc: Int
    val mnc: Int
    val countryIso: String
    val carrierName: String
    val displayName: String
    val iccId: String
    val subscriptionId: Int

    /** The SIM's ICC id where it is known, else its operator code and subscription. */
    val simId: String
        get() = iccId.ifEmpty { "$mcc$mnc-$subscriptionId" }

    override fun isValid(): Boolean = ChangeData.ChangeDataDefaults.isValid(this)

    override fun isValidOptIn(): Boolean = ChangeData.ChangeDataDefaults.isValidOptIn(this)
}

/** A SIM subscription with its account's relation and its coverage. */
interface SimSubscriptionStatus : SdkSimSubscription

/** Keeps the device's SIMs that the server relates to the account. */
interface SdkSimDataSource<ENTITY> {
    fun create(sim: SimInfo, account: ChangeData)

    fun getSimSubscriptionList(): List<ENTITY>

    fun updateSubscriptionCoverage(subscription: ENTITY, coverageInfo: SubscriptionCoverage)

    fun updateSubscriptionId(subscription: ENTITY, subscriptionId: Int)
}

/** The device's SIM in a slot of the server's answer, read from the platform; without the phone-state permission only the slot is known. */
internal class DeviceSim(context: Context, private val slot: SimInfo) : SimInfo {
    private val info: SubscriptionInfo? = try {
        context.getSystemService(SubscriptionManager::class.java)?.getActiveSubscriptionInfoForSimSlotIndex(slot.getSlotIndex())
    } catch (e: SecurityException) {
        null
    }

    override fun getSlotIndex() = slot.getSlotIndex()
    override fun getRelationLinePlanId() = slot.getRelationLinePlanId()
    override fun getRelationWeplanDeviceId() = slot.getRelationWeplanDeviceId()
    override fun getCarrierName() = info?.carrierName?.toString() ?: slot.getCarrierName()
    override fun getCountryIso(): String = info?.countryIso ?: slot.getCountryIso()
    override fun getDisplayName() = info?.displayName?.toString() ?: slot.getDisplayName()
    override fun getIccId(): String = info?.iccId ?: slot.getIccId()
    override fun getMcc() = info?.mccString?.toIntOrNull() ?: slot.getMcc()
    override fun getMnc() = info?.mncString?.toIntOrNull() ?: slot.getMnc()
    override fun getSimId() = getIccId()
    override fun getSubscriptionId() = info?.subscriptionId ?: slot.getSubscriptionId()
}

/** The account's relation to one slot of the server's answer. */
internal class SimRelation(account: SdkAccount, private val slot: SdkSubscription) : ChangeData {
    override val creationDate: WeplanDate = account.creationDate
    override val weplanAccountId = account.weplanAccountId
    override val isOptIn = account.isOptIn
    override fun getRelationLinePlanId() = slot.getRelationLinePlanId()
    override fun getRelationWeplanDeviceId() = slot.getRelationWeplanDeviceId()
    override fun isValid() = ChangeData.ChangeDataDefaults.isValid(this)
    override fun isValidOptIn() = ChangeData.ChangeDataDefaults.isValidOptIn(this)
}
