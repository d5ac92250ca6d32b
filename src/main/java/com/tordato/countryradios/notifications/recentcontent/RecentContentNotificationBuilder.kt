/*
 * Builds and posts one suggestions notification offering four radio stations plus a general listen
 * button, and can remove it again. showNotification drives the work: it registers the channel,
 * makes one PendingIntent per station and one for the listen action, fills a collapsed and an
 * expanded RemoteViews layout, posts the notification, then reports an analytics event. Station
 * artwork arrives later through Picasso, which sets each bitmap and re-posts under the same
 * notification ID. Every image request therefore carries a shared tag, and both showNotification
 * and cancelNotification clear that tag before acting.
 */
package com.tordato.countryradios.notifications.recentcontent

import android.app.Application
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.widget.RemoteViews

import androidx.annotation.IdRes
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.garlano.ituner.MyApplication
import com.garlano.ituner.media.service2.auto.CarModeUtils
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.tordato.countryradios.parsers.applinks.AppLinksParser
import com.tordato.countryradios.screens.splash.SplashActivity
import com.tordato.picasso.transformations.RoundedRectTransformation
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.picasso.Picasso

import radios.de.honduras.gratis.R

/**
 * Re-creating a channel with an existing ID keeps the channel and does not reset the user's
 * settings for it, so it is registered again on every call.
 */
private const val CHANNEL_ID_SUGGESTIONS = "CID_SUGGESTIONS"
/**
 * Tag shared by every artwork request, so pending loads can be cancelled as a group.
 */
private const val NOTIFICATION_SUGGESTIONS_IMAGE_TAG = "NOTIFICATION_SUGGESTIONS"
/**
 * Fixed ID, so each new notification replaces the previous one, and Picasso's re-posts target the
 * same entry.
 */
private const val NOTIFICATION_ID_SUGGESTIONS = 1110
/**
 * Request code for the listen action; it differs from the station codes 1895 to 1898, which keeps
 * the PendingIntents apart.
 */
private const val REQUEST_CODE_LISTEN_INTENT = 2184
/**
 * Base for the station request codes: adding the slot number 1 to 4 gives 1895, 1896, 1897 and
 * 1898.
 */
private const val REQUEST_CODE_NOTIFICATION = 1894

object RecentContentNotificationBuilder {

    /**
     * station1 to station4 fill layout slots _1 to _4 in order. packageName only selects the
     * station-count subtitle; the layouts are inflated from application.packageName.
     */
    fun showNotification(
        application: Application,
        packageName: String,
        station1: Radio,
        station2: Radio,
        station3: Radio,
        station4: Radio
    ) {

        // We omit showing this notification if in Car Mode.
        if (CarModeUtils.isCarUiMode(application)) return

        val notificationManager = NotificationManagerCompat.from(application)

        val channelId = CHANNEL_ID_SUGGESTIONS
        // The channel name shown in system settings comes from the favorites string resource.
        val channelName = application.getString(R.string.TRANS_DRAWER_ROW_FAVORITES)
        notificationManager.createNotificationChannel(
            NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(channelName)
                .build()
        )

        // Each station gets its own slot number, so its request code (1894 + n) differs. Under
        // FLAG_UPDATE_CURRENT, equal request codes with matching intents could collapse into one
        // PendingIntent whose extras get overwritten.
        val pendingIntentStation1: PendingIntent =
            createPendingIntent(application, 1, RecentContentType.Radio(station1.id))
        val pendingIntentStation2: PendingIntent =
            createPendingIntent(application, 2, RecentContentType.Radio(station2.id))
        val pendingIntentStation3: PendingIntent =
            createPendingIntent(application, 3, RecentContentType.Radio(station3.id))
        val pendingIntentStation4: PendingIntent =
            createPendingIntent(application, 4, RecentContentType.Radio(station4.id))

        // The collapsed layout gets the listen button, subtitle, titles and images, but no
        // per-station click targets.
        val remoteViews = RemoteViews(application.packageName, R.layout.notification_playable_suggestions_collapsed)
        // The expanded layout is the only one wired to the four station buttons.
        val remoteViews2 = RemoteViews(application.packageName, R.layout.notification_playable_suggestions_expanded)

        // No content intent is set, so taps launch something only through the buttons wired below.
        // The built notification is passed to Picasso so it can re-post it.
        val notification = NotificationCompat.Builder(application, channelId)
            .setSmallIcon(R.mipmap.ic_notification)
            .setDefaults(Notification.DEFAULT_SOUND)
            .setLocalOnly(true)
            .setCustomContentView(remoteViews)
            .setCustomBigContentView(remoteViews2)
            .setAutoCancel(true)
            .setContentIntent(null)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .build()

        val resources = application.resources
        val cornerRadius = resources.getDimension(R.dimen.notification_image_corner_radius)

        // Images are squares a quarter of the screen width: a 1080 px screen gives 270 × 270.
        val screenWidthPx = getScreenWidthPx()
        val maxImageWidthPx = screenWidthPx / 4

        // Drops artwork loads still running from an earlier call, so they cannot re-post that
        // older notification over this one.
        Picasso.get().cancelTag(NOTIFICATION_SUGGESTIONS_IMAGE_TAG)

        // Unknown package names give null, which leaves the description empty. For example,
        // "com.tordato.radios.de" gives "2700", formatted into TRANS_MORE_THAN_RADIO_STATIONS.
        val subtitle = getRadioStationsSubtitle(packageName)
        val subtitleDescription = subtitle
            ?.let { application.getString(R.string.TRANS_MORE_THAN_RADIO_STATIONS, subtitle) }
            .orEmpty()

        val collapseAndExpandedViews = listOf(remoteViews, remoteViews2)

        // The listen action and the subtitle go on both layouts.
        val listenPendingIntent: PendingIntent =
            createPendingIntent(application)
        collapseAndExpandedViews.forEach { remoteViews ->
            remoteViews.setOnClickPendingIntent(R.id.app_listen, listenPendingIntent)
            remoteViews.setTextViewText(R.id.app_description, subtitleDescription)
        }

        setPlayableClickEvents(
            remoteViews2,
            pendingIntentStation1,
            pendingIntentStation2,
            pendingIntentStation3,
            pendingIntentStation4
        )

        // Titles and artwork go on both layouts, so up to eight image requests start, one per
        // non-empty URL per view.
        collapseAndExpandedViews.forEach { remoteViews ->
            setPlayableMetadata(
                remoteViews,
                notification,
                station1,
                station2,
                station3,
                station4,
                cornerRadius,
                maxImageWidthPx
            )
        }

        // Posted now with text and buttons; the images fill in as Picasso delivers them.
        notificationManager.notify(NOTIFICATION_ID_SUGGESTIONS, notification)

        // Analytics run after posting; a failure here is recorded and does not reach the caller.
        safeRunWithCrashReport {
            MyApplication.getInstance()
                .analyticsManager
                .showSuggestionsNotification()
        }

    }

    /**
     * Clears pending artwork first; otherwise a load finishing after the cancel would re-post the
     * notification through Picasso.
     */
    fun cancelNotification(context: Context) {
        Picasso.get().cancelTag(NOTIFICATION_SUGGESTIONS_IMAGE_TAG)
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.cancel(NOTIFICATION_ID_SUGGESTIONS)
    }

    /**
     * Runs function and swallows any Throwable it throws, sending it to Crashlytics. If recording
     * fails too, that failure is also swallowed, so this never rethrows.
     */
    fun safeRunWithCrashReport(function: () -> Unit) {
        runCatching { function() }
            .exceptionOrNull()
            ?.let { throwable ->
                runCatching { FirebaseCrashlytics.getInstance().recordException(throwable) }
            }
    }

    /**
     * Returns, as text, the station count shown in the subtitle for a known app package; any other
     * package gives null. The values are strings because they go straight into a format argument.
     */
    fun getRadioStationsSubtitle(packageName: String): String? =
        when (packageName) {
            "radio.bulgaria.play.online.free" -> "100"
            "radio.kenya.fm.stations.online" -> "100"
            "radios.de.paraguay.am.fm" -> "150"
            "com.tordato.radios.egypt" -> "100"
            "radios.de.el.salvador.fm.gratis" -> "200"
            "radios.de.nicaragua.gratis" -> "100"
            "radio.jamaica.fm.app.online" -> "50"
            "radio.stanice.hrvatska.online.fm" -> "150"
            "radio.usa" -> "20000"
            "emisoras.dominicanas.online.radio" -> "500"
            "radio.online.portugal" -> "500"
            "radios.de.uruguay.gratis" -> "200"
            "com.tordato.radios.ar" -> "1000"
            "com.tordato.radios.at" -> "200"
            "com.tordato.radios.au" -> "800"
            "com.tordato.radios.be" -> "500"
            "com.tordato.radios.br" -> "4000"
            "com.tordato.radios.ca" -> "1500"
            "com.tordato.radios.ch" -> "500"
            "com.tordato.radios.cl" -> "1000"
            "com.tordato.radios.co" -> "1000"
            "com.tordato.radios.de" -> "2700"
            "com.tordato.radios.dk" -> "200"
            "com.tordato.radios.es" -> "2000"
            "com.tordato.radios.fi" -> "100"
            "com.tordato.radios.fr" -> "2400"
            "com.tordato.radios.gb" -> "2500"
            "com.tordato.radios.gt" -> "500"
            "com.tordato.radios.id" -> "500"
            "com.tordato.radios.in" -> "500"
            "com.tordato.radios.it" -> "2000"
            "com.tordato.radios.jp" -> "200"
            "com.tordato.radios.kr" -> "100"
            "com.tordato.radios.ma" -> "80"
            "com.tordato.radios.mx" -> "1500"
            "com.tordato.radios.my" -> "50"
            "com.tordato.radios.ng" -> "150"
            "com.tordato.radios.nl" -> "1000"
            "com.tordato.radios.no" -> "200"
            "com.tordato.radios.nz" -> "200"
            "com.tordato.radios.pe" -> "1000"
            "com.tordato.radios.ph" -> "500"
            "com.tordato.radios.pl" -> "700"
            "com.tordato.radios.se" -> "250"
            "com.tordato.radios.sg" -> "30"
            "com.tordato.radios.th" -> "200"
            "com.tordato.radios.tr" -> "800"
            "com.tordato.radios.tw" -> "100"
            "com.tordato.radios.ua" -> "150"
            "com.tordato.radios.ve" -> "300"
            "com.tordato.radios.vn" -> "30"
            "com.tordato.radios.za" -> "200"
            "radios.de.costa.rica.gratis" -> "200"
            "radio.slovensko.sk.online.fm" -> "80"
            "radios.de.honduras.gratis" -> "150"
            "radio.fm.online" -> "50000"
            "radios.de.bolivia.gratis" -> "200"
            "radio.israel.fm" -> "200"
            "radio.saudi.arabia" -> "40"
            "radio.online.romania" -> "400"
            "radio.algerie.gratuite" -> "80"
            "radio.puerto.rico.am.fm.online" -> "150"
            "radio.panama.gratis" -> "100"
            "radio.player.ireland" -> "200"
            "czech.radio.online" -> "150"
            "com.tordato.radios.arabic" -> "500"
            "radio.greece.free.fm" -> "800"
            "radios.de.ecuador.gratis" -> "400"
            "radio.ghana.fm.online" -> "300"
            "radio.pakistan.all.stations.am.live.fm.online" -> "100"
            "radio.serbia" -> "150"
            "radio.fm.cuba.online" -> "75"
            "radio.online.magyar.ingyenes" -> "200"
            else -> null
        }

    /**
     * Listen button target: opens SplashActivity through its suggestions-listen launch intent
     * under request code 2184.
     */
    fun createPendingIntent(application: Application): PendingIntent {
        // FLAG_IMMUTABLE exists from API 23, and Android 12 and later require an explicit
        // mutability flag. FLAG_UPDATE_CURRENT refreshes the extras of an existing matching
        // PendingIntent.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        return PendingIntent.getActivity(
            application,
            REQUEST_CODE_LISTEN_INTENT,
            SplashActivity.launchIntentFromSuggestionsListen(
                application
            ),
            flags
        )
    }

    /**
     * Station overload that builds the same flags and delegates. Here notificationId is the slot
     * number 1 to 4, not the notification's ID.
     */
    fun createPendingIntent(application: Application, notificationId: Int, recentContentType: RecentContentType): PendingIntent {
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        return getDeeplinkIntent(
            application,
            recentContentType,
            notificationId,
            flags
        )
    }

    fun getDeeplinkIntent(
        application: Application, recentContentType: RecentContentType, notificationId: Int, flags: Int
    ): PendingIntent {
        // Turns the content into an app-link URI. A Podcast target uses only podcastId;
        // podcastEpisodeId is not read.
        val target = when (recentContentType) {
            is RecentContentType.Podcast -> AppLinksParser.openPodcastUri(recentContentType.podcastId)
            is RecentContentType.Radio -> AppLinksParser.playRadioUri(recentContentType.radioId)
        }
        // Request code 1894 + slot keeps each slot's PendingIntent separate. The slot is also
        // handed to SplashActivity along with the target.
        return PendingIntent.getActivity(
            application, REQUEST_CODE_NOTIFICATION + notificationId,
            SplashActivity.launchIntentFromSuggestionsPlayable(application, target, notificationId), flags
        )
    }

    /**
     * Binds buttons action_play_1 to action_play_4 to the matching intents; showNotification calls
     * this only for the expanded view.
     */
    fun setPlayableClickEvents(
        remoteViews: RemoteViews,
        pendingIntentStation1: PendingIntent,
        pendingIntentStation2: PendingIntent,
        pendingIntentStation3: PendingIntent,
        pendingIntentStation4: PendingIntent
    ) {
        remoteViews.setOnClickPendingIntent(R.id.action_play_1, pendingIntentStation1)
        remoteViews.setOnClickPendingIntent(R.id.action_play_2, pendingIntentStation2)
        remoteViews.setOnClickPendingIntent(R.id.action_play_3, pendingIntentStation3)
        remoteViews.setOnClickPendingIntent(R.id.action_play_4, pendingIntentStation4)
    }

    /**
     * Sets titles and starts artwork loads for slots 1 to 4 of one layout; showNotification passes
     * its Radio values here as Playable.
     */
    fun setPlayableMetadata(
            remoteViews: RemoteViews,
            notification: Notification,
            station1: Playable,
            station2: Playable,
            station3: Playable,
            station4: Playable,
            cornerRadius: Float,
            imageWidthHeightPx: Int
    ) {

        remoteViews.setTextViewText(R.id.tv_play_1, station1.title)
        remoteViews.setTextViewText(R.id.tv_play_2, station2.title)
        remoteViews.setTextViewText(R.id.tv_play_3, station3.title)
        remoteViews.setTextViewText(R.id.tv_play_4, station4.title)

        // Image Loading in Notifications

        val imageUrlStation1 = station1.imageURL
        // Each slot has its own viewId, so loads for different slots do not replace one another.
        loadRemoteImage(remoteViews, R.id.iv_play_1, imageUrlStation1, notification, cornerRadius, imageWidthHeightPx)

        val imageUrlStation2 = station2.imageURL
        loadRemoteImage(remoteViews, R.id.iv_play_2, imageUrlStation2, notification, cornerRadius, imageWidthHeightPx)

        val imageUrlStation3 = station3.imageURL
        loadRemoteImage(remoteViews, R.id.iv_play_3, imageUrlStation3, notification, cornerRadius, imageWidthHeightPx)

        val imageUrlStation4 = station4.imageURL
        loadRemoteImage(remoteViews, R.id.iv_play_4, imageUrlStation4, notification, cornerRadius, imageWidthHeightPx)
    }

    /**
     * Loads url into viewId as an imageWidthHeightPx square with rounded corners. When the load
     * finishes, Picasso sets the bitmap on remoteViews and re-posts notification under
     * NOTIFICATION_ID_SUGGESTIONS.
     */
    fun loadRemoteImage(
        remoteViews: RemoteViews,
        @IdRes viewId: Int,
        url: String,
        notification: Notification,
        cornerRadius: Float,
        imageWidthHeightPx: Int
    ) {
        // An empty URL starts no request and leaves that ImageView as the layout defines it.
        if (url.isNotEmpty()) {
            Picasso.get()
                .load(url)
                .resize(imageWidthHeightPx, imageWidthHeightPx)
                .transform(RoundedRectTransformation(cornerRadius))
                .tag(NOTIFICATION_SUGGESTIONS_IMAGE_TAG)
                .into(remoteViews, viewId, NOTIFICATION_ID_SUGGESTIONS, notification)
        }
    }

    /**
     * Reads the system display metrics, so no Context is needed.
     */
    fun getScreenWidthPx(): Int = Resources.getSystem().displayMetrics.widthPixels

}
