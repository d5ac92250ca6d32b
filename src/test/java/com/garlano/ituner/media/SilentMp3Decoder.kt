package com.garlano.ituner.media

import android.media.MediaFormat
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList

/** Robolectric has no MP3 decoder: this one, put on its codec list, writes a frame of silence for each frame it is given. */
object SilentMp3Decoder {
    @JvmStatic
    fun register() {
        // ExoPlayer keeps the decoders it found in a static cache, which an earlier test may have filled
        MediaCodecUtil.clearDecoderInfoCache()
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.mp3.decoder").setIsEncoder(false)
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createAudioFormat("audio/mpeg", 44100, 1)).build()).build())
        ShadowMediaCodec.addDecoder("test.mp3.decoder", ShadowMediaCodec.CodecConfig(4096, 2304,
            ShadowMediaCodec.CodecConfig.Codec { input, output -> input.position(input.limit()); output.put(ByteArray(2304)) }))
    }
}
