/*
 * Sets up the AdRegistration ad SDK and publishes the interstitial slot id for later ad loads.
 * init stops at once when the app key is empty. Otherwise it registers the SDK, declares AdMob as
 * the mediating network, and picks the Google CMP flavor only inside the consent region. It then
 * registers the banner slot groups and stores the interstitial id. Legacy consent is passed to
 * AdRegistration only after it has been initialized.
 */
package com.garlano.coreprovider.ads.networks.amazon

import android.app.Application

import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdSize
import com.garlano.coreprovider.consent.AdsConsent

object AmazonAdsInitializer {

    /**
     * Holds the value given to init, and only init can write it here. An empty app key makes init
     * return before this is assigned, so it keeps its previous value, which is empty on first use.
     */
    var SLOT_ID_INTERSTITIAL = ""
        private set

    // Banners
    const val SLOT_GROUP_BANNER = "Tordato_SlotGroup_Banners"
    const val SLOT_GROUP_BANNER_PREMIUM = "Tordato_SlotGroup_Banners_Premium"

    fun init(
        application: Application,
        consent: AdsConsent,
        appKey: String,
        slotIdBannerPremium: String,
        slotIdBanner: String,
        slotIdInters: String
    ) {
        // An empty key skips every later step: no SDK registration, no slot groups and no
        // interstitial id.
        if (appKey.isEmpty()) return
        AdRegistration.enableLogging(false)
        AdRegistration.enableTesting(false)
        AdRegistration.getInstance(appKey, application)
        AdRegistration.useGeoLocation(true)
        val dtbAdNetworkInfo =
            DTBAdNetworkInfo(DTBAdNetwork.ADMOB)
        AdRegistration.setAdNetworkInfo(dtbAdNetworkInfo)
        // Outside the consent region no CMP flavor is set here.
        if (consent.isUserInsideConsentRegion()) {
            AdRegistration.setCMPFlavor(AdRegistration.CMPFlavor.GOOGLE_CMP)
        }
        initBannerSlotGroups(slotIdBannerPremium, slotIdBanner)
        initInterstitialSlot(slotIdInters)
    }

    fun updateGdprConsent() {
    }

    @Suppress("DEPRECATION")
    fun updateLegacyConsent(
        consentDirectedForAllUsers: Boolean,
        consentDirectedNonPersonalizable: Boolean
    ) {
        // Nothing is sent unless the SDK is initialized and consentDirectedForAllUsers is true, so
        // otherwise the earlier status stays. A true consentDirectedNonPersonalizable maps to
        // EXPLICIT_YES and false maps to EXPLICIT_NO.
        if (AdRegistration.isInitialized() && consentDirectedForAllUsers) {
            AdRegistration.setConsentStatus(if (consentDirectedNonPersonalizable) AdRegistration.ConsentStatus.EXPLICIT_YES else AdRegistration.ConsentStatus.EXPLICIT_NO)
        }
    }

    /////////////////////////////////////////////////////////////////////////////////
    // INITIALIZE ADS UNITS IDS
    /////////////////////////////////////////////////////////////////////////////////
    private fun initBannerSlotGroups(
        slotPremiumBanner: String,
        slotKeyBanner: String
    ) {

        // 320x50 slot group
        if (slotPremiumBanner.isNotEmpty()) {
            // Each group gets a single 320x50 size. An empty slot id skips its group entirely, so
            // both, one or neither group may be registered.
            createSlotGroup(
                SLOT_GROUP_BANNER_PREMIUM, listOf(
                    SlotInfo(320, 50, slotPremiumBanner)
                )
            ).apply {
                AdRegistration.addSlotGroup(this)
            }
        }
        if (slotKeyBanner.isNotEmpty()) {
            createSlotGroup(
                SLOT_GROUP_BANNER, listOf(
                    SlotInfo(320, 50, slotKeyBanner)
                )
            ).apply {
                AdRegistration.addSlotGroup(this)
            }
        }
    }

    /**
     * Adds one DTBAdSize per entry in list order. An empty list yields a group with no sizes.
     */
    private fun createSlotGroup(groupName: String, slots: List<SlotInfo>): AdRegistration.SlotGroup {
        val group = AdRegistration.SlotGroup(groupName)
        for (slot in slots) {
            group.addSlot(DTBAdSize(slot.width, slot.height, slot.slotId))
        }
        return group
    }

    private fun initInterstitialSlot(slotInters: String) {
        SLOT_ID_INTERSTITIAL = slotInters
    }

    /**
     * One size of a slot group, given to DTBAdSize as width, height and slot id.
     */
    data class SlotInfo(
        val width: Int,
        val height: Int,
        val slotId: String
    )
}
