package com.zalrobex.weplansdk

/** The SDK's and the account's side of an uploaded event (its "sdk" section). */
interface SdkSyncClientInfo {
    val sdkVersion: Int
    val sdkVersionName: String
    val clientId: String
    val appUserId: String?
    val tempId: String
    val tempIdTimestamp: Long
    val wAccount: Int
    val wAccountCreationTimestamp: Long
    val rlp: Int
    val rlpCreationTimestamp: Long
}

/** How the SDK runs: in the background only, or with a service of its own. */
enum class SdkWorkMode(val value: Int) {
    Background(0), Service(1)
}

/** The importance of the SDK's notification channel, as the platform's NotificationManager gives it. */
enum class ChannelImportance(val value: Int) {
    Unknown(-1000), None(0), Min(1), Low(2), Default(3), High(4)
}

/** When and how an event is uploaded (its "sync" section). */
interface SdkSyncSyncInfo {
    val timestamp: Long
    val timezone: String
    val syncSdkVersion: Int
    val syncSdkVersionName: String
    val isWifi: Boolean
    val isFirehose: Boolean
    val securityPatch: String
    val isSdkServiceAvailable: Boolean
    val sdkNotificationType: Int
    val isSdkLocationAllowAll: Boolean
    val sdkWorkMode: SdkWorkMode
    val channelImportance: ChannelImportance
}

/** The device an event comes from (its "deviceInfo" section). */
interface SdkSyncDeviceInfo {
    val osVersion: Int
    val isRooted: Boolean
    val deviceBrand: String
    val deviceManufacturer: String
    val deviceOsVersion: String
    val deviceScreenSize: String
    val deviceModel: String
    val deviceTac: String
    val deviceLanguageIso: String
}

/** The host app an event comes from (its "app" section). */
interface SdkSyncAppHostInfo {
    val appVersion: String
    val packageName: String
    val targetSdk: Int
    val grantedPermissions: List<String>
    val isDebug: Boolean
}

/** The SIM and network an event was taken on (its "network" section); nci is the network's country ISO. */
interface SdkSyncNetworkInfo {
    val nci: String
    val operator: String
    val operatorName: String
    val simCountryIso: String
    val simOperator: String
    val simOperatorName: String
    val mcc: Int
    val mnc: Int
    val networkCoverageAccess: Int
    val cellCoverageAccess: Int
    val preferredNetworkMode: PreferredNetworkMode
}
