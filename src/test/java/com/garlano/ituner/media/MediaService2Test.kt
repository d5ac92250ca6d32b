package com.garlano.ituner.media

import android.content.ComponentName
import android.content.Intent
import android.app.Notification
import android.media.AudioManager
import android.media.MediaMetadata
import android.media.audiofx.Equalizer
import android.os.Bundle
import android.provider.Settings
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media.MediaBrowserServiceCompat
import com.garlano.ituner.MyApplication
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.preference.Preferences
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.mytuner.dataprovider.StubServer
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.api.MetadataAPI
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.google.android.gms.cast.CastStatusCodes
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowEqualizer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [InProcessMediaSession::class, InProcessMediaController::class, InProcessTransportControls::class, BuiltEqualizer::class, PacedAudioTrack::class])
class MediaService2Test {
    private val app = RuntimeEnvironment.getApplication()
    private val states = mutableListOf<Int>()
    private lateinit var base: String
    private lateinit var service: MediaService2
    private lateinit var browser: MediaBrowserCompat
    private lateinit var controller: MediaControllerCompat

    @Before
    fun startService() {
        base = StubServer.start()
        API.init(app)
        MetadataAPI.init(app, app.getString(R.string.metadata_api_secret))
        // The app registers the device and settles its country at its start
        Preferences.setDefaultCountryCode("hn")
        Preferences.setDeviceToken(API.registerDevice("radios", "1.0")!!.get(10, TimeUnit.SECONDS).deviceToken)
        // The bundled catalogue names the server on its default port; the test's server listens on a free one
        MyApplication.getInstance().daoSession.database
            .execSQL("UPDATE stream SET URL = replace(URL, ?, ?)", arrayOf("http://127.0.0.1:8080/", base))
        // The process-wide LocalBroadcastManager would hand the service's receivers an earlier test's application
        ReflectionHelpers.setStaticField(LocalBroadcastManager::class.java, "mInstance", null)
        val intent = Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)
        service = Robolectric.buildService(MediaService2::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MediaService2::class.java), service.onBind(intent))
    }

    private fun connectBrowser() {
        browser = MediaBrowserCompat(app, ComponentName(app, MediaService2::class.java), object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() {
                controller = MediaControllerCompat(app, browser.sessionToken)
                controller.registerCallback(object : MediaControllerCompat.Callback() {
                    override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
                        if (state != null && states.lastOrNull() != state.state) states += state.state
                    }
                })
            }
        }, null)
        browser.connect()
        waitFor { browser.isConnected }
    }

    @Test
    fun playsAStationFromTheTopListAndSkipsThroughIt() {
        connectBrowser()
        val top = mutableListOf<String>()
        browser.subscribe("NAV_STATION_TOPS", object : MediaBrowserCompat.SubscriptionCallback() {
            override fun onChildrenLoaded(parentId: String, children: MutableList<MediaBrowserCompat.MediaItem>) {
                top += children.map { it.mediaId!! }
            }
        })
        waitFor { top.isNotEmpty() }
        val station = top.indexOf("Radio:102")

        controller.transportControls.playFromMediaId("Radio:102", Bundle())
        waitFor { states.lastOrNull() == PlaybackStateCompat.STATE_PLAYING }
        assertEquals(listOf(PlaybackStateCompat.STATE_CONNECTING, PlaybackStateCompat.STATE_PLAYING), states.drop(states.indexOf(PlaybackStateCompat.STATE_CONNECTING)).take(2))
        assertEquals("Estereo Sampedrano", controller.metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE))

        controller.transportControls.pause()
        waitFor { states.last() == PlaybackStateCompat.STATE_PAUSED }
        controller.transportControls.skipToNext()
        waitFor { controller.metadata.description.mediaId == top[station + 1] && states.last() == PlaybackStateCompat.STATE_PLAYING }
        controller.transportControls.skipToPrevious()
        waitFor { controller.metadata.description.mediaId == "Radio:102" && states.last() == PlaybackStateCompat.STATE_PLAYING }
        controller.transportControls.pause()
        waitFor { states.last() == PlaybackStateCompat.STATE_PAUSED }
        controller.transportControls.stop()
        waitFor { states.last() == PlaybackStateCompat.STATE_STOPPED }
    }

    @Test
    fun playsAPodcastEpisodeAndSeeksInIt() {
        SilentMp3Decoder.register()
        var audioBytes = 0
        ShadowAudioTrack.addAudioDataListener { _, bytes, _ -> audioBytes += bytes.size }
        // The podcast screen loads the episodes before one is played
        PodcastsRepository.getEpisodesForPodcast(5001, true)
        val connection = MyMediaBrowserConnection(app, MediaService2::class.java)
        connection.setConnectionListener(object : MyMediaBrowserConnection.ConnectionListener {
            override fun onConnected(mediaController: MediaControllerCompat) { controller = mediaController }
            override fun onDisconnected() {}
        })
        connection.addMediaControllerListener(object : MyMediaBrowserConnection.DataListener {
            override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
                if (state != null && states.lastOrNull() != state.state) states += state.state
            }
            override fun onMetadataChanged(metadata: MediaMetadataCompat?) {}
        })
        connection.connect()
        waitFor { connection.isConnected() }

        controller.transportControls.playFromMediaId("PodcastEpisode:50011/Podcast:5001", null)
        waitFor { states.lastOrNull() == PlaybackStateCompat.STATE_PLAYING }
        assertEquals("Los Mayas de Copan", controller.metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE))
        assertTrue(controller.metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) in 59_000..60_000)
        controller.transportControls.seekTo(30_000)
        waitFor { controller.playbackState.position >= 30_000 && states.last() == PlaybackStateCompat.STATE_PLAYING }
        waitFor { audioBytes > 0 }
        connection.disconnect()
    }

    @Test
    fun showsTheSongFromTheMetadataApiOrElseFromTheStreamsIcyTitle() {
        connectBrowser()
        val songs = listOf("Los Catrachos" to "Brisa de Tela", "Grupo Lempira" to "Punta Sampedrana")
        // A playing station rebuffers now and then under Robolectric, and each buffering update drops the song for a moment
        fun last(key: String) = InProcessMediaSession.current!!.history.lastOrNull { it.getString(MediaMetadata.METADATA_KEY_ARTIST) != null }?.getString(key)
        fun song() = last(MediaMetadata.METADATA_KEY_ARTIST) to last(MediaMetadata.METADATA_KEY_TITLE)

        controller.transportControls.playFromMediaId("Radio:102", Bundle())
        waitFor { song() in songs }
        val (artist, _) = song()
        assertEquals("${base}art/${if (artist == "Los Catrachos") 9001 else 9003}/600x600bb.jpg", last(MediaMetadata.METADATA_KEY_ART_URI))

        // The metadata API knows nothing of station 104: its song comes from the stream's title, completed by the song search
        controller.transportControls.playFromMediaId("Radio:104", Bundle())
        waitFor { song() == ("Maria del Valle" to "Noche en Copan") }
        assertTrue(last(MediaMetadata.METADATA_KEY_ART_URI)!!.startsWith("${base}art/9002/"))
    }

    @Test
    fun browsesAndSearchesForACarAndRefusesUnknownCallers() {
        assertEquals("__EMPTY__", service.onGetRoot("com.example.unknown", 123456, null).rootId)
        connectBrowser()
        assertEquals("__ROOT__", browser.root)
        assertTrue(browser.extras!!.getBoolean("android.media.browse.SEARCH_SUPPORTED"))
        val children = mutableMapOf<String, List<String>>()
        for (node in listOf("__ROOT__", "NAV_STATION_TOPS", "NAV_STATION_REGION_LIST")) {
            browser.subscribe(node, object : MediaBrowserCompat.SubscriptionCallback() {
                override fun onChildrenLoaded(parentId: String, items: MutableList<MediaBrowserCompat.MediaItem>) {
                    children[parentId] = items.map { it.mediaId!! }
                }
            })
        }
        waitFor { children.size == 3 }
        assertEquals(listOf("NAV_STATION_TOPS", "NAV_STATION_REGION_LIST", "NAV_FAVORITES", "NAV_RECENTS", "NAV_NEAR_ME", "NAV_PODCASTS"), children["__ROOT__"])
        assertTrue("Radio:102" in children["NAV_STATION_TOPS"]!!)
        val region = children["NAV_STATION_REGION_LIST"]!!.first()
        browser.subscribe(region, object : MediaBrowserCompat.SubscriptionCallback() {
            override fun onChildrenLoaded(parentId: String, items: MutableList<MediaBrowserCompat.MediaItem>) {
                children[parentId] = items.map { it.mediaId!! }
            }
        })
        waitFor { region in children }
        assertTrue(children[region]!!.isNotEmpty() && children[region]!!.all { it.startsWith("Radio:") })

        var found: List<String>? = null
        browser.search("Sampedrano", null, object : MediaBrowserCompat.SearchCallback() {
            override fun onSearchResult(query: String, extras: Bundle?, items: MutableList<MediaBrowserCompat.MediaItem>) {
                found = items.map { it.mediaId!! }
            }
        })
        waitFor { found != null }
        assertEquals(listOf("Radio:102"), found)

        controller.transportControls.playFromSearch("Sampedrano", Bundle())
        waitFor { controller.metadata?.description?.mediaId == "Radio:102" && states.last() == PlaybackStateCompat.STATE_PLAYING }
    }

    @Test
    fun playingStationShowsItsForegroundNotificationAndItsStatisticsAreWritten() {
        connectBrowser()
        controller.transportControls.playFromMediaId("Radio:102", bundleOf(MediaService2.EXTRA_KEY_STATISTICS to "HOMETAB:1"))
        waitFor { states.lastOrNull() == PlaybackStateCompat.STATE_PLAYING }
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("Estereo Sampedrano", notification.extras.getCharSequence(Notification.EXTRA_TITLE))
        assertEquals(app.getString(R.string.content_description_player_pause), notification.actions.single().title)
        waitFor { InProcessMediaSession.current!!.history.any { it.getString(MediaMetadata.METADATA_KEY_ARTIST) != null } }
        // The user turns the volume up
        val audio = app.getSystemService(AudioManager::class.java)!!
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamVolume(AudioManager.STREAM_MUSIC) + 1, 0)
        app.contentResolver.notifyChange(Settings.System.CONTENT_URI, null)
        val db = MyApplication.getInstance().daoSession.database
        waitFor { db.rawQuery("SELECT 1 FROM app_volume_change_event", null).use { it.count } == 1 }

        controller.transportControls.pause()
        waitFor { states.last() == PlaybackStateCompat.STATE_PAUSED }
        controller.transportControls.stop()
        // (a late buffering report of the stream can follow the stop under load)
        waitFor { PlaybackStateCompat.STATE_STOPPED in states }
        // The song heard when the station stopped, with the volume turned up during it
        waitFor { db.rawQuery("SELECT 1 FROM app_song_event WHERE INCREASED_VOLUME = 1", null).use { it.count } > 0 }
        db.rawQuery("SELECT RADIO, SUCCESS, SOURCE, STREAM FROM app_playback_event", null).use {
            assertTrue(it.moveToFirst())
            assertEquals(listOf("102", "1", "HOMETAB:1", "1021"), (0..3).map { i -> it.getString(i) })
        }
        db.rawQuery("SELECT RADIO, SONG FROM app_song_event WHERE INCREASED_VOLUME = 1", null).use {
            assertTrue(it.moveToFirst())
            assertEquals(102L, it.getLong(0))
            assertTrue(it.getLong(1) in listOf(9001L, 9003L))
        }
    }

    @Test
    fun favoriteFromThePlayerListsThePlayingStationAmongTheFavorites() {
        connectBrowser()
        controller.transportControls.playFromMediaId("Radio:102", Bundle())
        waitFor { states.lastOrNull() == PlaybackStateCompat.STATE_PLAYING }

        fun favorites(): List<String> {
            var items: List<String>? = null
            browser.subscribe("NAV_FAVORITES", object : MediaBrowserCompat.SubscriptionCallback() {
                override fun onChildrenLoaded(parentId: String, children: MutableList<MediaBrowserCompat.MediaItem>) {
                    items = children.map { it.mediaId!! }
                }
            })
            waitFor { items != null }
            browser.unsubscribe("NAV_FAVORITES")
            return items!!
        }
        assertEquals(emptyList<String>(), favorites())
        controller.transportControls.setRating(RatingCompat.newHeartRating(true))
        waitFor { favorites() == listOf("Radio:102") }
    }

    @Test
    fun equalizerPresetChosenInTheSettingsIsAppliedToThePlayingStation() {
        connectBrowser()
        controller.transportControls.playFromMediaId("Radio:102", Bundle())
        waitFor { states.lastOrNull() == PlaybackStateCompat.STATE_PLAYING }
        // The service built the equalizer on its player's audio session, off as the settings have it by default
        val equalizer = BuiltEqualizer.last!!
        assertTrue(BuiltEqualizer.session > 0)
        assertFalse(equalizer.enabled)

        // The user picks a preset in the settings
        PreferencesHelpers.setStringSetting(app, R.string.pref_key_eq, "2")
        EventsHelper.sendEvent(app, EventsHelper.EVENT_PREF_EQUALIZER_PRESET_CHANGED)
        waitFor { equalizer.enabled && equalizer.currentPreset == 2.toShort() }
    }

    @Test
    fun castSessionThatReachesNoDeviceLeavesTheStationPlayingOnThePhone() {
        connectBrowser()
        controller.transportControls.playFromMediaId("Radio:102", Bundle())
        waitFor { states.lastOrNull() == PlaybackStateCompat.STATE_PLAYING }
        // A cast session is tried and reaches no device: the Cast framework tells so to the player's session listener
        // (the stand-in, which finds no device, starts none by itself)
        val sessions = CastContext.getSharedInstance(app).sessionManager
        val listener = ReflectionHelpers.getField<List<SessionManagerListener<CastSession>>>(sessions, "listeners").last()
        states.clear()
        listener.onSessionStarting(null)
        listener.onSessionStartFailed(null, CastStatusCodes.NETWORK_ERROR)
        // The service leaves the cast attempt (no state) and the station plays on through the phone's player
        waitFor { PlaybackStateCompat.STATE_NONE in states && states.last() == PlaybackStateCompat.STATE_PLAYING }
        assertFalse(PlaybackStateCompat.STATE_ERROR in states)
    }

    @Test
    fun unavailableStationSaysSoAndThenPlaysARelatedOne() {
        MyApplication.getInstance().daoSession.database.execSQL("UPDATE radio SET STATUS = ? WHERE ID = ?", arrayOf("UNAVAILABLE", 104))
        var warnings = 0
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        ShadowMediaPlayer.setCreateListener { _, _ -> warnings++ }
        connectBrowser()

        controller.transportControls.playFromMediaId("Radio:104", Bundle())
        waitFor { PlaybackStateCompat.STATE_ERROR in states }
        assertEquals(app.getString(R.string.TRANS_PLAYER_LOCATION_ERROR), ShadowToast.getTextOfLatestToast())
        // After the warning sound, a station of the same country and genre plays
        waitFor { controller.metadata?.description?.mediaId == "Radio:102" && states.last() == PlaybackStateCompat.STATE_PLAYING }
        assertEquals(1, warnings)
    }

    @Test
    fun pausesWhileAnotherAppHasTheAudioFocusAndResumesAfter() {
        connectBrowser()
        controller.transportControls.playFromMediaId("Radio:102", Bundle())
        waitFor { states.lastOrNull() == PlaybackStateCompat.STATE_PLAYING }
        val focus = shadowOf(app.getSystemService(AudioManager::class.java)).lastAudioFocusRequest
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, focus.durationHint)

        focus.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        waitFor { states.last() == PlaybackStateCompat.STATE_PAUSED }
        focus.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        waitFor { states.last() == PlaybackStateCompat.STATE_PLAYING }
    }

    @Test
    fun stationLockedToAnotherRegionIsNotPlayed() {
        // The app locates the device by its address at its start
        AppSettingsManager.getGeolocationCodes(app)
        waitFor { PreferencesHelpers.getLongSetting(app, R.string.pref_key_location_ip_last_timestamp, 0) != 0L }
        connectBrowser()

        controller.transportControls.playFromMediaId("Radio:201", Bundle())
        waitFor { states.lastOrNull() == PlaybackStateCompat.STATE_ERROR }
        assertEquals(app.getString(R.string.TRANS_PLAYER_LOCATION_ERROR), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app.getSystemService(AudioManager::class.java)).lastAudioFocusRequest)
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        assertTrue("timed out; states $states", condition())
    }
}

/** Robolectric records audio effects only up to SDK 29: this keeps the last equalizer built and its audio session. */
@Implements(Equalizer::class)
class BuiltEqualizer : ShadowEqualizer() {
    @RealObject private lateinit var equalizer: Equalizer

    @Implementation
    protected fun __constructor__(priority: Int, audioSession: Int) {
        reflector(Constructor::class.java, equalizer).__constructor__(priority, audioSession)
        last = equalizer
        session = audioSession
    }

    @ForType(Equalizer::class)
    interface Constructor {
        @Direct fun __constructor__(priority: Int, audioSession: Int)
    }

    companion object {
        var last: Equalizer? = null
        var session = 0
    }
}
