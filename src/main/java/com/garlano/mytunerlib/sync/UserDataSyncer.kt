package com.garlano.mytunerlib.sync

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Build
import androidx.room.RoomSQLiteQuery
import com.garlano.mytunerlib.compat.general.wrappers.PackageManagerCompat
import com.garlano.mytunerlib.core.UserAction
import com.garlano.mytunerlib.core.records.FeedbackEvent
import com.garlano.mytunerlib.core.records.RequestLog
import com.garlano.mytunerlib.core.records.queue.net.ConnectionType
import com.garlano.mytunerlib.core.records.queue.net.CounterEvent
import com.garlano.mytunerlib.core.records.queue.net.DetailEvent
import com.garlano.mytunerlib.core.records.queue.net.user.InteractionEvent
import com.garlano.mytunerlib.data.DateFormats
import com.garlano.mytunerlib.data.EmptyResponseException
import com.garlano.mytunerlib.flow.ErrorReporter
import com.garlano.mytunerlib.data.PlayerStateSource
import com.garlano.mytunerlib.events.ContentPayload
import com.garlano.mytunerlib.events.TransitionPayload
import com.garlano.mytunerlib.events.api.DeferredRequest
import com.garlano.mytunerlib.events.api.DetailEventPayload
import com.garlano.mytunerlib.events.api.FeedbackPayload
import com.garlano.mytunerlib.events.api.HandshakeRequest
import com.garlano.mytunerlib.events.api.InteractionPayload
import com.garlano.mytunerlib.events.entities.StationsConfig
import com.garlano.mytunerlib.events.entities.settings.CitiesConfig
import com.garlano.mytunerlib.events.entities.settings.ReminderRecord
import com.garlano.mytunerlib.events.entities.settings.options.MessageConfig
import com.garlano.mytunerlib.events.entities.settings.options.models.CustomConfig
import com.garlano.mytunerlib.events.entities.settings.options.models.SettingChange
import com.garlano.mytunerlib.events.gateway.audio.json.CurrentPlayback
import com.garlano.mytunerlib.gateway.room.EventSummaryDao
import com.garlano.mytunerlib.home.info.PlaybackStatus
import com.garlano.mytunerlib.manager.SummaryRepository
import com.garlano.mytunerlib.manager.storage.local.LocalDatabase
import com.garlano.mytunerlib.manager.storage.local.prefs.SharedPreferenceStore
import com.garlano.mytunerlib.lazyvalues.keys.PreferenceStore
import com.garlano.mytunerlib.manager.sync.local.contracts.SyncEnvironment
import com.garlano.mytunerlib.manager.user.AppVersionInfo
import com.garlano.mytunerlib.manager.user.options.notifications.settings.overrides.ProgrammingConfig
import com.garlano.mytunerlib.model.AppConfigSnapshot
import com.garlano.mytunerlib.model.AttributesConfig
import com.garlano.mytunerlib.model.EventNames
import com.garlano.mytunerlib.model.EventSummary
import com.garlano.mytunerlib.model.LiveEventTable
import com.garlano.mytunerlib.model.LocationSample
import com.garlano.mytunerlib.model.StoredEvent
import com.garlano.mytunerlib.model.history.CalendarsConfig
import com.garlano.mytunerlib.model.items.BookmarkItem
import com.garlano.mytunerlib.model.items.CachedItem
import com.garlano.mytunerlib.model.items.registry.EventTable
import com.garlano.mytunerlib.model.items.registry.EventTables
import com.garlano.mytunerlib.model.query.json.ConfigStrings
import com.garlano.mytunerlib.protocol.ApiResponse
import com.garlano.mytunerlib.protocol.FailedResponse
import com.garlano.mytunerlib.protocol.Outcome
import com.garlano.mytunerlib.protocol.OutcomeFailure
import com.garlano.mytunerlib.protocol.OutcomeSuccess
import com.garlano.mytunerlib.protocol.PlayingItem
import com.garlano.mytunerlib.protocol.SelectionPayload
import com.garlano.mytunerlib.protocol.SuccessfulResponse
import com.garlano.mytunerlib.protocol.actions.ActionTable
import com.garlano.mytunerlib.protocol.actions.CountryRecord
import com.garlano.mytunerlib.protocol.actions.PendingAction
import com.garlano.mytunerlib.protocol.actions.kit.Outcomes
import com.garlano.mytunerlib.protocol.content.LocationPayload
import com.garlano.mytunerlib.protocol.content.SyncFeedback
import com.garlano.mytunerlib.protocol.content.payloads.SettingChangePayload
import com.garlano.mytunerlib.protocol.content.payloads.decoding.ApiRequest
import com.garlano.mytunerlib.protocol.content.payloads.decoding.JsonFields
import com.garlano.mytunerlib.protocol.requests.payloads.SelectionEntryPayload
import com.garlano.mytunerlib.query.ApiClient
import com.garlano.mytunerlib.session.EventOrigin
import com.garlano.mytunerlib.session.ExternalRoute
import com.garlano.mytunerlib.session.LocalRoute
import com.garlano.mytunerlib.session.PlaybackRoute
import com.garlano.mytunerlib.session.RemoteRoute
import com.garlano.mytunerlib.session.ServerOrigin
import com.garlano.mytunerlib.session.TransitionEvent
import com.garlano.mytunerlib.session.content.ContentEvent
import com.garlano.mytunerlib.session.content.TimedEvent
import com.garlano.mytunerlib.session.content.history.AwardConfig
import com.garlano.mytunerlib.stats.PlaybackEventsConfigParser
import com.garlano.mytunerlib.stats.PlayerStateRepository
import com.garlano.mytunerlib.stats.feed.Connection
import com.garlano.mytunerlib.stats.feed.kit.zone.types.ConnectionState
import com.garlano.mytunerlib.stats.jobs.yields.ExternalRouteKind
import com.garlano.mytunerlib.stats.jobs.yields.LocalRouteKind
import com.garlano.mytunerlib.stats.jobs.yields.PlaybackEventsConfig
import com.garlano.mytunerlib.stats.jobs.yields.RemoteRouteKind
import com.garlano.mytunerlib.stats.jobs.yields.RouteKind
import com.garlano.mytunerlib.transfer.SummaryBatch
import com.garlano.mytunerlib.transfer.payload.values.ConfigRequest
import com.garlano.mytunerlib.transfer.payload.values.SummaryEntry
import com.garlano.mytunerlib.usage.SelectionEvent
import com.garlano.mytunerlib.usage.settings.app.AppSettings
import com.garlano.mytunerlib.viewmodel.PlayerViewState
import com.garlano.mytunerlib.exchange.EventGroup
import com.garlano.mytunerlib.exchange.KeyContext
import com.garlano.mytunerlib.exchange.http.EventPayload
import com.garlano.mytunerlib.exchange.http.UserActionPayload
import com.garlano.mytunerlib.exchange.http.dto.CounterPayload
import com.garlano.mytunerlib.exchange.http.dto.RouteEndpoint
import com.garlano.mytunerlib.exchange.http.dto.history.SyncRequest
import com.garlano.mytunerlib.exchange.updates.EventDao
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import java.util.Locale
import java.util.UUID

open class UserDataSyncer(
    val context: Context,
    val userInfo: AppConfigSnapshot,
    session: DefaultSyncEnvironment,
    val account: PlaybackStatus,
    enabled: Boolean,
    val settings: AppSettings
) : SyncListener {

    @Volatile var cachedDeviceId: String? = null
    val session: SyncEnvironment = session
    val lazyApiClient = lazy { ApiClient(context) }
    val lazyCities = lazy { userInfo.cities }
    val lazyDeviceId = lazy { "" }
    val lazyLocale = lazy { Locale.getDefault().toString() }
    val clientFactory: () -> ConnectionType = { ConnectionType.current(context) }

    val database: LocalDatabase get() = (session as DefaultSyncEnvironment).database
    private val store: SharedPreferenceStore get() = (session as DefaultSyncEnvironment).preferences as SharedPreferenceStore
    @get:JvmName("citiesValue")
    private val cities: CitiesConfig get() = lazyCities.value

    suspend fun loadPlayerState(): List<PlayingItem> {
        val source: PlayerStateSource = (session as DefaultSyncEnvironment).playerStateSource.value
        val playerState = (source as PlayerStateRepository).loadCurrent()
        val playingSource = when (playerState) {
            is OutcomeFailure -> null
            is OutcomeSuccess -> playerState.value
        } as CurrentPlayback?
        return listOfNotNull(if (playingSource != null) PlayingItem(playingSource.itemId(), playingSource.itemType()) else null)
    }

    suspend fun buildSyncRequest(
        body: List<StoredEvent>,
        timeoutRequest: KeyContext,
        flush: Boolean
    ): SyncRequest? {
        val playerState = loadPlayerState()
        if (playerState.isEmpty()) return null
        val payloads = ArrayList<EventPayload>()
        for (item in body) {
            val payload: EventPayload? = when (item) {
                is LocationSample -> {
                    val primaryNames = listOf("player_detail", "played_radio")
                    val secondaryNames = listOf("playing_in_background", "player_controls")
                    val interactions = ArrayList<InteractionEvent>()
                    for (name in primaryNames + secondaryNames) {
                        val interaction = getStoredItem(item.time, InteractionEvent.TABLE, name) as InteractionEvent?
                        if (interaction != null) {
                            interactions.add(interaction)
                        }
                    }
                    val lastInteraction = closestTimestampOf(item.time, interactions)
                    val isPrimary = lastInteraction == null || primaryNames.contains(lastInteraction.eventName()) ||
                        !secondaryNames.contains(lastInteraction.eventName())
                    val sources = listOfNotNull<TimedEvent>(
                        getStoredItem(item.time, ContentEvent.TABLE, null) as ContentEvent?,
                        getStoredItem(item.time, InteractionEvent.TABLE, "play_from_search") as InteractionEvent?
                    )
                    val closestSource = closestTimestampOf(item.time, sources)
                    val sourceType = if (closestSource != null) {
                        if (closestSource.eventName() == "play_from_search") {
                            EventNames.encode("error_code", timeoutRequest)
                        } else if (closestSource !is ContentEvent) {
                            null
                        } else {
                            EventNames.encode("episode_id", timeoutRequest)
                        }
                    } else {
                        null
                    }
                    val previous = getStoredItem(item.time, FeedbackEvent.TABLE, "previous_radio") as FeedbackEvent?
                    val failed = getStoredItem(item.time, FeedbackEvent.TABLE, "purchase_failed") as FeedbackEvent?
                    val content = getStoredItem(item.time, ContentEvent.TABLE, null) as ContentEvent?
                    val counter = getStoredItem(item.time, CounterEvent.TABLE, null) as CounterEvent?
                    val count = counter?.count
                    val countryCode = getCountryCode(item.time)
                    val type = EventNames.encode("remote_done", timeoutRequest)
                    LocationPayload(
                        type, item.time, item.latitude, item.longitude, item.provider, item.altitude,
                        item.accuracy, item.speed, item.bearing, item.verticalAccuracy, sourceType, count, isPrimary,
                        previous?.message, previous?.time, failed?.message, failed?.time, content?.reference,
                        if (flush || content == null) null else content.label, content?.time, countryCode
                    )
                }
                is SettingChange -> {
                    val countryCode = getCountryCode(item.time)
                    val type = EventNames.encode("reminders_channel", timeoutRequest)
                    val value = if (flush && item.type == "country_changed") null else item.value
                    val encodedType = EventNames.encode(item.type, timeoutRequest)
                    SettingChangePayload(
                        type, value, item.previousValue, item.code, item.time, item.endTime, item.confirmed,
                        item.note, encodedType, countryCode
                    )
                }
                is UserAction -> {
                    val countryCode = getCountryCode(item.time)
                    val type = EventNames.encode(item.type, timeoutRequest)
                    UserActionPayload(
                        type, item.time, item.screen, item.itemId, item.position, item.section, item.label,
                        item.extra, item.origin.code, countryCode
                    )
                }
                is FeedbackEvent -> {
                    val countryCode = getCountryCode(item.time)
                    val type = EventNames.encode(item.type, timeoutRequest)
                    FeedbackPayload(type, item.time, item.message, item.origin.code, item.route.code, countryCode)
                }
                is DetailEvent -> {
                    val countryCode = getCountryCode(item.time)
                    val type = EventNames.encode(item.type, timeoutRequest)
                    DetailEventPayload(type, item.time, item.name, item.detail, item.status.code, item.note, countryCode)
                }
                is InteractionEvent -> {
                    val countryCode = getCountryCode(item.time)
                    val type = EventNames.encode(item.type, timeoutRequest)
                    InteractionPayload(type, item.time, item.source.code, countryCode)
                }
                is TransitionEvent -> {
                    val countryCode = getCountryCode(item.time)
                    val type = EventNames.encode(item.type, timeoutRequest)
                    TransitionPayload(type, item.time, item.fromState.code, item.toState.code, countryCode)
                }
                is ContentEvent -> {
                    val countryCode = getCountryCode(item.time)
                    val type = EventNames.encode(item.type, timeoutRequest)
                    val label = if (flush) null else item.label
                    ContentPayload(type, item.time, label, item.reference, item.category.code, countryCode)
                }
                is CounterEvent -> {
                    val countryCode = getCountryCode(item.time)
                    val type = EventNames.encode(item.type, timeoutRequest)
                    CounterPayload(type, item.time, item.count, item.unit.code, countryCode)
                }
                is SelectionEvent -> {
                    val countryCode = getCountryCode(item.time)
                    val type = EventNames.encode(item.type, timeoutRequest)
                    val entries = item.entries.map { SelectionEntryPayload(it.index, it.value, it.label) }
                    SelectionPayload(type, item.time, item.origin.code, entries, countryCode)
                }
                is EventSummary, is BookmarkItem, is CachedItem, is AppConfigSnapshot, is ReminderRecord,
                is RequestLog, is PendingAction, is CountryRecord -> null
                else -> null
            }
            if (payload != null) {
                payloads.add(payload)
            }
        }
        // Payloads are sent grouped by their event type
        val groups: List<EventGroup> = if (payloads.isEmpty()) {
            emptyList()
        } else {
            val types = payloads.map { it.eventType() }.toSet()
            if (types.isEmpty()) {
                emptyList()
            } else {
                val result = ArrayList<EventGroup>()
                for (type in types) {
                    val matching = payloads.filter { it.eventType() == type }
                    val group = if (matching.isEmpty()) null else EventGroup(type, matching)
                    if (group != null) {
                        result.add(group)
                    }
                }
                result
            }
        }
        val token = getDeviceToken(605760890L)
        return SyncRequest(
            playerState,
            token,
            context.packageName,
            lazyDeviceId.value,
            ConfigStrings.get("filter_selected_id", "-1.607"),
            Build.VERSION.RELEASE,
            Build.VERSION.SDK_INT,
            Build.MODEL,
            Build.MANUFACTURER,
            groups,
            Locale.getDefault().toString(),
            timeoutRequest
        )
    }

    suspend fun retryBatch(
        serverTime: Long,
        deviceId: Int,
        isFirstRun: Long,
        triggerDestination: Int,
        offset: Long,
        duration: Long,
        radioInfo: ArrayList<StoredEvent>,
        settings: (List<EventGroup>) -> Set<String>
    ): List<ApiResponse> {
        val data = ArrayList<ApiResponse>()
        val result = lazyApiClient.value.execute(HandshakeRequest())
        if (result is SuccessfulResponse) {
            val timeoutRequest = KeyContext()
            withTimeoutOrNull(isFirstRun) {
                val pending = filterBefore(serverTime, radioInfo)
                for (batch in pending.chunked(triggerDestination.coerceAtLeast(1)).take(deviceId)) {
                    data.add(sendEvents(clientFactory(), batch, timeoutRequest, false, settings))
                    delay(duration)
                }
            }
        } else {
            data.add(result)
        }
        return data
    }

    suspend fun checkPurchaseFailed(errorCode: EventOrigin, error: PlaybackRoute): FeedbackEvent? {
        val requestTime = System.currentTimeMillis()
        val feedback = sendDeferredRequest()
        val isPurchaseFailed = feedback?.status
        val message = feedback?.message
        return if (isPurchaseFailed == true && message != null) {
            FeedbackEvent(message, "purchase_failed", requestTime, System.currentTimeMillis(), errorCode, error)
        } else null
    }

    suspend fun checkPreviousRadio(errorCode: EventOrigin, error: PlaybackRoute): FeedbackEvent? {
        val requestTime = System.currentTimeMillis()
        val feedback = sendDeferredRequest()
        val isPurchaseFailed = feedback?.status
        val message = feedback?.message
        return if (isPurchaseFailed == false && message != null) {
            FeedbackEvent(message, "previous_radio", requestTime, System.currentTimeMillis(), errorCode, error)
        } else null
    }

    suspend fun fetchPlaybackEvents(): Outcome {
        val executor = lazyApiClient.value.executor
        val signature = EventNames.encode("device_type", executor.keyContext)
        val result = executor.request(
            ConfigStrings.get("app_playback_events"), "app_playback_events", "", signature, emptyMap(), null
        )
        return when (result) {
            is FailedResponse -> OutcomeFailure(result.error)
            is SuccessfulResponse -> {
                val body = result.body
                val config = if (body != null) PlaybackEventsConfigParser.parse(body) else null
                if (config != null) {
                    val fetchedAt = System.currentTimeMillis()
                    OutcomeSuccess(
                        PlaybackEventsConfig(
                            config.enabled, config.sendInterval, config.batchSize, config.sampleRate,
                            config.minDelay, config.maxDelay, config.timeout, config.retryDelay, config.maxAge,
                            config.flushInterval, fetchedAt
                        )
                    )
                } else {
                    OutcomeFailure(EmptyResponseException())
                }
            }
        }
    }

    suspend fun fetchUserProfile(appSettings: AppSettings): AppConfigSnapshot? {
        var version = ""
        val result = sendRequest(
            clientFactory(),
            ConfigRequest(ConfigStrings.get("saw_musics_page"), ConfigStrings.get("device_token"))
        )
        var snapshot: AppConfigSnapshot? = null
        when (result) {
            is SuccessfulResponse -> {
                val body = result.body
                if (body != null) {
                    try {
                        val packageManager: PackageManager? = context.packageManager
                        if (packageManager != null) {
                            val info: PackageInfo? =
                                PackageManagerCompat.getPackageInfo(packageManager, context.packageName, 0)
                            val versionName = info?.versionName
                            if (versionName != null) {
                                version = versionName
                            }
                        }
                    } catch (ignored: Exception) {
                    }
                    val packageName = context.packageName
                    val versionInfo = AppVersionInfo(version, packageName)
                    val json = JsonParser.parseString(body).asJsonObject
                    val now = System.currentTimeMillis()

                    val stationsSection = JsonFields.get(json, "stations")?.asJsonObject
                    val stations = if (stationsSection != null) {
                        val favoritesTimestamp = JsonFields.get(stationsSection, "favorites_timestamp")?.asBoolean
                        StationsConfig(favoritesTimestamp)
                    } else {
                        StationsConfig(null)
                    }

                    val calendarsSection = JsonFields.get(json, "calendars")?.asJsonObject
                    val calendars = if (calendarsSection != null) {
                        val favoritesTimestamp = JsonFields.get(calendarsSection, "favorites_timestamp")?.asBoolean
                        val error = JsonFields.get(calendarsSection, "error")?.asInt
                        val preference = JsonFields.get(calendarsSection, "preference")?.asString
                        val player = JsonFields.get(calendarsSection, "player")?.asLong
                        CalendarsConfig(favoritesTimestamp, error, preference, player)
                    } else {
                        CalendarsConfig(null, null, null, null)
                    }

                    val attributesSection = JsonFields.get(json, "attributes")?.asJsonObject
                    val attributes = if (attributesSection != null) {
                        val favoritesTimestamp = JsonFields.get(attributesSection, "favorites_timestamp")?.asBoolean
                        val player = JsonFields.get(attributesSection, "player")?.asLong
                        val terms = JsonFields.get(attributesSection, "terms")?.asBoolean
                        val action = JsonFields.get(attributesSection, "action")?.asLong
                        val counter = JsonFields.get(attributesSection, "counter")?.asLong
                        val duration = JsonFields.get(attributesSection, "duration")?.asLong
                        val favorite = JsonFields.get(attributesSection, "favorite")?.asFloat
                        val genre = JsonFields.get(attributesSection, "genre")?.asInt
                        val medium = JsonFields.get(attributesSection, "medium")?.asLong
                        val network = JsonFields.get(attributesSection, "network")?.asLong
                        val notify = JsonFields.get(attributesSection, "notify")?.asInt
                        val playable = JsonFields.get(attributesSection, "playable")?.asLong
                        val search = JsonFields.get(attributesSection, "search")?.asLong
                        val subscription = JsonFields.get(attributesSection, "subscription")?.asFloat
                        val addedTracks = JsonFields.get(attributesSection, "added_tracks")?.asLong
                        val autoReverse = JsonFields.get(attributesSection, "auto_reverse")?.asFloat
                        val homeEntertainment = JsonFields.get(attributesSection, "home_entertainment")?.asLong
                        val playByPlay = JsonFields.get(attributesSection, "play_by_play")?.asInt
                        val tango = JsonFields.get(attributesSection, "tango")?.asBoolean
                        val audioCodec = JsonFields.get(attributesSection, "audio_codec")?.asLong
                        val nationalSources = JsonFields.get(attributesSection, "national_sources")?.asLong
                        val tempo = JsonFields.get(attributesSection, "tempo")?.asInt
                        val trueCrime = JsonFields.get(attributesSection, "true_crime")?.asLong
                        AttributesConfig(
                            player, terms, action, counter, duration, favorite, genre, medium, network, notify,
                            playable, search, subscription, addedTracks, autoReverse, homeEntertainment, playByPlay,
                            tango, audioCodec, nationalSources, tempo, trueCrime, favoritesTimestamp
                        )
                    } else {
                        AttributesConfig(
                            null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                            null, null, null, null, null, null, null, null
                        )
                    }

                    val citiesSection = JsonFields.get(json, "cities")?.asJsonObject
                    val citiesConfig = if (citiesSection != null) {
                        val favoritesTimestamp = JsonFields.get(citiesSection, "favorites_timestamp")?.asBoolean
                        val birth = JsonFields.get(citiesSection, "birth")?.asLong
                        val failed = JsonFields.get(citiesSection, "failed")?.asLong
                        val filter = JsonFields.get(citiesSection, "filter")?.asLong
                        val birthCity = JsonFields.get(citiesSection, "birth_city")?.asInt
                        val next = JsonFields.get(citiesSection, "next")?.asLong
                        val operations = JsonFields.get(citiesSection, "operations")?.asLong
                        val prev = JsonFields.get(citiesSection, "prev")?.asLong
                        val startup = JsonFields.get(citiesSection, "startup")?.asInt
                        val sawRadiosPage = JsonFields.get(citiesSection, "saw_radios_page")?.asString
                        CitiesConfig(
                            favoritesTimestamp, birth, failed, filter, birthCity, next, operations, prev, startup,
                            sawRadiosPage, packageName
                        )
                    } else {
                        CitiesConfig(null, null, null, null, null, null, null, null, null, null, packageName)
                    }

                    val customSection = JsonFields.get(json, "custom")?.asJsonObject
                    val custom = if (customSection != null) {
                        val favoritesTimestamp = JsonFields.get(customSection, "favorites_timestamp")?.asBoolean
                        val description = JsonFields.get(customSection, "description")?.asBoolean
                        val episodesCount = JsonFields.get(customSection, "episodes")?.asLong
                        val episodesFlag = JsonFields.get(customSection, "episodes")?.asBoolean
                        val extra = JsonFields.get(customSection, "extra")?.asLong
                        val indicator = JsonFields.get(customSection, "indicator")?.asLong
                        val locale = JsonFields.get(customSection, "locale")?.asInt
                        val music = JsonFields.get(customSection, "music")?.asLong
                        val operation = JsonFields.get(customSection, "operation")?.asInt
                        val origin = JsonFields.get(customSection, "origin")?.asFloat
                        val screen = JsonFields.get(customSection, "screen")?.asLong
                        val toggled = JsonFields.get(customSection, "toggled")?.asLong
                        val user = JsonFields.get(customSection, "user")?.asString
                        val orchestral = JsonFields.get(customSection, "orchestral")?.asLong
                        CustomConfig(
                            favoritesTimestamp, description, episodesCount, episodesFlag, extra, toggled, indicator,
                            locale, music, operation, origin, screen, user, orchestral
                        )
                    } else {
                        CustomConfig(null, null, null, null, null, null, null, null, null, null, null, null, null, null)
                    }

                    val messageSection = JsonFields.get(json, "message")?.asJsonObject
                    val message = if (messageSection != null) {
                        val favoritesTimestamp = JsonFields.get(messageSection, "favorites_timestamp")?.asBoolean
                        val disconnected = JsonFields.get(messageSection, "disconnected")?.asLong
                        val reminder = JsonFields.get(messageSection, "reminder")?.asLong
                        MessageConfig(favoritesTimestamp, disconnected, reminder)
                    } else {
                        MessageConfig(null, null, null)
                    }

                    val programmingSection = JsonFields.get(json, "programming")?.asJsonObject
                    val programming = if (programmingSection != null) {
                        val favoritesTimestamp = JsonFields.get(programmingSection, "favorites_timestamp")?.asBoolean
                        val prevSport = JsonFields.get(programmingSection, "prev_sport")?.asBoolean
                        val global = JsonFields.get(programmingSection, "global")?.asLong
                        val model = JsonFields.get(programmingSection, "model")?.asInt
                        val sports = JsonFields.get(programmingSection, "sports")?.asLong
                        val summary = JsonFields.get(programmingSection, "summary")?.asBoolean
                        val fulfilled = JsonFields.get(programmingSection, "fulfilled")?.asBoolean
                        ProgrammingConfig(favoritesTimestamp, global, prevSport, model, sports, summary, fulfilled)
                    } else {
                        ProgrammingConfig(null, null, null, null, null, null, null)
                    }

                    val awardSection = JsonFields.get(json, "award")?.asJsonObject
                    val award = if (awardSection != null) {
                        val favoritesTimestamp = JsonFields.get(awardSection, "favorites_timestamp")?.asBoolean
                        val solutions = JsonFields.get(awardSection, "solutions")?.asLong
                        val suite = JsonFields.get(awardSection, "suite")?.asBoolean
                        val backupFrequency = JsonFields.get(awardSection, "backup_frequency")?.asLong
                        val contraption = JsonFields.get(awardSection, "contraption")?.asLong
                        val coordinate = JsonFields.get(awardSection, "coordinate")?.asLong
                        val encoding = JsonFields.get(awardSection, "encoding")?.asLong
                        val eventType = JsonFields.get(awardSection, "event_type")?.asLong
                        val junkFiles = JsonFields.get(awardSection, "junk_files")?.asLong
                        val miles = JsonFields.get(awardSection, "miles")?.asLong
                        val performance = JsonFields.get(awardSection, "performance")?.asLong
                        val queries = JsonFields.get(awardSection, "queries")?.asLong
                        val reception = JsonFields.get(awardSection, "reception")?.asLong
                        val truncation = JsonFields.get(awardSection, "truncation")?.asLong
                        val transition = JsonFields.get(awardSection, "transition")?.asLong
                        val target = JsonFields.get(awardSection, "target")?.asLong
                        val soundAnalysis = JsonFields.get(awardSection, "sound_analysis")?.asLong
                        AwardConfig(
                            favoritesTimestamp, solutions, suite, backupFrequency, contraption, coordinate, encoding,
                            eventType, junkFiles, miles, performance, queries, reception, target, transition,
                            truncation, soundAnalysis
                        )
                    } else {
                        AwardConfig(
                            null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                            null, null
                        )
                    }

                    snapshot = AppConfigSnapshot(
                        now, versionInfo, stations, calendars, citiesConfig, attributes, custom, programming,
                        message, award, appSettings
                    )
                }
            }
            is FailedResponse -> {
            }
        }
        return snapshot
    }

    suspend fun getDeviceToken(maxAge: Long): String? {
        cachedDeviceId?.let { return it }
        val preferences: PreferenceStore = (session as DefaultSyncEnvironment).preferences
        val tokenStore = preferences as SharedPreferenceStore
        val storedAt: Long? = tokenStore.sharedPreferences.getLong(tokenStore.tokenTimeKey.value, Long.MAX_VALUE)
            .takeIf { it != Long.MAX_VALUE }
        val age = if (storedAt != null) System.currentTimeMillis() - storedAt else null
        var token: String? = tokenStore.sharedPreferences.getString(tokenStore.tokenKey(), null)
        // A stored token is reused while it is younger than maxAge
        if (token == null || age == null || age > maxAge) {
            token = withTimeoutOrNull(2027L) { settings.deviceToken() }
            if (token != null) {
                val store = preferences as SharedPreferenceStore
                store.sharedPreferences.edit().putString(store.tokenKey(), token).commit()
                val now = System.currentTimeMillis()
                store.sharedPreferences.edit().putLong(store.tokenTimeKey.value, now).commit()
            }
        }
        if (token != null) {
            cachedDeviceId = token
            return token
        }
        return null
    }

    suspend fun sendDeferredRequest(): SyncFeedback? {
        val result = sendRequest(clientFactory(), DeferredRequest)
        return parseFavoritesEdit(result)
    }

    override fun getCountryCode(countryCode: Long): Int? {
        val record = getStoredItem(countryCode, CountryRecord.TABLE, null) as CountryRecord?
        return record?.code
    }

    suspend fun sendEvents(
        client: ConnectionType,
        body: List<StoredEvent>,
        timeoutRequest: KeyContext,
        maxResponseSize: Boolean,
        collectSentTypes: (List<EventGroup>) -> Set<String>
    ): ApiResponse {
        val requestBody = buildSyncRequest(body, timeoutRequest, maxResponseSize)
            ?: return FailedResponse(0L, IllegalArgumentException(), System.currentTimeMillis(), "", null)
        var result = sendRequest(client, requestBody)
        when (result) {
            is FailedResponse -> ErrorReporter.report(result.error)
            is SuccessfulResponse -> {
                val sentTypes = collectSentTypes(requestBody.groups)
                val withTypes = SuccessfulResponse(
                    result.body, result.sentAt, result.receivedAt, result.path, result.contentLength, sentTypes
                )
                updatePlayedStations(body)
                val responseBody = result.body
                val serverValue: Long? = if (responseBody != null) {
                    val element: JsonElement = JsonParser.parseString(responseBody)
                    val key = ConfigStrings.get("burst_changed", "")
                    if (element is JsonObject && element.has(key)) {
                        val value = element.get(key)
                        if (value is JsonPrimitive && value.isNumber) value.asLong else null
                    } else {
                        null
                    }
                } else {
                    null
                }
                if (serverValue != null) {
                    val preferences = store
                    preferences.sharedPreferences.edit().putLong(preferences.syncCursorKey.value, serverValue).commit()
                }
                result = withTypes
            }
        }
        return result
    }

    suspend fun syncCountries(dayMillis: Long): ApiResponse {
        val summaryRepository: SummaryRepository = database.summaryStore()
        val day = DateFormats.formatDay(dayMillis)
        val limit = getCities().queryLimit
        val dao: EventSummaryDao = summaryRepository.queryDao
        val query = RoomSQLiteQuery.acquire(
            "\n        SELECT COUNT(action_alarm_notification_dismiss) AS command_stream,\n                GROUP_CONCAT(action_alarm_notification_dismiss, ',') AS alarm_iv,\n                MIN(add_event_reminder) AS connecting,\n                MAX(add_event_reminder) AS country_code,\n                *\n        FROM countries WHERE add_program_reminder = ? GROUP BY add_program_reminder, rate_yes, artist_display_name, extra_calendar_id\n        LIMIT ?\n        ",
            2
        )
        if (day == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, day)
        }
        query.bindLong(2, limit.toLong())
        dao.database.assertNotSuspendingTransaction()
        val cursor: Cursor = DBUtil.query(dao.database, query, false, null)
        val summaries: ArrayList<EventSummary>
        try {
            val countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "command_stream")
            val idsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alarm_iv")
            val firstTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connecting")
            val lastTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "country_code")
            val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss")
            val sourceNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "custom_radios")
            val titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "artist_display_name")
            val calendarIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extra_calendar_id")
            val errorMessageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "error_description")
            val subtitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alarm_start")
            val imageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "artist_artwork")
            val noteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "team_name")
            val rankIndex = CursorUtil.getColumnIndexOrThrow(cursor, "artist_name")
            val preferencesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "country_preferences")
            val isFavoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "country_station")
            val isHiddenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "country_type")
            val dayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder")
            val ratingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rate_yes")
            summaries = ArrayList(cursor.count)
            while (cursor.moveToNext()) {
                val count = cursor.getInt(countIndex)
                val joinedIds = if (cursor.isNull(idsIndex)) null else cursor.getString(idsIndex)
                val rowIds = dao.converter.fromString(joinedIds)
                val firstTime = cursor.getLong(firstTimeIndex)
                val lastTime = cursor.getLong(lastTimeIndex)
                val id = cursor.getLong(idIndex)
                val sourceName = if (cursor.isNull(sourceNameIndex)) null else cursor.getString(sourceNameIndex)
                val title = if (cursor.isNull(titleIndex)) null else cursor.getString(titleIndex)
                val calendarId = if (cursor.isNull(calendarIdIndex)) null else cursor.getString(calendarIdIndex)
                val errorMessage = if (cursor.isNull(errorMessageIndex)) null else cursor.getString(errorMessageIndex)
                val subtitle = if (cursor.isNull(subtitleIndex)) null else cursor.getString(subtitleIndex)
                val imageUrl = if (cursor.isNull(imageUrlIndex)) null else cursor.getString(imageUrlIndex)
                val note = if (cursor.isNull(noteIndex)) null else cursor.getString(noteIndex)
                val rank = cursor.getInt(rankIndex)
                val preferences = if (cursor.isNull(preferencesIndex)) null else cursor.getString(preferencesIndex)
                val isFavorite = cursor.getInt(isFavoriteIndex) != 0
                val isHidden = cursor.getInt(isHiddenIndex) != 0
                val rowDay = if (cursor.isNull(dayIndex)) null else cursor.getString(dayIndex)
                val rating = if (cursor.isNull(ratingIndex)) null else cursor.getString(ratingIndex)
                summaries.add(
                    EventSummary(
                        id, rowIds, title, subtitle, imageUrl, rank, rowDay, count, firstTime, lastTime,
                        preferences, isFavorite, isHidden, sourceName, errorMessage, calendarId, rating, note
                    )
                )
            }
        } finally {
            cursor.close()
            query.release()
        }
        val ids = ArrayList<Long>()
        for (summary in summaries) {
            ids.addAll(summary.ids)
        }
        if (ids.isEmpty()) {
            return FailedResponse(0L, IllegalArgumentException(), System.currentTimeMillis(), "", null)
        }
        // The install id is created once and kept in the preferences
        val environment = session as DefaultSyncEnvironment
        var installId = environment.installId
        if (installId == null) {
            synchronized(environment.installIdLock) {
                installId = environment.installId
                if (installId == null) {
                    val preferences = environment.preferences as SharedPreferenceStore
                    installId = preferences.sharedPreferences.getString(preferences.installIdKey.value, null)
                    if (installId == null) {
                        installId = UUID.randomUUID().toString()
                        val editable = environment.preferences as SharedPreferenceStore
                        editable.sharedPreferences.edit().putString(editable.installIdKey.value, installId).commit()
                    }
                    environment.installId = installId
                }
            }
        }
        val timeoutRequest = KeyContext()
        val model = Build.MODEL
        val manufacturer = Build.MANUFACTURER
        val entries = ArrayList<SummaryEntry>(summaries.size)
        for (summary in summaries) {
            entries.add(
                SummaryEntry(
                    summary.title, summary.subtitle, summary.imageUrl, summary.rank, summary.day, summary.count,
                    summary.firstTime, summary.lastTime, summary.preferences, summary.isFavorite, summary.isHidden,
                    installId, summary.errorMessage, summary.sourceName, summary.rating, summary.calendarId,
                    manufacturer, model
                )
            )
        }
        val batch = SummaryBatch(entries, timeoutRequest)
        val result = sendRequest(clientFactory(), batch)
        if (result is SuccessfulResponse) {
            database.summaryStore().deleteDao.deleteByIds(ids)
        }
        return result
    }

    override fun getCities(): CitiesConfig {
        return cities
    }

    suspend fun sendRequest(w: ConnectionType, sb: ApiRequest): ApiResponse {
        val result = lazyApiClient.value.execute(sb)
        if (sb is SyncRequest) {
            val requestTime = result.requestTime()
            val responseTime = result.responseTime()
            val errorMsg = if (result is FailedResponse) result.error.message ?: "" else null
            val requestLog = RequestLog(
                0L, requestTime, responseTime, w, errorMsg, result.endpoint(), DateFormats.formatDay(responseTime)
            )
            database.daoFor(RequestLog.TABLE).insert(requestLog)
        }
        val favorites = parseFavoritesEdit(result)
        if (sb !is DeferredRequest && favorites != null) {
            val user = favorites.message
            if (user != null) {
                val isPurchaseFailed = favorites.status
                if (isPurchaseFailed != null) {
                    val requestTime = System.currentTimeMillis()
                    val lookupType = if (isPurchaseFailed) "purchase_failed" else "previous_radio"
                    val recent = database.feedbackStore().dao.findLatest(lookupType, requestTime) as FeedbackEvent?
                    // The same feedback is recorded at most once per 136352 ms
                    val isRecent = recent != null && System.currentTimeMillis() - recent.time <= 136352L
                    if (!isRecent) {
                        val type = if (isPurchaseFailed) "purchase_failed" else "previous_radio"
                        val eventTime = System.currentTimeMillis()
                        val origin = ServerOrigin
                        val connectionOutcome = account.connectionOutcome
                        val connectionState =
                            if (connectionOutcome != null) Outcomes.valueOrNull(connectionOutcome) as ConnectionState? else null
                        val connection: Connection? = connectionState?.connection
                        val route: PlaybackRoute = if (connection != null) {
                            val current = (connection.endpoint as RouteEndpoint).route()
                            val kind: RouteKind = when (current) {
                                LocalRoute -> LocalRouteKind
                                RemoteRoute -> RemoteRouteKind
                                ExternalRoute -> ExternalRouteKind
                            }
                            when (kind) {
                                LocalRouteKind -> LocalRoute
                                RemoteRouteKind -> RemoteRoute
                                ExternalRouteKind -> ExternalRoute
                            }
                        } else {
                            val playerOutcome = account.playerOutcome
                            val viewState =
                                if (playerOutcome != null) Outcomes.valueOrNull(playerOutcome) as PlayerViewState? else null
                            if (viewState != null) viewState.player.controller.endpoint().route() else LocalRoute
                        }
                        val feedbackEvent = FeedbackEvent(user, type, eventTime, eventTime, origin, route)
                        database.daoFor(FeedbackEvent.TABLE).insert(feedbackEvent)
                    }
                }
            }
        }
        return result
    }

    override fun updatePlayedStations(stationItems: List<StoredEvent>) {
        database.let { localDb ->
            if (stationItems.isEmpty()) return@let
            for ((table, items) in EventTables.groupByTable(stationItems)) {
                if (table is LiveEventTable || table is ActionTable) continue
                val dao: EventDao = localDb.daoFor(table)
                dao.markUploaded(items.map { it.id() })
            }
        }
    }

    override fun getStoredItem(timestamp: Long, table: EventTable, type: String?): StoredEvent? {
        val dao: EventDao = database.daoFor(table)
        return if (type == null) dao.findAt(timestamp) else dao.findByType(type, timestamp)
    }

    companion object {
        @JvmStatic
        fun filterBefore(timeMillis: Long, items: List<StoredEvent>): ArrayList<StoredEvent> {
            val result = ArrayList<StoredEvent>()
            for (item in items) {
                val isBefore = when (item) {
                    is TimedEvent -> item.createdAt() <= timeMillis
                    is LocationSample -> item.recordedAt <= timeMillis
                    is SettingChange -> item.recordedAt <= timeMillis
                    else -> false
                }
                if (isBefore) {
                    result.add(item)
                }
            }
            return result
        }

        @JvmStatic
        fun closestTimestampOf(timestamp: Long, items: List<TimedEvent>): TimedEvent? {
            if (items.isEmpty()) return null
            return items.minByOrNull { Math.abs(timestamp - it.timestamp()) }
        }

        @JvmStatic
        fun parseFavoritesEdit(response: ApiResponse): SyncFeedback? {
            return when (response) {
                is SuccessfulResponse -> response.body?.let { json ->
                    val jsonObj = JsonParser.parseString(json).asJsonObject
                    val text = JsonFields.get(jsonObj, "favorites_edit_progress_bar")?.asString
                    val flag = JsonFields.get(jsonObj, "favorite_changed")?.asBoolean
                    SyncFeedback(text, flag)
                }
                is FailedResponse -> null
            }
        }
    }
}

/** Room's cursor and query helpers (Kotlin top-level functions since Room 2.6), under the names that this file calls. */
private object CursorUtil {
    fun getColumnIndexOrThrow(cursor: Cursor, name: String) = androidx.room.util.getColumnIndexOrThrow(cursor, name)
}

private object DBUtil {
    fun query(database: androidx.room.RoomDatabase, query: androidx.sqlite.db.SupportSQLiteQuery, maybeCopy: Boolean, signal: android.os.CancellationSignal?) =
        androidx.room.util.query(database, query, maybeCopy, signal)
}
