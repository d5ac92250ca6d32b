package com.garlano.ituner.media

import android.content.Context
import android.content.Intent
import android.media.MediaMetadata
import android.media.Rating
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.os.Bundle
import android.os.Process
import android.os.ResultReceiver
import android.view.KeyEvent
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession
import org.robolectric.shadows.ShadowTransportControls
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * Robolectric has no system media session service: a controller's commands and reads go nowhere. These shadows stand
 * in for it inside the process: transport controls, commands and media buttons reach the app's session as the system
 * would send them, and a controller reads the metadata that the session last published.
 */
@Implements(MediaSession::class)
class InProcessMediaSession : ShadowMediaSession() {
    @RealObject private lateinit var session: MediaSession
    var published: MediaMetadata? = null
    /** Every metadata published, in order. */
    val history = mutableListOf<MediaMetadata>()

    @Implementation
    protected fun __constructor__(context: Context, tag: String, sessionInfo: Bundle?) {
        reflector(Constructor::class.java, session).__constructor__(context, tag, sessionInfo)
        current = this
    }

    @ForType(MediaSession::class)
    interface Constructor {
        @Direct fun __constructor__(context: Context, tag: String, sessionInfo: Bundle?)
    }

    @Implementation
    protected fun setMetadata(metadata: MediaMetadata?) {
        published = metadata
        metadata?.let { history += it }
    }

    fun dispatch(command: String, vararg args: ClassParameter<*>) {
        val caller = MediaSessionManager.RemoteUserInfo("radios.de.honduras.gratis", Process.myPid(), Process.myUid())
        ReflectionHelpers.callInstanceMethod<Unit>(MediaSession::class.java, session, "dispatch$command",
            ClassParameter.from(MediaSessionManager.RemoteUserInfo::class.java, caller), *args)
    }

    companion object {
        var current: InProcessMediaSession? = null
    }
}

@Implements(MediaController::class)
class InProcessMediaController : ShadowMediaController() {
    @Implementation
    override fun getMetadata(): MediaMetadata? = InProcessMediaSession.current?.published

    /** A command (the alarm service's, for one) reaches the session as the system sends it. */
    @Implementation
    protected fun sendCommand(command: String, args: Bundle?, cb: ResultReceiver?) =
        InProcessMediaSession.current!!.dispatch("Command", ClassParameter.from(String::class.java, command),
            ClassParameter.from(Bundle::class.java, args), ClassParameter.from(ResultReceiver::class.java, cb))

    /** A media button (a media button receiver's, for one) reaches the session as the system sends it. */
    @Implementation
    protected fun dispatchMediaButtonEvent(keyEvent: KeyEvent): Boolean {
        val button = Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, keyEvent)
        InProcessMediaSession.current!!.dispatch("MediaButton", ClassParameter.from(Intent::class.java, button))
        return true
    }
}

@Implements(MediaController.TransportControls::class)
class InProcessTransportControls : ShadowTransportControls() {
    private fun send(command: String, vararg args: ClassParameter<*>) = InProcessMediaSession.current!!.dispatch(command, *args)

    @Implementation override fun play() = send("Play")
    @Implementation override fun pause() = send("Pause")
    @Implementation override fun stop() = send("Stop")
    @Implementation override fun skipToNext() = send("Next")
    @Implementation override fun skipToPrevious() = send("Previous")
    @Implementation override fun seekTo(pos: Long) = send("SeekTo", ClassParameter.from(Long::class.javaPrimitiveType, pos))
    @Implementation override fun setRating(rating: Rating) = send("Rate", ClassParameter.from(Rating::class.java, rating))
    @Implementation override fun playFromSearch(query: String, extras: Bundle?) =
        send("PlayFromSearch", ClassParameter.from(String::class.java, query), ClassParameter.from(Bundle::class.java, extras))

    @Implementation
    protected fun playFromMediaId(mediaId: String, extras: Bundle?) =
        send("PlayFromMediaId", ClassParameter.from(String::class.java, mediaId), ClassParameter.from(Bundle::class.java, extras))
}
