package com.garlano.mytunerlib.model

/** One group of the SDK's countries rows of a day (UserDataSyncer.syncCountries): its row ids and their common values. */
class EventSummary(
    val id: Long, val ids: List<Long>, val title: String?, val subtitle: String?, val imageUrl: String?, val rank: Int,
    val day: String?, val count: Int, val firstTime: Long, val lastTime: Long, val preferences: String?,
    val isFavorite: Boolean, val isHidden: Boolean, val sourceName: String?, val errorMessage: String?,
    val calendarId: String?, val rating: String?, val note: String?
) : StoredEvent {
    override fun id() = id
}
