package com.zalrobex.weplansdk

/** A GSM cell's identity. */
interface GsmCellIdentity : CellIdentity3 {
    fun getMcc(): Int
    fun getMnc(): Int
    fun getLac(): Int
    fun getCid(): Int
    fun getArfcn(): Int
    fun getBsic(): Int
    fun getOperatorNameShort(): String?
    fun getOperatorNameLong(): String?

    fun getIdentityClass(): Class<*> = GsmCellIdentity::class.java
    override fun getCellId(): Long = getCid().toLong()
    override fun getType(): CellType = CellType.GSM
    fun getPrimaryCode(): Int = getLac()
    fun getSecondaryCode(): Int = getCid()
    fun getIdentityText(): String = "${getMcc()}-${getMnc()}-${getLac()}-${getCid()}"
    fun isIdentityValid(): Boolean = getCid() != Int.MAX_VALUE
    override fun toJsonString(): String = CellJson.toJson(this, GsmCellIdentity::class.java)
}

/** A CDMA cell's identity. */
interface CdmaCellIdentity : CellIdentity3 {
    fun getBasestationId(): Int
    fun getLatitude(): Int
    fun getLongitude(): Int
    fun getNetworkId(): Int
    fun getSystemId(): Int
    fun getOperatorNameShort(): String?
    fun getOperatorNameLong(): String?

    fun getIdentityClass(): Class<*> = CdmaCellIdentity::class.java
    override fun getCellId(): Long = getBasestationId().toLong()
    override fun getType(): CellType = CellType.CDMA
    fun getPrimaryCode(): Int = getSystemId()
    fun getSecondaryCode(): Int = getNetworkId()
    fun getIdentityText(): String = "${getSystemId()}-${getNetworkId()}-${getBasestationId()}"
    fun isIdentityValid(): Boolean = getBasestationId() != Int.MAX_VALUE
    override fun toJsonString(): String = CellJson.toJson(this, CdmaCellIdentity::class.java)
}

/** A WCDMA (UMTS) cell's identity. */
interface CellIdentity : CellIdentity3 {
    fun getMcc(): Int
    fun getMnc(): Int
    fun getLac(): Int
    fun getCid(): Int
    fun getPsc(): Int
    fun getUarfcn(): Int
    fun getOperatorNameShort(): String?
    fun getOperatorNameLong(): String?

    override fun getClassType(): Class<*> = CellIdentity::class.java
    override fun getCellId(): Long = getCid().toLong()
    override fun getType(): CellType = CellType.WCDMA
    fun getOperatorName(): String = getOperatorNameLong() ?: getOperatorNameShort() ?: ""

    /** The platform's network type of the technology (TelephonyManager.NETWORK_TYPE_UMTS). */
    fun getRat(): Int = 3

    /** An identity carries no signal: the level is the platform's "none or unknown". */
    fun getSignalLevel(): Int = 0
    fun isRegistered(): Boolean = getCid() != Int.MAX_VALUE
    override fun toJsonString(): String = CellJson.toJson(this, CellIdentity::class.java)
}

/** An LTE cell's identity. */
interface CellIdentity2 : CellIdentity3 {
    fun getMcc(): Int
    fun getMnc(): Int
    fun getCi(): Int
    fun getPci(): Int
    fun getTac(): Int
    fun getEarfcn(): Int
    fun getBandwidth(): Int
    fun getBands(): List<Int>
    fun getOperatorNameShort(): String?
    fun getOperatorNameLong(): String?

    override fun getCellId(): Long = getCi().toLong()
    override fun getType(): CellType = CellType.LTE
    override fun toJsonString(): String = CellJson.toJson(this, CellIdentity2::class.java)
}

/** A 5G NR cell's identity. */
interface CellNrIdentity : CellIdentity3 {
    val mcc: Int
    val mnc: Int
    val nci: Long
    val nrArfcn: Int
    val pci: Int
    val tac: Int
    val bands: List<Int>
    val operatorNameShort: String?
    val operatorNameLong: String?

    override fun getCellId(): Long = nci
    override fun getType(): CellType = CellType.NR
    override fun toJsonString(): String = CellJson.toJson(this, CellNrIdentity::class.java)
}
