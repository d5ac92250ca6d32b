/*
 * Builds the four stations for a suggestions notification from a layout held in Remote Config. The
 * companion reads the NOTIF_WIDGET_ITEMS JSON into a schedule delay and, for each of four
 * positions, an ordered list of source types. invoke walks those positions and pulls from lazily
 * started iterators of top, recent, favorite and recommended stations, or looks a station up by
 * id, keeping the first one not already chosen. The iterators are shared across positions, so each
 * pick consumes an entry. Shortfalls are filled first with further top stations and then by
 * repeating the last item, and any failure falls back to remote top stations and is reported to
 * Crashlytics.
 */
package com.garlano.ituner.usecases.playables.suggestions

import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.usecases.playables.GetRecommendedItemsUseCase
import com.garlano.ituner.usecases.playables.GetRemoteTopStationsUseCase
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicReference

private const val DEFAULT_SCHEDULE_DELAY_SECONDS = -1

private const val DEFAULT_SUGGESTIONS_JSON =
        "{\n" +
                "    \"schedule_delay\": $DEFAULT_SCHEDULE_DELAY_SECONDS,\n" +
                "    \"pos_1\": \"recent\",\n" +
                "    \"pos_2\": \"recent\",\n" +
                "    \"pos_3\": \"recent\",\n" +
                "    \"pos_4\": \"recent\"\n" +
                "}"

/**
 * The dependencies are internal so that the closure classes in this package can reach them.
 */
class GetNotificationSuggestionsUseCase(
    internal val userContentRepository: UserContentRepository,
    internal val getRemoteTopStations: GetRemoteTopStationsUseCase,
    internal val getRecommendedItems: GetRecommendedItemsUseCase,
) {
    /**
     * Runs inside coroutineScope so the source lookups are child coroutines that are cancelled
     * together with this call.
     */
    suspend operator fun invoke(): NotificationSuggestionsData = coroutineScope {
        val params = getSuggestionsParameters()

        val finalItemsList = ArrayList<Radio>()

        // Each source is LAZY, so it is fetched only the first time a position asks for it; a
        // layout that never names favorites never reads them. Each source is asked for at most 4
        // items.
        val topItems = async(start = CoroutineStart.LAZY, block = GetNotificationSuggestionsUseCaseInvokeTopRadiosClosure2x1(this@GetNotificationSuggestionsUseCase, 4))
        val recentItems = async(start = CoroutineStart.LAZY, block = GetNotificationSuggestionsUseCaseInvokeRecentClosure2x1(this@GetNotificationSuggestionsUseCase, 4))
        val favoriteItems = async(start = CoroutineStart.LAZY, block = GetNotificationSuggestionsUseCaseInvokeFavoritesClosure2x1(this@GetNotificationSuggestionsUseCase, 4))
        val recommendedItems = async(start = CoroutineStart.LAZY, block = GetNotificationSuggestionsUseCaseInvokeRecommendedClosure2x1(this@GetNotificationSuggestionsUseCase, 4))

        val getStationById = GetNotificationSuggestionsUseCaseInvokeGetStationByIdClosure2x1
        // Both the configured Tops type and the fallback below draw top stations through this one
        // closure, so they share a single cursor and never return the same entry twice.
        val nextTopStation = GetNotificationSuggestionsUseCaseInvokeNextTopStationClosure2x1(topItems)

        try {
            // With the default layout of four "recent" positions and only two recents, positions 1
            // and 2 get those recents, and positions 3 and 4 fall through to the next unused top
            // stations.
            for (posContent in params.positions) {
                var added = false
                for (type in posContent) {
                    val item: Radio? = when (type) {
                        SuggestionsRemoteData.ItemType.Tops -> nextTopStation()
                        // next() throws once the iterator is exhausted, and runCatching turns that
                        // into null. The cast holds because the recent closure keeps only entries
                        // whose selectable is a Radio.
                        SuggestionsRemoteData.ItemType.Recent -> runCatching { (recentItems.await().next() as UserSelectedEntity).selectable as Radio }.getOrNull()
                        SuggestionsRemoteData.ItemType.Favorite -> runCatching { (favoriteItems.await().next() as UserSelectedEntity).selectable as Radio }.getOrNull()
                        // Recommended items are not filtered by type, so a non-Radio entry gives
                        // null here but is still consumed.
                        SuggestionsRemoteData.ItemType.Recommended -> runCatching { recommendedItems.await().next() as Radio }.getOrNull()
                        is SuggestionsRemoteData.ItemType.CustomPlayable -> getStationById(type.id)
                    }
                    // runCatching also swallows a CancellationException thrown by await, so this
                    // check re-raises cancellation before the result is used.
                    ensureActive()
                    // Each position contributes at most one item: the first usable one
                    if (item != null && !finalItemsList.contains(item)) {
                        finalItemsList.add(item)
                        added = true
                        break
                    }
                }
                // Nothing usable for this position: take the next top station not picked yet
                if (!added) {
                    var item: Radio?
                    do {
                        item = nextTopStation()
                    } while (item != null && finalItemsList.contains(item))
                    if (item != null) {
                        finalItemsList.add(item)
                    }
                }
                ensureActive()
                // Each position adds at most one item, so this stops the loop once all four slots
                // are filled.
                if (finalItemsList.size >= 4) {
                    break
                }
            }

            // A shortfall is recorded as a non-fatal exception, then padded by repeating the last
            // item; for example [A, B, C] becomes [A, B, C, C]. If the list is empty, last()
            // throws and control passes to the catch below.
            if (finalItemsList.size < 4) {
                val ex = RuntimeException("Not enough items for the notification (size=${finalItemsList.size})")
                FirebaseCrashlytics.getInstance().recordException(ex)

                while (finalItemsList.size < 4) {
                    finalItemsList.add(finalItemsList.last())
                }
            }
        } catch (ex: Throwable) {
            // Cancellation must propagate unchanged rather than be reported and replaced by the
            // fallback.
            if (ex is CancellationException) throw ex
            FirebaseCrashlytics.getInstance().recordException(ex)
            finalItemsList.clear()
            // Partial results are discarded and replaced by a fresh fetch of up to 4 remote top
            // stations; 1 to 3 results are padded by repeating the last one.
            finalItemsList.addAll(getRemoteTopStations(4).filterIsInstance<Radio>())
            while (finalItemsList.size in 1..3) {
                finalItemsList.add(finalItemsList.last())
            }
        }

        // coroutineScope waits for all of its children, and a lazy child that was never awaited
        // would keep it from returning, so every source is cancelled here.
        topItems.cancel()
        recentItems.cancel()
        favoriteItems.cancel()
        recommendedItems.cancel()

        NotificationSuggestionsData(
            params.scheduleDelaySeconds,
            finalItemsList[0],
            finalItemsList[1],
            finalItemsList[2],
            finalItemsList[3],
        )
    }

    companion object {

        /**
         * This is the schedule delay kept when "schedule_delay" cannot be read.
         */
        private const val INVALID_CODE = -1

        fun getSuggestionsParameters(): SuggestionsRemoteData {
            val remoteDataJsonString = FirebaseRemoteConfig.getInstance().getValue("NOTIF_WIDGET_ITEMS")
            // A value from the remote or default source is used as a string. Any other source, or
            // a failing asString, uses the built-in layout of four "recent" positions with delay
            // -1.
            val json = when(remoteDataJsonString.source) {
                FirebaseRemoteConfig.VALUE_SOURCE_REMOTE, FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT -> runCatching { remoteDataJsonString.asString() }.getOrDefault(
                    "{\n" +
                            "    \"schedule_delay\": -1,\n" +
                            "    \"pos_1\": \"recent\",\n" +
                            "    \"pos_2\": \"recent\",\n" +
                            "    \"pos_3\": \"recent\",\n" +
                            "    \"pos_4\": \"recent\"\n" +
                            "}")
                else -> "{\n" +
                        "    \"schedule_delay\": -1,\n" +
                        "    \"pos_1\": \"recent\",\n" +
                        "    \"pos_2\": \"recent\",\n" +
                        "    \"pos_3\": \"recent\",\n" +
                        "    \"pos_4\": \"recent\"\n" +
                        "}"
            }

            return parseRemoteJson(json)
        }

        private fun parseRemoteJson(rawJson: String): SuggestionsRemoteData {
            // The AtomicReferences serve as mutable holders for the closures to write into. Each
            // starts at its default (-1 or [Tops]), so a field that fails to parse keeps that
            // default.
            val scheduleDelay = AtomicReference<Int?>(INVALID_CODE)
            val pos1 = AtomicReference<List<SuggestionsRemoteData.ItemType>?>(listOf(SuggestionsRemoteData.ItemType.Tops))
            val pos2 = AtomicReference<List<SuggestionsRemoteData.ItemType>?>(listOf(SuggestionsRemoteData.ItemType.Tops))
            val pos3 = AtomicReference<List<SuggestionsRemoteData.ItemType>?>(listOf(SuggestionsRemoteData.ItemType.Tops))
            val pos4 = AtomicReference<List<SuggestionsRemoteData.ItemType>?>(listOf(SuggestionsRemoteData.ItemType.Tops))

            return try {
                val json = JSONObject(rawJson)

                // Each field is parsed inside its own protectCrash call, so one bad field does not
                // discard the others. For example, {"schedule_delay":30,"pos_1":"favorite,top"}
                // yields delay 30, pos_1 [Favorite, Tops] and [Tops] for the rest.
                protectCrash(GetNotificationSuggestionsUseCaseCompanionParseRemoteJsonClosure(scheduleDelay, json))
                protectCrash(GetNotificationSuggestionsUseCaseCompanionParseRemoteJsonClosure2(pos1, json))
                protectCrash(GetNotificationSuggestionsUseCaseCompanionParseRemoteJsonClosure3(pos2, json))
                protectCrash(GetNotificationSuggestionsUseCaseCompanionParseRemoteJsonClosure4(pos3, json))
                protectCrash(GetNotificationSuggestionsUseCaseCompanionParseRemoteJsonClosure5(pos4, json))
                // The !! operators hold because every reference starts non-null and the closures
                // set only non-null values.
                SuggestionsRemoteData(scheduleDelay.get()!!, listOf(pos1.get()!!, pos2.get()!!, pos3.get()!!, pos4.get()!!))
            } catch (ex: Throwable) {
                // This path is reached when rawJson is not a valid JSON object, and it returns all
                // defaults.
                FirebaseCrashlytics.getInstance().recordException(ex)
                SuggestionsRemoteData(scheduleDelay.get()!!, listOf(pos1.get()!!, pos2.get()!!, pos3.get()!!, pos4.get()!!))
            }
        }

        /**
         * Records any Throwable from block and swallows it, leaving whatever block had already
         * set.
         */
        private fun protectCrash(block: () -> Unit) {
            try {
                block()
            } catch (ex: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
        }

        /**
         * Reads a comma-separated list of source names. For example, " Recent, 123 ,foo" gives
         * [Recent, CustomPlayable(123), Tops].
         */
        internal fun parseItems(str: String): List<SuggestionsRemoteData.ItemType> {
            val split = str.split(",")

            if (split.isEmpty()) {
                return listOf(SuggestionsRemoteData.ItemType.Tops)
            }

            return split.map {
                // Tokens are trimmed and lowercased, so the matching ignores case and spacing.
                // Note that the top source is spelled "top", not "tops".
                val cleanData = it.trim().lowercase()
                when (cleanData) {
                    "recent" -> SuggestionsRemoteData.ItemType.Recent
                    "top" -> SuggestionsRemoteData.ItemType.Tops
                    "favorite" -> SuggestionsRemoteData.ItemType.Favorite
                    "recommended" -> SuggestionsRemoteData.ItemType.Recommended
                    else -> {
                        // A numeric token names a specific station by id. Any other unknown token,
                        // including an empty one, becomes Tops.
                        val id = cleanData.toLongOrNull()
                        if (id != null) {
                            SuggestionsRemoteData.ItemType.CustomPlayable(id)
                        } else {
                            SuggestionsRemoteData.ItemType.Tops
                        }
                    }
                }
            }
        }
    }
}
