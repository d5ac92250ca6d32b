package com.garlano.ituner.repositories.hometabs

import android.app.Application
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.api.APIResponse
import timber.log.Timber

class HomeTabsRepository(private val application: Application) {
    companion object {
        const val TYPE_RECENTS = "RECENTS"
        const val TYPE_FAVORITES = "FAVORITES"
        const val TYPE_POPULAR_MYTUNER = "COUNTRY_TOP"
        const val TYPE_POPULAR_REGIONALS = "REGIONAL_APP_COUNTRY_TOP"
        const val TYPE_NEAR_ME = "NEAR_ME"
    }

    data class TopStationsType(val rawValue: String) {
        companion object {
            val NATIONAL3_STATE = TopStationsType("NATIONAL3_STATE")
            val NATIONAL = TopStationsType("NATIONAL")
            val AUTO = TopStationsType("AUTO")
            val BY_GEOLOCATION_STATE = TopStationsType("BY_GEOLOCATION_STATE")
            val STATE3_NATIONAL3_PODCAST3 = TopStationsType("STATE3_NATIONAL3_PODCAST3")
        }
    }

    @Volatile
    private var result: HomeTabsResult? = null

    fun loadTabs(topStationsType: TopStationsType, forceRemote: Boolean): HomeTabsResult {
        lazyInitCache()
        val current = result
        if (!forceRemote && current?.source == HomeTabsResult.Source.REMOTE) return current

        val tabsResult = getFromServer(topStationsType)

        if (tabsResult.isSuccess) {
            val tabs = tabsResult.getOrThrow()
            setLocalCache(tabs)
            return HomeTabsResult(tabs.map { it.toDomain() }, HomeTabsResult.Source.REMOTE) // OK
                .also { result = it }
        } else {
            Timber.d("Home tabs request failed: ${tabsResult.exceptionOrNull()}")
            return (getLocalCache() // KO -> From cache
                ?.let { HomeTabsResult(it, HomeTabsResult.Source.FALLBACK_CACHED) }
                ?: HomeTabsResult(getDefaultTabs(), HomeTabsResult.Source.FALLBACK_STATIC)) // KO -> Cache failed: From static
                .also { result = it }
        }
    }

    fun getTabWithType(type: String?): HomeTabInfo? {
        lazyInitCache()
        return result!!.tabs.firstOrNull { it.type == type }
    }

    fun getTabWithPredicate(predicate: (HomeTabInfo) -> Boolean): HomeTabInfo? {
        lazyInitCache()
        return result?.tabs?.firstOrNull(predicate)
    }

    private fun lazyInitCache() {
        if (result != null) return

        synchronized(this) {
            if (result != null) return

            val cacheTabs = getLocalCache()
                ?.let { HomeTabsResult(it, HomeTabsResult.Source.FALLBACK_CACHED) }
                ?: HomeTabsResult(getDefaultTabs(), HomeTabsResult.Source.FALLBACK_STATIC)
            result = cacheTabs
        }
    }

    private fun getDefaultTabs(): List<HomeTabInfo> {
        // Static fallback tabs with localized headers and no items
        return listOf<HomeTabInfo>(
            HomeTabInfo(
                name = application.getString(R.string.TRANS_HOME_HEADER_RECENTS),
                type = TYPE_RECENTS,
                items = listOf(),
            ),
            HomeTabInfo(
                name = application.getString(R.string.TRANS_HOME_HEADER_FAVORITES),
                type = TYPE_FAVORITES,
                items = listOf(),
            ),
            HomeTabInfo(
                name = application.getString(R.string.TRANS_HOME_HEADER_TOP),
                type = TYPE_POPULAR_REGIONALS,
                items = listOf(),
            ),
            HomeTabInfo(
                name = application.getString(R.string.TRANS_HOME_HEADER_NEAR_ME),
                type = TYPE_NEAR_ME,
                items = listOf(),
            ),
        )
    }

    private fun getLocalCache(): List<HomeTabInfo>? {
        return runCatching { application.cacheDataSourceGetTabs() }
            .onFailure { Timber.e(it, "Home tabs: local cache error") }
            .getOrNull()
            ?.map { it.toDomain() }
    }

    private fun setLocalCache(tabs: List<APIResponse.HomeTab>) {
        application.cacheDataSourceSetTabs(tabs)
    }

    private fun getFromServer(topStationsType: TopStationsType): Result<List<APIResponse.HomeTab>> {
        return application.apiDataSourceGetTabs(topStationsType)
    }
}
