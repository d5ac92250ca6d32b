package com.zalrobex.weplansdk

import android.content.Context
import com.google.gson.GsonBuilder
import com.zalrobex.sdk.core.repository.server.datasource.api.response.OldLoginResponse
import com.zalrobex.sdk.core.repository.server.datasource.api.retrofit.ServerSyncDataSource
import com.zalrobex.sdk.core.repository.server.interceptor.TokenInterceptor
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlPreferenceDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlSdkConfigDataSource
import com.zalrobex.sdk.core.repository.sqlite.user.datasource.OldAccessTokenDataSource
import com.zalrobex.sdk.core.repository.sqlite.user.datasource.SqlSdkAccountDataSource
import com.zalrobex.sdk.core.repository.sqlite.user.datasource.SqlSdkSimDataSource
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

/** Hands an interceptor (or another piece of the HTTP client) to the client that is built. */
abstract class InterceptorProvider<T> {
    /** Headers that the interceptor adds to each request. */
    open val headers: List<Pair<String, String>> get() = emptyList()

    abstract fun provide(): T

    /** The kinds of interceptor that a client of the SDK's server adds. */
    enum class InterceptorType { Logger, Token, UserAgent, Chucker }

    /** The interceptor of [type]: this provider's own as the token's, the logger, else one that adds nothing. */
    open fun get(type: InterceptorType): InterceptorFactory = when (type) {
        InterceptorType.Token -> InterceptorFactory { provide() as Interceptor }
        InterceptorType.Logger -> InterceptorFactory()
        else -> InterceptorFactory { Interceptor { it.proceed(it.request()) } }
    }
}

/** The interceptors of the SDK server's data source: the token's from [token], the host app's user agent. */
class ServerInterceptorProvider(private val context: Context, private val token: InterceptorProvider<Interceptor>) :
    InterceptorProvider<Interceptor>() {
    override fun provide(): Interceptor = token.provide()

    override fun get(type: InterceptorType): InterceptorFactory =
        if (type == InterceptorType.UserAgent) InterceptorFactory { UserInterceptor(context) } else super.get(type)
}

/** A call to the SDK's server, run when asked. */
interface ApiCall<T> {
    /** The answer's body, or null when the call failed (the handler has seen the status). */
    fun execute(): T?
}

/** Sees the HTTP status of each answer of the SDK's server. */
interface ResponseHandler {
    fun onResponse(code: Int)
}

/** Forgets the API token when the server refuses it. */
class TokenResponseHandler(private val tokenRepository: TokenRepository) : ResponseHandler {
    override fun onResponse(code: Int) {
        if (code == 401) tokenRepository.clear()
    }
}

class RetrofitApiCall<T>(private val call: Call<T>, private val handler: ResponseHandler) : ApiCall<T> {
    override fun execute(): T? = try {
        call.execute().let { response ->
            handler.onResponse(response.code())
            if (response.isSuccessful) response.body() else null
        }
    } catch (e: IOException) {
        Logger.Log.error(e, "Error calling %s", call.request().url)
        null
    }
}

/** Runs a call for the token interceptor: the answer's body, or null (the token forgotten when it was refused). */
class ResponseCallExecutor<T>(private val call: Call<T>, private val tokenRepository: TokenRepository) {
    fun execute(): T? = RetrofitApiCall(call, TokenResponseHandler(tokenRepository)).execute()
}

/** The status the token interceptor answers with when it has no token to send (HTTP 600). */
enum class ResponseStatus(val message: String) {
    ABORTED("Aborted: no API token")
}

/** The SDK's HTTP client. */
class ClientFactory(private val context: Context) {
    fun create(interceptors: List<Interceptor> = emptyList()): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .apply { interceptors.forEach { addInterceptor(it) } }
        .addInterceptor(UserInterceptor(context))
        .build()
}

/** The call adapter of the SDK's services: none beyond Retrofit's own calls. */
class CallAdapterProvider {
    fun create(): CallAdapter.Factory? = null
}

/** Builds a Retrofit service over the SDK's HTTP client. */
class RetrofitBuilder<S>(private val converterFactory: Converter.Factory) {
    private var clientFactory: ClientFactory? = null
    private var callAdapter: CallAdapter.Factory? = null
    private var service: Class<S>? = null

    fun withClient(clientFactory: ClientFactory) = apply { this.clientFactory = clientFactory }

    fun withCallAdapter(callAdapter: CallAdapter.Factory?) = apply { this.callAdapter = callAdapter }

    fun toService(service: Class<S>) = apply { this.service = service }

    fun build(baseUrl: String): S = Retrofit.Builder().baseUrl(baseUrl)
        .addConverterFactory(converterFactory)
        .apply { callAdapter?.let { addCallAdapterFactory(it) } }
        .apply { clientFactory?.let { client(it.create()) } }
        .build().create(service!!)
}

/** Builds a Retrofit service whose client runs the given interceptors in order. */
class RetrofitServiceBuilder(private val converterFactory: Converter.Factory) {
    private val interceptors = mutableListOf<Interceptor>()

    fun addInterceptor(interceptor: Interceptor) = apply { interceptors += interceptor }

    fun <S> forService(service: Class<S>) = ServiceBuilder(service)

    inner class ServiceBuilder<S>(private val service: Class<S>) {
        fun build(baseUrl: String): S = Retrofit.Builder().baseUrl(baseUrl)
            .addConverterFactory(converterFactory)
            .client(OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
                .apply { interceptors.forEach { addInterceptor(it) } }.build())
            .build().create(service)
    }
}

/** Makes an interceptor: by default the one that logs each request of the SDK with the status it got. */
class InterceptorFactory(private val factory: () -> Interceptor = {
    Interceptor { chain ->
        chain.proceed(chain.request()).also {
            Logger.Log.info("%s %s -> %d", chain.request().method, chain.request().url, it.code)
        }
    }
}) {
    fun create(): Interceptor = factory()
}

/** Names the host app and the SDK in each request's User-Agent. */
class UserInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response = chain.proceed(
        chain.request().newBuilder().header("User-Agent", "${context.packageName} WeplanSdk/$SDK_VERSION_NAME").build())

    companion object {
        const val SDK_VERSION_NAME = "3.0.3"
    }
}

/** The Gson of the SDK's server calls. */
object SdkGson {
    fun builder(): GsonBuilder = GsonBuilder()
}

/** The server's old API's password login. */
interface LoginDataSource {
    fun login(username: String, password: String): ApiCall<OldLoginResponse>
}

/** Keeps the API's token (a JWT) and the old API's token. */
interface TokenRepository {
    fun getToken(): LoginToken?

    fun getApiCredential(): ApiCredential?

    fun save(apiCredential: ApiCredential)

    fun clear()
}

/** The SDK's data as the server relates it (nothing of it is read yet). */
interface SdkDataProvider

/** The SDK's stores and repositories, one set per process. */
class SdkProvider private constructor(private val context: Context) {
    private val preferences by lazy { SqlPreferenceDataSource(context) }
    private val accounts by lazy { SqlSdkAccountDataSource(context) }

    /** The stored account; before the first registration an account without id or credentials. */
    fun getSdkAccountProvider() = SdkAccountProvider {
        accounts.get() ?: object : SdkAccount {
            override val creationDate = WeplanDate(0)
            override val username: String? = null
            override val password: String? = null
            override val weplanAccountId = 0
            override val isOptIn = false
        }
    }

    /** The JWT in the SDK's preference table; the old API's token in the user database. */
    fun getTokenRepository(): TokenRepository = object : TokenRepository {
        override fun getToken(): LoginToken? = OldAccessTokenDataSource(context).get()

        override fun getApiCredential(): ApiCredential? =
            preferences.getStringPreference(KEY_JWT, "")?.takeIf { it.isNotEmpty() }?.let { token ->
                object : ApiCredential { override fun getJwtToken() = token }
            }

        override fun save(apiCredential: ApiCredential) = preferences.saveStringPreference(KEY_JWT, apiCredential.getJwtToken())

        override fun clear() = preferences.saveStringPreference(KEY_JWT, "")
    }

    fun getSdkDataRepository(): SdkDataProvider = object : SdkDataProvider {}

    /** Whether an account is stored: registered before, or an account of the old API. */
    fun hasAccount() = accounts.get() != null

    /** The SDK's server, at the setting `mytuner.api_url` under `sdk/` (by default the local radio server's). */
    internal fun getSyncDataSource(credentials: SdkCredentials): SyncDataSource {
        val baseUrl = (System.getProperty("mytuner.api_url") ?: "http://127.0.0.1:8080/").trimEnd('/') + "/sdk/"
        return ServerSyncDataSource(baseUrl, ServerInterceptorProvider(context, TokenInterceptor(context, credentials, baseUrl)),
            SdkGson.builder(), TokenResponseHandler(getTokenRepository()))
    }

    /** Keeps the server's login answer: the account, the API's token, the config and the device's SIM in each new slot. */
    fun store(login: SdkLogin) {
        val account = login.sdkAccount
        accounts.update(account)
        val sims = SqlSdkSimDataSource(context)
        val stored = sims.getSimSubscriptionList()
        account.activeSdkSubscriptionList.filterIsInstance<SimInfo>()
            .filter { slot -> stored.none { it.getRelationLinePlanId() == slot.getRelationLinePlanId() } }
            .forEach { sims.create(DeviceSim(context, it), SimRelation(account, it)) }
        login.auth.apiCredential?.let { getTokenRepository().save(it) }
        SqlSdkConfigDataSource(context).save(login.sdkConfig)
    }

    companion object {
        private const val KEY_JWT = "WeplanSdkApiToken"

        @Volatile
        private var instance: SdkProvider? = null

        fun get(context: Context): SdkProvider =
            instance?.takeIf { it.context === context.applicationContext }
                ?: synchronized(this) { SdkProvider(context.applicationContext).also { instance = it } }
    }
}
