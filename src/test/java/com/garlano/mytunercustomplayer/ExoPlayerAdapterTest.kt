package com.garlano.mytunercustomplayer

import com.garlano.mytuner.dataprovider.StubServer
import com.garlano.mytunercustomplayer.equalizer.AndroidNativeEqualizer
import com.garlano.mytunercustomplayer.exoplayer.ExoPlayerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ExoPlayerAdapterTest {

    @Test
    fun playsTheStationsLiveStreamWithItsIcyTitle() {
        val events = mutableListOf<String>()
        val titles = mutableListOf<String>()
        var audioBytes = 0
        ShadowAudioTrack.addAudioDataListener { _, bytes, _ -> audioBytes += bytes.size }
        val player = ExoPlayerAdapter(RuntimeEnvironment.getApplication(), AndroidNativeEqualizer(), true)
        player.setOnStateListener(object : AbstractMediaPlayer.OnStateListener {
            override fun onCompletion() { events += "completion" }
            override fun onSeekComplete() {}
            override fun onBufferingChanged(buffering: Boolean) { events += "buffering $buffering" }
            override fun onPlayPauseChanged() {}
            override fun onPrepared() { events += "prepared" }
            override fun onError(codeString: String, code: Int, extra: Int) { events += "error $code" }
        })
        player.setOnMetadataListener(object : AbstractMediaPlayer.OnMetadataListener {
            override fun onMetadataUpdate(metadata: String) { titles += metadata }
        })

        player.setDataSource(StubServer.start() + "streams/102", "Estereo Sampedrano", "", "")
        player.prepareAsync(true, -1)
        val deadline = System.currentTimeMillis() + 20_000
        while ((titles.isEmpty() || player.getCurrentPosition() < 1000) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }

        // Robolectric's AudioTrack plays each frame as it is written, so the player may drain the stream's burst and rebuffer
        assertEquals(listOf("buffering true", "prepared", "buffering false"), events.take(3))
        assertTrue("completion" !in events && events.none { it.startsWith("error") })
        assertTrue(player.isPlaying())
        assertTrue(titles.single() in listOf("Los Catrachos - Brisa de Tela", "Grupo Lempira - Punta Sampedrana"))
        assertTrue(player.getCurrentPosition() >= 1000 && audioBytes >= 22050 * 2)
        player.release()
    }
}
