package com.tordato.countryradios

import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.os.Looper
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.garlano.ituner.MyApplication
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.media.InProcessMediaController
import com.garlano.ituner.media.InProcessMediaSession
import com.garlano.ituner.media.InProcessTransportControls
import com.garlano.ituner.media.PacedAudioTrack
import com.garlano.ituner.media.SilentMp3Decoder
import com.garlano.ituner.ad.AdManager
import com.garlano.ituner.ad.natives.AdvancedNativeAd
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.AdView
import android.view.ViewGroup
import androidx.mediarouter.app.MediaRouteButton
import org.robolectric.shadows.ShadowAudioTrack
import org.junit.Assert.assertFalse
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.api.MetadataAPI
import com.tordato.countryradios.screens.main.MainActivity
import com.tordato.countryradios.screens.player.SlidingPlayerActivity
import com.tordato.countryradios.screens.preferences.SettingsDialogActivity
import com.tordato.countryradios.screens.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.robolectric.util.ReflectionHelpers
import android.support.v4.media.MediaMetadataCompat
import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.repositories.PodcastsRepository
import org.junit.Before
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import radios.de.honduras.gratis.R
import java.util.concurrent.TimeUnit

/** The mini player on the main screen and the full player it opens, over the media service as the app connects to it. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(shadows = [InProcessMediaSession::class, InProcessMediaController::class, InProcessTransportControls::class, PacedAudioTrack::class])
class PlayerScreensTest {
    private val app = RuntimeEnvironment.getApplication() as CountryRadiosApplication
    private lateinit var controller: MediaControllerCompat
    private lateinit var connection: MyMediaBrowserConnection
    private val screens = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    @Before
    fun setUp() {
        AppStart.readyToPlay(app)
        MetadataAPI.init(app, app.getString(com.garlano.itunerlib.R.string.metadata_api_secret))
        // A fresh install has not answered the consent form, whatever an earlier test answered to the ads singleton
        ReflectionHelpers.setStaticField(AdManager::class.java, "needsUserConsent", true)
        // A station list plays what the user taps through its own connection
        connection = MyMediaBrowserConnection(app, MediaService2::class.java)
        connection.setConnectionListener(object : MyMediaBrowserConnection.ConnectionListener {
            override fun onConnected(mediaController: MediaControllerCompat) { controller = mediaController }
            override fun onDisconnected() {}
        })
        connection.connect()
        waitFor { this::controller.isInitialized }
    }

    private fun playing() = controller.playbackState?.state == PlaybackStateCompat.STATE_PLAYING

    @Test
    fun theMiniPlayerShowsWhatPlaysPausesFavoritesOffersProAndOpensThePlayerWhichSeeksAnEpisode() {
        val main = openMain()
        val mini = main.v<View>(R.id.cr_miniplayer_container)
        // a podcast episode: a whole file, which plays steadily (Robolectric's audio sink drains a live stream in bursts)
        playEpisode()
        waitFor { mini.v<TextView>(R.id.tv_title).text == "Los Mayas de Copan" }
        assertEquals(View.VISIBLE, mini.v<View>(R.id.tv_title).rootView.visibility)
        mini.v<View>(R.id.ib_icon_play).performClick()
        waitFor { controller.playbackState.state == PlaybackStateCompat.STATE_PAUSED }

        val episode = MediaMetadataUtils.fromMetadataToId(controller.metadata)!!
        mini.v<View>(R.id.ib_icon_fav).performClick()
        waitFor { MyApplication.getInstance().mainContentRepository.isFavorite(episode) }

        // The purchase starts; the store stand-in leaves the app unpaid, so the button still offers "pro"
        val pro = mini.v<View>(R.id.ib_icon_pro)
        assertEquals(app.getString(R.string.TRANS_PREF_PRO), pro.contentDescription)
        pro.performClick()
        idle()
        assertTrue(AppSettingsManager.isFree)

        mini.v<View>(R.id.ib_icon_more).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(SlidingPlayerActivity::class.java.name, opened.component!!.className)

        // the full player shows the episode's progress, and a drag on it seeks
        val player = Robolectric.buildActivity(SlidingPlayerActivity::class.java, opened).setup().also { screens += it }.get()
        val progress = player.v<SeekBar>(R.id.sb_playable_progress)
        waitFor { progress.max in 59_000..60_000 }
        assertEquals(View.VISIBLE, player.v<View>(R.id.sp_rl_progress_container).visibility)
        val drag = shadowOf(progress).onSeekBarChangeListener
        drag.onStartTrackingTouch(progress)
        progress.progress = 30_000
        drag.onStopTrackingTouch(progress)
        waitFor { controller.playbackState.position >= 30_000 }
    }

    @Test
    fun thePlayerScreenShowsTheStationAndItsSongAndControlsPlayback() {
        controller.transportControls.playFromMediaId("Radio:102", Bundle())
        // the song from the metadata API reaches the session
        waitFor { InProcessMediaSession.current!!.history.any { it.getString(MediaMetadataCompat.METADATA_KEY_ARTIST) != null } }
        remoteValues("CLOCK_MODE2=true")
        val player = openPlayer()
        waitFor { player.v<TextView>(R.id.tv_sp_detail_title).text == "Estereo Sampedrano" }
        // clock mode (remote flag on, setting on by default), song line rather than the podcast progress
        assertEquals(View.VISIBLE, player.v<View>(R.id.real_clock).visibility)
        assertEquals(View.GONE, player.v<View>(R.id.sp_rl_progress_container).visibility)

        // volume bar drives the music stream
        player.v<SeekBar>(R.id.sb_volume).progress = 3
        assertEquals(3, app.getSystemService(AudioManager::class.java)!!.getStreamVolume(AudioManager.STREAM_MUSIC))

        player.v<View>(R.id.ib_sp_station_favs).performClick()
        waitFor { MyApplication.getInstance().mainContentRepository.isFavorite(MediaServiceMediaId.RadioId(102)) }

        player.v<View>(R.id.ib_sp_station_share).performClick()
        val share = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals("Estereo Sampedrano", share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT))

        // buy song: tapping the artwork opens the store's search for the song shown
        val song = player.v<TextView>(R.id.tv_sp_detail_song_title)
        waitFor { song.text != "—" }
        player.v<View>(R.id.iv_sp_artwork).performClick()
        val (track, artist) = song.text.split(" — ")
        assertEquals("$artist $track", shadowOf(app).nextStartedActivity.data!!.getQueryParameter("q"))

        // the cast button finds no receiver, so it stays disabled, and the station plays on here
        val cast = player.v<MediaRouteButton>(R.id.ib_sp_chromecast)
        assertEquals(View.VISIBLE to false, cast.visibility to cast.isEnabled)
        assertFalse(cast.routeSelector.isEmpty)
        var audio = 0
        ShadowAudioTrack.addAudioDataListener { _, bytes, _ -> audio += bytes.size }
        waitFor { audio > 0 && playing() }

        player.v<View>(R.id.ib_sp_alarm).performClick()
        assertEquals(SettingsDialogActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        player.v<View>(R.id.ib_sp_detail_play).performClick()
        waitFor { controller.playbackState.state == PlaybackStateCompat.STATE_PAUSED }

        // the artwork turns to the ad 8 s after the last change
        val ad = player.v<View>(R.id.spinning_ad_container)
        for (second in 1..30) if (ad.rotationY != 0f) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(0f, ad.rotationY)
    }

    @Test
    fun theSpinningAdIsTheVariantThatRemoteConfigSelects() {
        openMainWithConsent()
        // an MREC banner by default, a native ad when the remote flag is off
        assertTrue(spinningAd(openPlayer()) is AdView)
        screens.removeLast().pause().stop().destroy()
        remoteValues("ENABLE_PLAYER_DETAIL_MREC=false")
        assertTrue(spinningAd(openPlayer()) is AdvancedNativeAd)
    }

    /** The ad behind the artwork, once it has turned to the front and been filled. */
    private fun spinningAd(player: SlidingPlayerActivity): View {
        val ad = player.v<ViewGroup>(R.id.spinning_ad_container)
        waitFor { ad.rotationY == 0f && "Ad" in texts(ad) || ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS).let { false } }
        return ad.getChildAt(0)
    }

    @Test
    fun zappingInThePlayerShowsAnInterstitialAsTheAdRulesAllow() {
        openMainWithConsent()
        val player = openPlayer()
        // a tap on play or pause; true when an interstitial came up (a tap on it closes it)
        fun zap(): Boolean {
            player.v<View>(R.id.ib_sp_detail_play).performClick()
            settle()
            val ad = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == AdActivity::class.java.name }
            return ad != null && Robolectric.buildActivity(AdActivity::class.java, ad).setup().get().also { idle() }.window.decorView.clickText("Interstitial ad")
        }
        // none in the first ten minutes after the first launch
        assertFalse(zap())
        remoteValues("time_to_first_interstitial=0")
        // the next tap loads one, which the session's first interstitial shows at the tap after
        assertEquals(listOf(false, true), List(2) { zap() })
        // then one at every third tap within the time between interstitials (3 minutes), or at the first tap after it
        assertEquals(listOf(false, false, true), List(3) { zap() })
        remoteValues("time_to_first_interstitial=0", "NEW_TIME_BETWEEN_INTERSTITIALS=1")
        Thread.sleep(1000)
        assertTrue(zap())
        // none for a paid user
        app.appUnlockRepository.purchasedInApp()
        assertEquals(listOf(false, false, false), List(3) { zap() })
    }

    /** The main screen with its consent form answered, after which ads are served. */
    private fun openMainWithConsent(): MainActivity {
        val main = openMain()
        waitFor { "Do not consent" in texts(main.window.decorView) }
        main.window.decorView.clickText("Do not consent")
        waitFor { !AdManager.needsConsent() }
        return main
    }

    private fun openPlayer() =
        Robolectric.buildActivity(SlidingPlayerActivity::class.java, SlidingPlayerActivity.startIntent(app)).setup().also { screens += it }.get()

    private fun View.clickText(label: String): Boolean = when (this) {
        is TextView -> label == text.toString() && performClick()
        is ViewGroup -> (0 until childCount).any { getChildAt(it).clickText(label) }
        else -> false
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun settle() = repeat(50) { ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS); Thread.sleep(10) }

    private fun playEpisode() {
        SilentMp3Decoder.register()
        PodcastsRepository.getEpisodesForPodcast(5001, true)
        controller.transportControls.playFromMediaId("PodcastEpisode:50011/Podcast:5001", null)
        waitFor { playing() }
    }

    private fun openMain(): MainActivity {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
        screens += Robolectric.buildActivity(SplashActivity::class.java, launcher).setup()
        var next: Intent? = null
        waitFor { next = next ?: shadowOf(app).nextStartedActivity; next?.component != null }
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().also { screens += it }.get()
    }

    private fun <T : View> android.app.Activity.v(id: Int): T = findViewById<T>(id)!!
    private fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!

    private fun remoteValues(vararg lines: String) {
        val file = java.io.File.createTempFile("remote", ".properties").apply { deleteOnExit(); writeText(lines.joinToString("\n")) }
        System.setProperty("remoteconfig.file", file.path)
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        app.uiRemoteConfig.updateRemoteState()
    }

    @After
    fun tearDown() {
        // The service's player lives on after the test: stop it so that it lets go of the stream
        controller.transportControls.stop()
        waitFor { controller.playbackState?.state in listOf(PlaybackStateCompat.STATE_STOPPED, PlaybackStateCompat.STATE_NONE) }
        screens.forEach { it.pause().stop().destroy() }
        connection.disconnect()
        System.clearProperty("remoteconfig.file")
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        app.uiRemoteConfig.updateRemoteState()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            // the clock stays behind the real time in which the stub server streams
            ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        assertTrue("timed out; state " + controller.playbackState, condition())
    }
}
