package com.garlano.mytunerlib.network.transport

import android.content.Context
import com.garlano.mytunerlib.DatabaseProvider
import com.garlano.mytunerlib.codec.StringCodec
import com.garlano.mytunerlib.common.StringCache
import com.garlano.mytunerlib.events.entities.StationsConfig
import com.garlano.mytunerlib.events.entities.settings.CitiesConfig
import com.garlano.mytunerlib.events.entities.settings.options.MessageConfig
import com.garlano.mytunerlib.events.entities.settings.options.models.CustomConfig
import com.garlano.mytunerlib.home.info.PlaybackStatus
import com.garlano.mytunerlib.manager.storage.local.LocalDatabase
import com.garlano.mytunerlib.manager.storage.local.prefs.SharedPreferenceStore
import com.garlano.mytunerlib.manager.user.AppVersionInfo
import com.garlano.mytunerlib.manager.user.options.notifications.settings.overrides.ProgrammingConfig
import com.garlano.mytunerlib.model.AppConfigSnapshot
import com.garlano.mytunerlib.model.AttributesConfig
import com.garlano.mytunerlib.model.history.CalendarsConfig
import com.garlano.mytunerlib.network.RequestClient
import com.garlano.mytunerlib.pagecache.ApiError
import com.garlano.mytunerlib.pagecache.ApiResponse
import com.garlano.mytunerlib.pagecache.ApiSuccess
import com.garlano.mytunerlib.session.content.history.AwardConfig
import com.garlano.mytunerlib.stats.PlayerStateRepository
import com.garlano.mytunerlib.sync.DefaultSyncEnvironment
import com.garlano.mytunerlib.sync.UserDataSyncer
import com.garlano.mytunerlib.usage.settings.app.AppSettings
import com.google.gson.Gson

/**
 * The SDK's sync with its server (a [UserDataSyncer] over the SDK's database and preferences, with an empty profile
 * until the server sends one), as the page cache also calls it (HashedRater's `database`): each of the page cache's
 * request objects is posted as JSON to the endpoint named after its class, through the SDK's [RequestClient] (so
 * `mytuner.api_url` points it here).
 */
class RemoteApi(private val client: RequestClient, context: Context) :
    UserDataSyncer(context, emptyProfile(context), environment(context), PlaybackStatus(), true, AppSettings(context)) {

    fun clientProvider(): RequestClient = client

    suspend fun sendRequest(client: RequestClient, request: Any): ApiResponse = try {
        val name = StringCodec.decode(request.javaClass.simpleName)
        ApiSuccess(client.sendRequest(name, name, Gson().toJson(request), StringCache.lookup("disable_ads", client.cache)))
    } catch (e: Exception) {
        ApiError(e)
    }

    private companion object {
        fun environment(context: Context): DefaultSyncEnvironment {
            val database = DatabaseProvider.createDatabase(context.applicationContext, false)
            return DefaultSyncEnvironment(LocalDatabase(database), SharedPreferenceStore(database.preferences.prefs), lazy { PlayerStateRepository() })
        }

        /** The profile with no section given, as UserDataSyncer.fetchUserProfile builds the sections that the server leaves out. */
        fun emptyProfile(context: Context) = AppConfigSnapshot(
            0L, AppVersionInfo("", context.packageName), StationsConfig(null), CalendarsConfig(null, null, null, null),
            CitiesConfig(null, null, null, null, null, null, null, null, null, null, context.packageName),
            AttributesConfig(
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null
            ),
            CustomConfig(null, null, null, null, null, null, null, null, null, null, null, null, null, null),
            ProgrammingConfig(null, null, null, null, null, null, null), MessageConfig(null, null, null),
            AwardConfig(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null),
            AppSettings(context)
        )
    }
}
