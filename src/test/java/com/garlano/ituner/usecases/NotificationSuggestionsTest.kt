package com.garlano.ituner.usecases

import com.garlano.ituner.MyApplication
import com.garlano.ituner.preference.Preferences
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.repositories.hometabs.HomeTabsRepository
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.usecases.playables.GetRecommendedItemsUseCase
import com.garlano.ituner.usecases.playables.GetRemoteTopStationsUseCase
import com.garlano.ituner.usecases.playables.suggestions.GetNotificationSuggestionsUseCase
import com.garlano.ituner.usecases.playables.suggestions.NotificationSuggestionsData
import com.garlano.mytuner.dataprovider.StubServer
import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NotificationSuggestionsTest {

    private lateinit var app: MyApplication

    @Before
    fun setUp() {
        StubServer.start()
        app = MyApplication.getInstance()
        API.init(app)
        Preferences.setDefaultCountryCode("HN")
        Preferences.deviceToken = API.registerDevice("radios_de_honduras", "1.0")!!.get(10, TimeUnit.SECONDS).deviceToken
        app.homeTabsRepository.loadTabs(HomeTabsRepository.TopStationsType.NATIONAL, true)
    }

    @After
    fun tearDown() {
        System.clearProperty("remoteconfig.file")
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
    }

    /** NOTIF_WIDGET_ITEMS as the server sends it, read the way RecentContentAlarmReceiver builds the use case. */
    private fun suggestions(notifWidgetItems: String): NotificationSuggestionsData {
        val file = File.createTempFile("remoteconfig", ".properties").apply { deleteOnExit() }
        file.writeText("NOTIF_WIDGET_ITEMS=" + notifWidgetItems.replace("\n", " "))
        System.setProperty("remoteconfig.file", file.path)
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        val countryContentRepository = CountryContentRepository(GetLastLocationAny)
        val useCase = GetNotificationSuggestionsUseCase(
            UserContentRepository(),
            GetRemoteTopStationsUseCase(app.homeTabsRepository, countryContentRepository),
            GetRecommendedItemsUseCase(app.homeTabsRepository, countryContentRepository),
        )
        return runBlocking { useCase() }
    }

    private fun ids(data: NotificationSuggestionsData) =
        listOf(data.position1, data.position2, data.position3, data.position4).map { it.id }

    @Test
    fun eachPositionTakesItsFavoriteRecentRecommendedOrChosenStation() {
        val users = UserContentRepository()
        users.toggleFavorite(Radio.get(app.daoSession, 103)!!)
        users.createRecent(Radio.get(app.daoSession, 105)!!)

        val data = suggestions("""{"schedule_delay": 3600, "pos_1": "favorite", "pos_2": "recent", "pos_3": "recommended", "pos_4": "104"}""")

        assertEquals(3600, data.scheduleDelaySeconds)
        // Recommended: the first station of the home tab RADIO_LIST_1 (102, 101, 103)
        assertEquals(listOf(103L, 105L, 102L, 104L), ids(data))
    }

    @Test
    fun aPositionWithNothingUsableTakesTheNextTopStationAndTooFewRepeatTheLast() {
        val tops = CountryContentRepository(GetLastLocationAny).getTopStations(4).map { it.id }
        assertEquals(listOf(101L, 102L, 104L), tops)

        // No recents, no favorites, no station 999999, pos_4 and schedule_delay missing
        val data = suggestions("""{"pos_1": "recent, TOP", "pos_2": "favorite", "pos_3": "999999"}""")

        assertEquals(-1, data.scheduleDelaySeconds)
        assertEquals(listOf(101L, 102L, 104L, 104L), ids(data))
    }
}
