/*
 * Attaches a bearer JWT and an Accept JSON header to each request, and obtains a token through a
 * migration endpoint when no usable credential is stored. getAuthorizationHeader first reads the
 * stored API credential. If it is missing or empty, fetchMigratedToken resolves a refresh token
 * from the repository or, failing that, from a login with the stored username and password. It
 * posts that token with the client credentials and active line plan ids, then saves any non-empty
 * token returned. After a failed migration the stored tokens are cleared and the flow runs once
 * more; if no header results, the request is never sent and a synthetic response with code 600 is
 * returned instead.
 */
package com.zalrobex.sdk.core.repository.server.interceptor

import android.content.Context
import com.zalrobex.sdk.core.repository.server.datasource.api.response.OldLoginResponse
import com.zalrobex.sdk.core.repository.server.datasource.api.retrofit.RetrofitLoginDataSource
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.ApiCredential
import com.zalrobex.weplansdk.CallAdapterProvider
import com.zalrobex.weplansdk.ClientFactory
import com.zalrobex.weplansdk.InterceptorProvider
import com.zalrobex.weplansdk.LoginDataSource
import com.zalrobex.weplansdk.ResponseCallExecutor
import com.zalrobex.weplansdk.ResponseStatus
import com.zalrobex.weplansdk.RetrofitBuilder
import com.zalrobex.weplansdk.SdkAccountProvider
import com.zalrobex.weplansdk.SdkCredentials
import com.zalrobex.weplansdk.SdkProvider
import com.zalrobex.weplansdk.TokenRepository
import com.zalrobex.weplansdk.TokenResponseHandler
import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import retrofit2.Call
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Authorizes requests with a JWT, migrating the old refresh token when no credential is stored.
 */
class TokenInterceptor internal constructor(
    context: Context,
    private val credentials: SdkCredentials,
    private val refreshToken: String,
    private val sdkRepository: SdkAccountProvider = SdkProvider.get(context).getSdkAccountProvider(),
    private val tokenRepository: TokenRepository = SdkProvider.get(context).getTokenRepository(),
    private val loginApi: LoginDataSource = RetrofitLoginDataSource(
        context,
        credentials,
        refreshToken,
        handler = TokenResponseHandler(tokenRepository)
    )
) : InterceptorProvider<Interceptor>(), Interceptor {

    private val emptyResponseBody: TokenEmptyResponseBody by lazy {
        TokenEmptyResponseBody()
    }

    /**
     * Built on first use with a Gson converter, the client factory and the call adapter; build
     * receives the constructor refreshToken, not the one resolved on each call.
     */
    private val migrationService: MigrationService by lazy {
        RetrofitBuilder<MigrationService>(GsonConverterFactory.create(GsonBuilder().create()))
            .withClient(ClientFactory(context))
            .withCallAdapter(CallAdapterProvider().create())
            .toService(MigrationService::class.java)
            .build(refreshToken)
    }

    /**
     * Code 600 lies outside the HTTP range, which lets callers tell a request that was never sent
     * from a real server reply; the original request is attached because Response.Builder requires
     * one.
     */
    private fun abortedResponse(request: Request): Response {
        return Response.Builder()
            .code(600)
            .protocol(Protocol.HTTP_2)
            .message(ResponseStatus.ABORTED.message)
            .body(emptyResponseBody)
            .request(request)
            .build()
    }

    private fun getStoredRefreshToken(): String? =
        tokenRepository.getToken()?.getRefreshToken()

    /**
     * Returns null without calling the login source when either username or password is missing;
     * otherwise it runs the login and takes the raw refresh token from the reply, which may itself
     * be null.
     */
    private fun loginForRefreshToken(): String? {
        return sdkRepository.getSdkAccount().let { account ->
            val username = account.username ?: return null
            val password = account.password ?: return null
            val response: OldLoginResponse? = loginApi.login(username, password).execute()
            response?.rawRefreshToken
        }
    }

    /**
     * A stored refresh token wins, and the login is attempted only when the repository holds none.
     */
    private fun resolveRefreshToken(): String? =
        getStoredRefreshToken()
            ?: loginForRefreshToken()

    private fun getWeplanAccountId() = sdkRepository.getSdkAccount().let {
        if (it.hasValidWeplanAccount()) {
            it.weplanAccountId
        } else null
    }

    /**
     * An empty stored JWT counts as missing, so it triggers migration rather than sending "Bearer
     * " with no token.
     */
    private fun getAuthorizationHeader(): String? {
        return tokenRepository.getApiCredential()
            ?.getJwtToken()
            ?.takeIf { it.isNotEmpty() }
            ?.let { "Bearer $it" }
            ?: fetchMigratedToken()
                ?.let { "Bearer $it" }
    }

    private fun invalidateRefreshToken() {
        Logger.Log.info("Invalidation old refresh token")
        tokenRepository.clear()
    }

    /**
     * Bounds the recursion: the first failure (shouldRetry true) clears the repository and tries
     * again with false, and a second failure returns null, so each header lookup makes at most two
     * migration calls.
     */
    private fun refetchAfterInvalidation(
        shouldRetry: Boolean
    ): String? = when {
        shouldRetry -> {
            invalidateRefreshToken()
            fetchMigratedToken(shouldRetry = false)
        }
        else -> null
    }

    private fun fetchMigratedToken(shouldRetry: Boolean = true): String? {
        // If no refresh token can be resolved, the result is null and no retry takes place.
        return resolveRefreshToken()?.let { oldRefreshToken ->

            val activeRlpIds = sdkRepository.getSdkAccount()
                .activeSdkSubscriptionList
                .map { it.getRelationLinePlanId() }
                .filter { it > 0 }

            // Set only inside the success chain; it stays null when the call fails, returns
            // nothing or returns an empty token.
            var newToken: String? = null
            // Only plan ids greater than zero are sent, e.g. [0, 12, -1] sends [12]. A good token
            // is saved before it is returned, so later requests read it through getApiCredential
            // and skip migration.
            MigrationRequest(credentials, oldRefreshToken, activeRlpIds).let { request ->
                ResponseCallExecutor(migrationService.migrateFromApi03(request), tokenRepository).execute()
                    ?.getAuthResponse()
                    ?.getApiResponse()
                    ?.takeIf { it.getJwtToken().isNotEmpty() }
                    ?.let { apiResponse ->
                        tokenRepository.save(apiResponse)

                        newToken = apiResponse.getJwtToken()
                    }
            }

            // Example: the stored refresh token is rejected, newToken stays null, the repository
            // is cleared, and the second attempt logs in for a fresh refresh token and yields
            // either a token or null.
            if (newToken == null) {
                newToken = refetchAfterInvalidation(shouldRetry)
            }
            newToken
        }
    }

    override fun provide(): Interceptor {
        return this
    }

    /**
     * When no header is available, chain.proceed is never called and the aborted response goes
     * back to the caller.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        return getAuthorizationHeader()
            ?.let { header ->
                val request = chain.request()
                // header() replaces any Accept or Authorization value the caller set; the body is
                // passed on unchanged.
                val builder = request
                    .newBuilder()
                    .header("Accept", "application/json")
                    .header("Authorization", header)
                    .method(
                        request.method,
                        request.body
                    )
                getWeplanAccountId()?.let {
                    builder.header("X-User-Id", it.toString())
                }
                chain.proceed(builder.build())
            } ?: abortedResponse(
            chain.request()
        )
    }

    /**
     * The body is serialized by the Gson converter configured in migrationService.
     */
    internal interface MigrationService {
        @POST("2.0/migrationFromApi03")
        infix fun migrateFromApi03(@Body request: MigrationRequest): Call<MigrationResponse>
    }

    /**
     * Serializes as refreshToken, rlps and auth holding key and secret; credentials is only a
     * constructor parameter that builds auth, so it is not a serialized field itself.
     */
    internal class MigrationRequest(
        credentials: SdkCredentials,
        @Expose @SerializedName("refreshToken")
        private val refreshToken: String,
        @Expose @SerializedName("rlps")
        private val rlpIdList: List<Int>
    ) {
        @Expose @SerializedName("auth")
        private val auth = ClientCredentials(credentials.clientId, credentials.clientSecret)

        class ClientCredentials(
            @Expose @SerializedName("key")
            private val key: String,
            @Expose @SerializedName("secret")
            private val secret: String
        )
    }

    /**
     * Fields default to empty objects and an empty token, so a reply without auth or api keys
     * still yields an ApiTokenResponse whose empty token fetchMigratedToken filters out.
     */
    internal class MigrationResponse {
        @Expose @SerializedName("auth")
        private val autResponse = AuthResponse()

        fun getAuthResponse(): AuthResponse = autResponse

        class AuthResponse {
            @Expose @SerializedName("api")
            private val apiResponse = ApiTokenResponse()
            fun getApiResponse(): ApiTokenResponse = apiResponse

            class ApiTokenResponse : ApiCredential {
                @Expose @SerializedName("token")
                private val token: String = ""

                override fun getJwtToken(): String = token
            }
        }
    }

    /**
     * Zero-length body with no media type, used by abortedResponse.
     */
    internal class TokenEmptyResponseBody : ResponseBody() {
        override fun contentLength(): Long = 0L
        override fun contentType(): MediaType? = null
        override fun source(): BufferedSource = Buffer()
    }
}
