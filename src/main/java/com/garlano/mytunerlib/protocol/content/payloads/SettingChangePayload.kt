package com.garlano.mytunerlib.protocol.content.payloads

import com.garlano.mytunerlib.exchange.http.EventPayload

/** An events.entities.settings.options.models.SettingChange as it is uploaded; [settingType] is its own type. */
class SettingChangePayload(
    type: String, val value: String?, val previousValue: String?, val code: Int?, val time: Long, val endTime: Long?,
    val confirmed: Boolean?, val note: String?, val settingType: String, val countryCode: Int?
) : EventPayload(type)
