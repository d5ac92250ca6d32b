package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/** What the SDK's server answers to a registration or a login. */
interface SdkLogin {
    val auth: SdkAuth
    val sdkAccount: SdkAccount
    val sdkConfig: SdkConfig
    val sdkGlobalKpiSettings: KpiGlobalSettings
    val sdkCustomKpiSettings: KpiConfigSource
}

/** The credentials the server hands out: the API's JWT and, for streaming uploads, a cloud credential. */
interface SdkAuth {
    val amazonCredential: AmazonCredential?
    val apiCredential: ApiCredential?
}

interface ApiCredential {
    fun getJwtToken(): String
}

/** A streaming-upload credential with the stream of each KPI. */
interface AmazonCredential {
    val accessKeyId: String
    val keySecret: String
    val expireDate: WeplanDate

    fun needRefreshStream(): Boolean

    fun getStreamName(kpiEndpointType: KpiEndpointType): String

    fun getStreamRegion(kpiEndpointType: KpiEndpointType): String
}

/** The account the server keeps for this install, with its SIM subscriptions. */
interface SdkAccount : AccountCredentials, AccountRelationInfo, AccountStatus {
    val creationDate: WeplanDate

    /** The subscriptions known with the account; a stored account keeps none of its own. */
    override val activeSdkSubscriptionList: List<SdkSubscription> get() = emptyList()

    /** Registered on the server. */
    fun isValid(): Boolean = hasValidWeplanAccount()
}

/** The credentials an account logs in to the server's old API with. */
interface AccountCredentials {
    val username: String?
    val password: String?
}

/** What the server relates to an account: its id, the opt-in and the active subscriptions. */
interface AccountRelationInfo {
    val weplanAccountId: Int
    val isOptIn: Boolean
    val activeSdkSubscriptionList: List<SdkSubscription>
}

/** Whether the server has given the account an id. */
interface AccountStatus {
    val weplanAccountId: Int

    fun hasValidWeplanAccount(): Boolean = weplanAccountId > 0
}

/** An account as the server answered it, to be stored. */
typealias AccountData = SdkAccount

/** Keeps the account of this install. */
interface AccountRepository<T> {
    fun update(accountInfo: AccountData)

    fun get(): T?
}

/** An account's or a SIM's relation to the server, as it changed. */
interface ChangeData {
    val creationDate: WeplanDate
    val weplanAccountId: Int
    val isOptIn: Boolean

    fun getRelationLinePlanId(): Int

    fun getRelationWeplanDeviceId(): Int

    fun isValid(): Boolean

    fun isValidOptIn(): Boolean

    object ChangeDataDefaults {
        /** Related to an account on the server. */
        @JvmStatic
        fun isValid(data: ChangeData) = data.weplanAccountId > 0

        @JvmStatic
        fun isValidOptIn(data: ChangeData) = isValid(data) && data.isOptIn
    }
}

/** Encrypts values for storage and decrypts them back. */
interface Cryptor<DECRYPTED, ENCRYPTED> {
    fun encrypt(value: DECRYPTED?): ENCRYPTED

    fun decrypt(value: ENCRYPTED?): DECRYPTED
}

/** AES of the account's credentials in the user database, as Base64 text; a missing value stays empty. */
class DefaultCryptor : Cryptor<String, String> {
    private val key = javax.crypto.spec.SecretKeySpec(
        java.security.MessageDigest.getInstance("SHA-256").digest("com.zalrobex.weplansdk.account".toByteArray()), "AES")

    private fun cipher(mode: Int, iv: ByteArray) = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
        init(mode, key, javax.crypto.spec.IvParameterSpec(iv))
    }

    override fun encrypt(value: String?): String {
        if (value.isNullOrEmpty()) return ""
        val iv = ByteArray(16).also { java.security.SecureRandom().nextBytes(it) }
        val data = cipher(javax.crypto.Cipher.ENCRYPT_MODE, iv).doFinal(value.toByteArray())
        return android.util.Base64.encodeToString(iv + data, android.util.Base64.NO_WRAP)
    }

    override fun decrypt(value: String?): String {
        if (value.isNullOrEmpty()) return ""
        val bytes = android.util.Base64.decode(value, android.util.Base64.NO_WRAP)
        return String(cipher(javax.crypto.Cipher.DECRYPT_MODE, bytes.copyOfRange(0, 16)).doFinal(bytes, 16, bytes.size - 16))
    }
}

/** One SIM's line plan and device relation on the server. */
interface SdkSubscription {
    fun getRelationLinePlanId(): Int

    fun getRelationWeplanDeviceId(): Int
}

/** The SDK's settings as the server's config gives them. */
interface SdkConfig : SdkSettings

/** The token of the server's old API, with the refresh token that the migration trades for a JWT. */
interface LoginToken {
    fun getToken(): String?

    fun getRefreshToken(): String?

    fun getType(): String?

    fun getExpireTime(): WeplanDate

    fun hasExpired(): Boolean = getExpireTime().isBeforeNow()
}

/** The upload streams of the KPIs, as named in the server's endpoint list. */
enum class KpiEndpointType {
    Any, AppCellTraffic, AppCellTrafficV2, AppStats, AppStatsV2, AppUsage, AppUsageV2, Battery, BatteryV2, CellData,
    CellDataV2, GlobalThroughput, GlobalThroughputV2, Indoor, IndoorV2, LocationCell, LocationCellV2, LocationGroup,
    LocationGroupV2, MobilityInterval, NetworkDevices, NetworkDevicesV2, PhoneCall, PhoneCallV2, Ping, PingV2, ScanWifi,
    ScanWifiV2, SensorListWindow, SpeedTestV2, Video, VideoV2, WebV2
}

/** Keeps the SDK's config as the server gave it. */
interface SdkConfigDataSource<ENTITY> {
    fun create(value: SdkConfig): ENTITY

    fun get(): ENTITY?

    fun save(mobileConfig: SdkConfig)
}
