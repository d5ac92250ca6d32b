package com.garlano.mytunerlib.base

import com.garlano.mytunerlib.dns.AbstractKeyedRecord

/** A settings item of a radio list detail, as RadioListJsonSerializer writes it. */
class SettingsItem(
    @Transient override val token: String,
    val divider: String?,
    val clicked: Boolean,
    val device: String?,
    val dismiss: Boolean,
    val edit: Boolean,
    val enabled: Boolean,
    val format: String?,
    val history: String?,
    val image: String?,
    val background: String?,
    val display: String?,
    val frequency: Int,
    val selected: Boolean,
    val rewind: Boolean,
    val genres: String?,
    val previous: String?,
    val starting: Long,
    val info: String?,
    val setup: String?,
    val appSongEvents: Int?
) : AbstractKeyedRecord()
