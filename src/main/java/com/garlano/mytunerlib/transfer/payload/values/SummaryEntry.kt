package com.garlano.mytunerlib.transfer.payload.values

/** One group of the countries rows as it is uploaded (model.EventSummary with the install and the device). */
class SummaryEntry(
    val title: String?, val subtitle: String?, val imageUrl: String?, val rank: Int, val day: String?, val count: Int,
    val firstTime: Long, val lastTime: Long, val preferences: String?, val isFavorite: Boolean, val isHidden: Boolean,
    val installId: String?, val errorMessage: String?, val sourceName: String?, val rating: String?,
    val calendarId: String?, val manufacturer: String, val model: String
)
