/*
 * Singleton search repository that normalises the query, reads the country code, app codename and
 * device locale from app-wide state, and passes them to API. Blank queries return an empty result
 * without calling API at all. searchSingle also passes the DaoSession to API.searchSingle, while
 * search calls API.search2 and copies its fields into a SearchResult.
 */
package com.garlano.ituner.repositories.search

import androidx.core.os.ConfigurationCompat
import com.garlano.ituner.MyApplication
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.preference.Preferences
import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable

object SearchRepositoryImpl : SearchRepository {
    override fun searchSingle(query: String, previousUuid: String): List<UserSelectable> {
        return if (query.isBlank()) {
            emptyList()
        } else {
            executeSingle(query, previousUuid)
        }
    }

    override fun search(query: String, previousUuid: String): SearchResult? {
        // A blank query yields a non-null empty SearchResult, so null can only come from
        // API.search2.
        return if (query.isBlank()) {
            SearchResult()
        } else {
            execute(query, previousUuid)
        }
    }

    override fun searchFeedback(query: String, position: Int, type: SearchFeedbackType, objectId: Long) {
        API.searchFeedback(AppSettingsManager.getAppCodename(), query, position, type.toApi(), objectId)
    }

    private fun executeSingle(query: String, previousUuid: String): List<UserSelectable> {
        // Trims the query, then collapses runs of whitespace to one space, e.g. "  rock   fm "
        // becomes "rock fm".
        val trimQuery = query.trim().replace("\\s+".toRegex(), " ")
        val daoSession: DaoSession = MyApplication.instance.daoSession
        val countryCode = Preferences.getDefaultCountryCode()
        val appCodename = AppSettingsManager.getAppCodename()
        val locale = getLocale()
        return API.searchSingle(daoSession, trimQuery, appCodename, countryCode, locale, previousUuid)
    }

    private fun execute(query: String, previousUuid: String): SearchResult? {
        val trimQuery = query.trim().replace("\\s+".toRegex(), " ")
        val countryCode = Preferences.getDefaultCountryCode()
        val appCodename = AppSettingsManager.getAppCodename()
        val locale = getLocale()
        // A null response propagates as null; otherwise run reads searchUuid, stations and
        // podcasts off the response.
        return API.search2(trimQuery, appCodename, countryCode, locale, previousUuid)?.run {
            SearchResult(searchUuid, stations, podcasts)
        }
    }

    /**
     * Takes the first locale of the current configuration in its toString form, such as en_US.
     */
    private fun getLocale(): String = ConfigurationCompat
        .getLocales(MyApplication.instance.resources.configuration)
        .get(0).toString()
}

/**
 * The when is exhaustive, so a new SearchFeedbackType constant fails to compile until it is mapped
 * here.
 */
private fun SearchFeedbackType.toApi(): API.SearchFeedbackObjectType = when (this) {
    SearchFeedbackType.RADIO -> API.SearchFeedbackObjectType.RADIO
    SearchFeedbackType.PODCAST -> API.SearchFeedbackObjectType.PODCAST
}
