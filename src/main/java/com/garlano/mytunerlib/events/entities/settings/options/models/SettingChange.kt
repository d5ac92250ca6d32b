package com.garlano.mytunerlib.events.entities.settings.options.models

import com.garlano.mytunerlib.model.StoredEvent

/** A setting that changed from [previousValue] to [value], recorded at [recordedAt] and uploaded as a SettingChangePayload. */
class SettingChange(
    val id: Long, val type: String, val value: String?, val previousValue: String?, val code: Int?, val time: Long,
    val endTime: Long?, val confirmed: Boolean?, val note: String?, val recordedAt: Long
) : StoredEvent {
    override fun id() = id
}
