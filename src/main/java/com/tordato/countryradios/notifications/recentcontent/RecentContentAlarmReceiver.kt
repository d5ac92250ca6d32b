/*
 * Receives the suggestions alarm and shows the suggestions notification. onReceive accepts only
 * ACTION_SHOW_SUGGESTIONS and hands a goAsync result to startJob. startJob builds the suggestions
 * use case and runs it on the IO dispatcher in a private scope. It shows the notification on the
 * main thread only when the returned delay is zero or more. The pending result is always finished
 * and the scope cancelled at the end.
 */
package com.tordato.countryradios.notifications.recentcontent

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.garlano.ituner.MyApplication
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.repositories.hometabs.HomeTabsRepository
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.usecases.playables.GetRecommendedItemsUseCase
import com.garlano.ituner.usecases.playables.GetRemoteTopStationsUseCase
import com.garlano.ituner.usecases.playables.suggestions.GetNotificationSuggestionsUseCase
import com.garlano.ituner.usecases.playables.suggestions.NotificationSuggestionsData
import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecentContentAlarmReceiver : BroadcastReceiver() {

    companion object {
        const val ACTION_SHOW_SUGGESTIONS = "com.tordato.recentcontent.ACTION_SHOW_SUGGESTIONS"

        /**
         * Explicit intent for this receiver. The scheduler wraps it in its PendingIntents, so the
         * action set here is the one onReceive checks.
         */
        fun alarmIntent(context: Context): Intent {
            return Intent(context, RecentContentAlarmReceiver::class.java).apply {
                action = ACTION_SHOW_SUGGESTIONS
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Guard clauses
        context ?: return
        intent ?: return
        if (intent.action != ACTION_SHOW_SUGGESTIONS) return

        startJob(goAsync())
    }

    fun startJob(asyncResult: PendingResult) {
        // Independent scope, not bound to any lifecycle; it is cancelled once the work is done
        val coroutineScope = CoroutineScope(SupervisorJob())
        coroutineScope.launch(Dispatchers.IO) {
            // The finally block runs after success, an exception or a skipped notification alike,
            // so the broadcast is always completed.
            try {
                val data = buildSuggestionsUseCase().invoke()
                // A negative delay means suggestions are switched off, matching the scheduler's
                // rule, so no notification is shown.
                if (data.scheduleDelaySeconds >= 0) {
                    withContext(Dispatchers.Main) {
                        showNotification(data)
                    }
                }
            } catch (trace: Throwable) {
                // Any failure from building or running the use case is reported to Crashlytics and
                // not rethrown.
                FirebaseCrashlytics.getInstance().recordException(trace)
            } finally {
                // Cleanup / finish
                asyncResult.finish()
                // The scope exists only for this one job, so it is cancelled once the job has
                // finished.
                coroutineScope.cancel("Reached finally block in AlarmReceiver")
            }
        }
    }

    fun showNotification(data: NotificationSuggestionsData) {
        // Failures while building or posting the notification are recorded instead of propagating
        // into the coroutine.
        kotlin.runCatching {
            RecentContentNotificationBuilder.showNotification(
                application = MyApplication.getInstance(),
                packageName = "radios.de.honduras.gratis",
                station1 = data.position1,
                station2 = data.position2,
                station3 = data.position3,
                station4 = data.position4
            )
        }.onFailure {
            FirebaseCrashlytics.getInstance().recordException(it)
        }
    }

    /**
     * New repositories are created on each call. Both use cases share the same home tabs
     * repository and the same country content repository instance.
     */
    fun buildSuggestionsUseCase(): GetNotificationSuggestionsUseCase {
        val homeTabsRepository: HomeTabsRepository = MyApplication.getInstance().homeTabsRepository
        val countryContentRepository = CountryContentRepository(getLocation = GetLastLocationAny)
        return GetNotificationSuggestionsUseCase(
            userContentRepository = UserContentRepository(),
            getRemoteTopStations = GetRemoteTopStationsUseCase(
                homeTabsRepository = homeTabsRepository,
                contentRepository = countryContentRepository
            ),
            getRecommendedItems = GetRecommendedItemsUseCase(
                homeTabsRepository = homeTabsRepository,
                contentRepository = countryContentRepository
            )
        )
    }
}
