package com.garlano.ituner.usecases

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import com.garlano.ituner.MyApplication
import com.garlano.ituner.location.MytunerLocation
import com.garlano.ituner.location.MytunerLocationManager
import com.garlano.ituner.media.service2.dependencies.crashreporter.CrashReporterImpl
import com.garlano.ituner.preference.TimePreference
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.usecases.volume.UserVolumeChangedUseCase
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.StubServer
import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.db.objects.AppVolumeChange
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CoreUseCasesTest {

    private val app = MyApplication.instance

    @Test
    fun podcastsComeFromTheServerAndTheirEpisodesAreCached() {
        StubServer.start()
        API.init(app)
        assertEquals(2, PodcastsRepository.getPodcasts("HN")!!.size)
        assertEquals("Stories of the country.", PodcastsRepository.getPodcastInfo(5001)!!.description)
        val episodes = PodcastsRepository.getEpisodesForPodcast(5001, false)!!
        assertEquals(50012L, episodes[0].episodeId)
        assertEquals(5001L, episodes[0].podcastId)
        assertEquals(episodes, PodcastsRepository.getEpisodesForPodcast(5001, false))
        assertNull(PodcastsRepository.getEpisodesForPodcast(9, true))
    }

    @Test
    fun theDeviceLocationAfterThePermissionWinsOverTheIpLocation() {
        PreferencesHelpers.setStringSetting(app, R.string.pref_key_location_ip_latitude, "14.1")
        PreferencesHelpers.setStringSetting(app, R.string.pref_key_location_ip_longitude, "-87.2")
        assertEquals(MytunerLocation.Source.NETWORK_IP, MytunerLocationManager.lastLocationAnySource!!.source)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        MytunerLocationManager.triggerLocationUpdate(activity, 21845)
        assertEquals(21845, shadowOf(activity).lastRequestedPermission.requestCode)

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 15.5; longitude = -88.0 })
        MytunerLocationManager.onRequestPermissionsResult(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        ShadowLooper.idleMainLooper()

        val location = GetLastLocationAny()!!
        assertEquals(15.5, location.latitude, 0.0)
        assertEquals(-88.0, location.longitude, 0.0)
    }

    @Test
    fun aVolumeChangeIsStoredAsAnEvent() = runBlocking {
        UserVolumeChangedUseCase(CrashReporterImpl)(0.4f)
        val stored = AppVolumeChange.getAll(app.daoSession)
        assertEquals(1, stored.size)
        assertNotNull(stored[0])

        // Quick steps, each in its own coroutine as the player's presenter calls them, are saved as one change
        AppVolumeChange.deleteAll(app.daoSession)
        val useCase = UserVolumeChangedUseCase(CrashReporterImpl)
        listOf(launch { useCase(0.2f) }, launch { delay(100); useCase(0.6f) }).joinAll()
        val merged = AppVolumeChange.getAll(app.daoSession)
        assertEquals(1, merged.size)
        assertEquals(0.2f, merged[0].startVolume, 0f)
        assertEquals(0.6f, merged[0].endVolume, 0f)
    }

    @Test
    fun alarmTimesAreReadAsHourAndMinute() {
        assertEquals(7, TimePreference.getHour("07:45"))
        assertEquals(45, TimePreference.getMinute("07:45"))
        assertEquals(-1, TimePreference.getMinute("07"))
    }
}
