package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/** The cell identities the device saw, newest first. */
interface CellIdentityDataSource<ENTITY> {
    fun add(cellIdentity: CellIdentity3)
    fun getAll(): List<ENTITY>
    fun getLastDate(): WeplanDate
}
