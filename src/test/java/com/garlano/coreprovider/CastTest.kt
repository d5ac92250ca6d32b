package com.garlano.coreprovider

import android.app.Application
import android.os.Looper
import android.view.KeyEvent
import org.robolectric.RuntimeEnvironment
import android.view.ContextThemeWrapper
import androidx.mediarouter.app.MediaRouteButton
import com.garlano.coreprovider.cast.GoogleCastMediaButton
import com.garlano.coreprovider.cast.GoogleCastMediaPlayer
import com.garlano.coreprovider.cast.GoogleCastVolumeHelper
import com.google.android.gms.cast.framework.CastContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CastTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun playerStartsFromTheManifestsOptionsAndReportsThatNoReceiverIsThere() {
        val errors = mutableListOf<Pair<Int, Int>>()
        val player = GoogleCastMediaPlayer(app)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.chromecast_app_id),
            CastContext.getSharedInstance(app).castOptions.receiverApplicationId)

        player.setMediaListener(object : GoogleCastMediaPlayer.MediaPlayerListener {
            override fun onCompletion() {}
            override fun onSeekComplete() {}
            override fun onPlayPauseChanged() {}
            override fun onPrepared() {}
            override fun onError(what: Int, extra: Int) { errors += what to extra }
            override fun onBufferingChanged(isBuffering: Boolean) {}
        })
        player.setDataSource(GoogleCastMediaPlayer.DataSourceInfo("http://127.0.0.1/stream.mp3", "Radio", "Song", "http://127.0.0.1/a.png"), true, 0)
        assertEquals(listOf(0 to 0), errors)
        assertFalse(player.isPlaying)
        assertEquals(-1L, player.duration)
        assertFalse(GoogleCastVolumeHelper.processVolumeEvents(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)))
        player.release()

        val button = MediaRouteButton(ContextThemeWrapper(app, androidx.appcompat.R.style.Theme_AppCompat))
        GoogleCastMediaButton.setup(app, button)
        assertTrue(button.routeSelector.hasControlCategory("com.google.android.gms.cast.CATEGORY_CAST/" + app.getString(R.string.chromecast_app_id)))
    }
}
