/*
 * Connects a media route button to the Cast framework, but hides it instead when the receiver
 * application ID string resource is blank, so no cast route is offered.
 */
package com.garlano.coreprovider.cast

import android.content.Context
import android.util.Log
import android.view.View
import androidx.mediarouter.app.MediaRouteButton
import com.garlano.coreprovider.R
import com.google.android.gms.cast.framework.CastButtonFactory

object GoogleCastMediaButton {

    fun setup(context: Context, button: MediaRouteButton) {
        val chromecastAppId = context.getString(R.string.chromecast_app_id)
        if (chromecastAppId.isBlank()) {
            Log.w("GoogleCast", "Receiver application ID is not defined - hiding cast button")
            // INVISIBLE keeps the button's layout space, and the early return skips the framework
            // setup entirely.
            button.visibility = View.INVISIBLE
            return
        }

        CastButtonFactory.setUpMediaRouteButton(context, button)
    }
}
