package com.zalrobex.weplansdk

/** A GSM cell's signal: value B is its dBm, value A its ASU level. */
interface GsmSignalStrength : CellSignalStrength {
    fun getSignalStrength(): Int
    fun bitErrorRate(): Int
    fun timingAdvance(): Int
    fun getOptionalValueA(): Int
    fun getOptionalValueB(): Int

    override fun getDbm(): Int = getOptionalValueB()
    override fun getAsuLevel(): Int = getOptionalValueA()
    fun getRssi(): Int = getOptionalValueB()
    override fun getType(): CellType = CellType.GSM
    fun getSignalClass(): Class<*> = GsmSignalStrength::class.java
    override fun toJsonString(): String = CellJson.toJson(this, GsmSignalStrength::class.java)
}

/** A CDMA cell's signal, with its EV-DO part. */
interface CdmaCellSignalStrength : CellSignalStrength {
    fun getCdmaDbm(): Int
    fun getCdmaEcio(): Int
    fun getCdmaLevel(): Int
    fun getEvdoDbm(): Int
    fun getEvdoEcio(): Int
    fun getEvdoLevel(): Int
    fun getEvdoSnr(): Int

    fun getSignalStrengthClass(): Class<*> = CdmaCellSignalStrength::class.java
    override fun getType(): CellType = CellType.CDMA
    override fun toJsonString(): String = CellJson.toJson(this, CdmaCellSignalStrength::class.java)
}

/** A WCDMA cell's signal: getCid() holds its dBm, the primary value its ASU level. */
interface WcdmaCellSignalStrength : CellSignalStrength {
    fun getCid(): Int
    fun getPrimaryValue(): Int
    fun getBitErrorRate(): Int
    fun getRssi(): Int
    fun getRscp(): Int
    fun getEcno(): Int

    override fun getDbm(): Int = getCid()
    override fun getAsuLevel(): Int = getPrimaryValue()
    override fun getType(): CellType = CellType.WCDMA
    override fun toJsonString(): String = CellJson.toJson(this, WcdmaCellSignalStrength::class.java)
}

/** An LTE cell's signal: ber() is kept under the ASU level's key. */
interface CellSignalStrength2 : CellSignalStrength {
    fun dbm(): Int
    fun ber(): Int
    fun getSignalStrength(): Int
    fun rsrp(): Int
    fun rsrq(): Int
    fun rssnr(): Int
    fun cqi(): Int
    fun timingAdvance(): Int
    fun getRssi(): Int

    override fun getDbm(): Int = dbm()
    override fun getAsuLevel(): Int = ber()
    override fun getType(): CellType = CellType.LTE
    override fun toJsonString(): String = CellJson.toJson(this, CellSignalStrength2::class.java)
}

/** A 5G NR cell's signal: keyedMax() is its dBm, keyedDefault99() its ASU level. */
interface CellNrSignalStrength : CellSignalStrength {
    fun csiRsrp(): Int
    fun csiRsrq(): Int
    fun csiSinr(): Int
    fun ssRsrp(): Int
    fun ssRsrq(): Int
    fun ssSinr(): Int
    fun keyedMax(): Int
    fun keyedDefault99(): Int

    override fun getDbm(): Int = keyedMax()
    override fun getAsuLevel(): Int = keyedDefault99()
    override fun getType(): CellType = CellType.NR
    override fun toJsonString(): String = CellJson.toJson(this, CellNrSignalStrength::class.java)
}
