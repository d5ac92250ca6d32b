package com.garlano.mytunerlib.cellinfo

import android.os.Build
import android.telephony.CellIdentityCdma
import android.telephony.CellIdentityGsm
import android.telephony.CellIdentityLte
import android.telephony.CellIdentityNr
import android.telephony.CellIdentityTdscdma
import android.telephony.CellIdentityWcdma
import android.telephony.CellInfo
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoTdscdma
import android.telephony.CellInfoWcdma
import com.garlano.mytunerlib.model2.CodedMode
import com.garlano.mytunerlib.network2.GsmMncLookup
import com.garlano.mytunerlib.network2.GsmMncValueOf
import com.garlano.mytunerlib.network2.LteMncLookup
import com.garlano.mytunerlib.network2.LteMncValueOf
import com.garlano.mytunerlib.network2.NrMncLookup
import com.garlano.mytunerlib.network2.RadioEntity
import com.garlano.mytunerlib.network2.TdscdmaMncLookup
import com.garlano.mytunerlib.network2.WcdmaMncLookup
import com.garlano.mytunerlib.network2.WcdmaMncValueOf

/** Maps the platform's cell infos to the SDK's cell records ([RadioEntity]), one per cell of a known kind. */
object CellInfoMapper {

    fun <T, R> invokeIfSdkAtLeast28(value: T, block: (T) -> R): R? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) block(value) else null

    fun <T, R> invokeIfSdkAtLeast29(value: T, block: (T) -> R): R? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) block(value) else null

    fun toRadioEntities(cells: List<CellInfo>?, mode: CodedMode): List<RadioEntity> {
        val now = System.currentTimeMillis()
        return cells.orEmpty().mapNotNull { cell -> toRadioEntity(cell, mode, now) }
    }

    @Suppress("DEPRECATION")
    private fun toRadioEntity(cell: CellInfo, mode: CodedMode, now: Long): RadioEntity? {
        val fields: List<Pair<String, Any?>> = when (cell) {
            is CellInfoLte -> cell.cellIdentity.let { id: CellIdentityLte ->
                listOf("lte" to null, "mcc" to id.mcc, "mnc" to (LteMncLookup(id)(id) ?: LteMncValueOf(id)),
                    "ci" to id.ci, "tac" to id.tac, "pci" to id.pci, "dbm" to cell.cellSignalStrength.dbm)
            }
            is CellInfoGsm -> cell.cellIdentity.let { id: CellIdentityGsm ->
                listOf("gsm" to null, "mcc" to id.mcc, "mnc" to (GsmMncLookup(id)(id) ?: GsmMncValueOf(id)),
                    "cid" to id.cid, "lac" to id.lac, "dbm" to cell.cellSignalStrength.dbm)
            }
            is CellInfoWcdma -> cell.cellIdentity.let { id: CellIdentityWcdma ->
                listOf("wcdma" to null, "mcc" to id.mcc, "mnc" to (WcdmaMncLookup(id)(id) ?: WcdmaMncValueOf(id)),
                    "cid" to id.cid, "lac" to id.lac, "psc" to id.psc, "dbm" to cell.cellSignalStrength.dbm)
            }
            is CellInfoCdma -> cell.cellIdentity.let { id: CellIdentityCdma ->
                listOf("cdma" to null, "sid" to id.systemId, "nid" to id.networkId, "bid" to id.basestationId,
                    "dbm" to cell.cellSignalStrength.dbm)
            }
            else -> newerCell(cell) ?: return null
        }
        val identity = fields.drop(1).joinToString(";") { (key, value) -> "$key=${value ?: ""}" } +
            ";registered=${cell.isRegistered}"
        return RadioEntity(now, fields.first().first, identity, mode)
    }

    private fun newerCell(cell: CellInfo): List<Pair<String, Any?>>? = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cell is CellInfoNr ->
            (cell.cellIdentity as CellIdentityNr).let { id ->
                listOf("nr" to null, "mcc" to id.mccString, "mnc" to NrMncLookup(id)(id), "nci" to id.nci,
                    "tac" to id.tac, "dbm" to cell.cellSignalStrength.dbm)
            }
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cell is CellInfoTdscdma ->
            cell.cellIdentity.let { id: CellIdentityTdscdma ->
                listOf("tdscdma" to null, "mcc" to id.mccString, "mnc" to TdscdmaMncLookup(id)(id), "cid" to id.cid,
                    "lac" to id.lac, "dbm" to cell.cellSignalStrength.dbm)
            }
        else -> null
    }
}
