package com.tordato.countryradios

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.support.v4.media.session.MediaControllerCompat
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.navigation.Navigation
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.media.InProcessMediaController
import com.garlano.ituner.media.InProcessMediaSession
import com.garlano.ituner.media.InProcessTransportControls
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.repositories.hometabs.HomeTabsRepository
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.tordato.countryradios.notifications.recentcontent.RecentContentActionReceiver
import com.tordato.countryradios.notifications.recentcontent.RecentContentAlarmScheduler
import com.tordato.countryradios.screens.main.MainActivity
import com.tordato.countryradios.screens.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import radios.de.honduras.gratis.R
import java.util.concurrent.TimeUnit

/** The suggestions notification from its alarm to the station a tap plays, and the links and pushes MainActivity follows. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [InProcessMediaSession::class, InProcessMediaController::class, InProcessTransportControls::class])
class SuggestionsAndLinksTest {
    private val app = RuntimeEnvironment.getApplication() as CountryRadiosApplication
    private var controller: MediaControllerCompat? = null

    @Before
    fun setUp() {
        AppStart.readyToPlay(app)
        val connection = MyMediaBrowserConnection(app, MediaService2::class.java)
        connection.setConnectionListener(object : MyMediaBrowserConnection.ConnectionListener {
            override fun onConnected(mediaController: MediaControllerCompat) { controller = mediaController }
            override fun onDisconnected() {}
        })
        connection.connect()
        waitFor { controller != null }
    }

    @After
    fun tearDown() {
        controller?.transportControls?.stop()
        System.clearProperty("remoteconfig.file")
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
    }

    private fun playingId() = controller?.metadata?.description?.mediaId

    @Test
    fun theSuggestionsAlarmShowsFourStationsItsPlayActionAndATappedOnePlay() {
        val file = java.io.File.createTempFile("remote", ".properties").apply { deleteOnExit() }
        file.writeText("""NOTIF_WIDGET_ITEMS={"schedule_delay": 60, "pos_1": "102", "pos_2": "103", "pos_3": "104", "pos_4": "105"}""")
        System.setProperty("remoteconfig.file", file.path)
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        app.homeTabsRepository.loadTabs(HomeTabsRepository.TopStationsType.NATIONAL, true)

        RecentContentAlarmScheduler.scheduleSuggestedNotification(app)
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        alarm.operation!!.send() // the alarm goes off
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor { notifications.allNotifications.isNotEmpty() }

        val suggestions = notifications.allNotifications.single()
        val expanded = suggestions.bigContentView.apply(app, FrameLayout(app))
        val titles = listOf(R.id.tv_play_1, R.id.tv_play_2, R.id.tv_play_3, R.id.tv_play_4)
            .map { expanded.findViewById<TextView>(it)!!.text.toString() }
        assertEquals(listOf("Estereo Sampedrano"), titles.take(1))
        assertEquals(4, titles.filter { it.isNotEmpty() }.size)

        // the receiver for the notification's play action plays the station it names and takes the notification away
        app.sendBroadcast(Intent(RecentContentActionReceiver.ACTION_PLAY_ID).setClass(app, RecentContentActionReceiver::class.java)
            .putExtra(RecentContentActionReceiver.EXTRA_MEDIA_ID, "Radio:103"))
        waitFor { playingId() == "Radio:103" && suggestions !in notifications.allNotifications }

        // a tap on the first station opens the app with its link, and the app plays it
        expanded.findViewById<View>(R.id.action_play_1)!!.performClick()
        val tap = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, tap.component!!.className)
        openMain(tap)
        waitFor { playingId() == "Radio:102" }
    }

    @Test
    fun linksAndPushesSelectATabPlayAStationOpenAPodcastStartThePurchaseOrOpenTheSurvey() {
        val main = openMain(Intent(Intent.ACTION_VIEW, Uri.parse("countryradios://tab/podcasts")).setClass(app, SplashActivity::class.java))
        val activity = main.get()
        assertEquals(R.id.tab_podcasts, activity.findViewById<BottomNavigationView>(R.id.cr_bottombar)!!.selectedItemId)

        // a push while the app is open: its extras name a station
        main.newIntent(Intent(app, MainActivity::class.java).putExtra("radio", "103"))
        waitFor { playingId() == "Radio:103" }

        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("countryradios://podcasts/5001")))
        waitFor { Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination?.id == R.id.podcastDetailFragment }

        // the purchase starts; the store stand-in leaves the app unpaid
        main.newIntent(Intent(app, MainActivity::class.java).putExtra("present", "pro_version"))
        idle()
        assertTrue(AppSettingsManager.isFree)

        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("survey://open/abc123")))
        idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("REMOTE_SURVEY"))
    }

    /** The splash as the system starts it with the intent, then the main screen it opens with the same link or extras. */
    private fun openMain(intent: Intent): ActivityController<MainActivity> {
        Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
        var next: Intent? = null
        waitFor { next = next ?: shadowOf(app).nextStartedActivity; next?.component != null }
        return Robolectric.buildActivity(MainActivity::class.java, next).setup()
    }

    private fun idle() = shadowOf(android.os.Looper.getMainLooper()).idle()

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        assertTrue("timed out", condition())
    }
}
