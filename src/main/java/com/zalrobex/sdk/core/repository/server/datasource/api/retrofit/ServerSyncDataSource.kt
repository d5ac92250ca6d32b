/*
 * Sends data to the server through three Retrofit service interfaces: KPI uploads, login, Wi-Fi
 * provider lookups and user registration. Interceptors, the Gson converter and the two long-lived
 * services are created lazily on first use. User registration goes through a client without the
 * token interceptor, while every other request adds it. Batch uploads instead build a new service
 * on every call, because their converter depends on the serializer provider passed in. Each method
 * returns an unexecuted call wrapped with the shared response handler.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.retrofit

import com.zalrobex.sdk.core.repository.server.datasource.api.response.LoginResponse
import com.zalrobex.sdk.core.repository.server.datasource.api.response.WifiProviderResponse
import com.zalrobex.sdk.core.repository.server.serializer.SdkSyncEventSerializer
import com.zalrobex.weplansdk.SerializationMethod
import com.zalrobex.weplansdk.SerializerProvider
import com.zalrobex.weplansdk.SdkData
import com.zalrobex.weplansdk.SyncEventData
import com.zalrobex.weplansdk.ResponseHandler
import com.zalrobex.weplansdk.KpiSyncBody
import com.zalrobex.weplansdk.WifiProviderRequest
import com.zalrobex.weplansdk.KpiEndpoint
import com.zalrobex.weplansdk.SyncEventBatch
import com.zalrobex.weplansdk.LoginRequest
import com.zalrobex.weplansdk.InterceptorProvider
import com.zalrobex.weplansdk.RetrofitApiCall
import com.zalrobex.weplansdk.SyncEvent
import com.zalrobex.weplansdk.RetrofitServiceBuilder
import com.zalrobex.weplansdk.SyncDataSource
import com.zalrobex.weplansdk.ApiCall
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import retrofit2.Call
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

internal class ServerSyncDataSource(
    private val baseUrl: String,
    interceptorProvider: InterceptorProvider<*>,
    private val gsonBuilder: GsonBuilder,
    private val handler: ResponseHandler
) : SyncDataSource {

    /**
     * Created from the shared builder on first access, so it includes any adapters registered on
     * gsonBuilder by then, including ones added by createKpiBatchService.
     */
    private val gson: Gson by lazy { gsonBuilder.create() }

    private val loggerInterceptor: Interceptor by lazy {
        // The provider's product is cast to an OkHttp Interceptor; if create returns any other
        // type, first access throws ClassCastException.
        interceptorProvider.get(InterceptorProvider.InterceptorType.Logger).create() as Interceptor
    }

    private val tokenInterceptor: Interceptor by lazy {
        interceptorProvider.get(InterceptorProvider.InterceptorType.Token).create() as Interceptor
    }

    private val userAgentInterceptor: Interceptor by lazy {
        interceptorProvider.get(InterceptorProvider.InterceptorType.UserAgent).create() as Interceptor
    }

    private val chuckerInterceptor: Interceptor by lazy {
        interceptorProvider.get(InterceptorProvider.InterceptorType.Chucker).create() as Interceptor
    }

    private val converterFactory: Converter.Factory by lazy {
        GsonConverterFactory.create(gson)
    }

    /**
     * Has no token interceptor and is used only by registerUser.
     */
    private val userService: UserService by lazy {
        RetrofitServiceBuilder(converterFactory = converterFactory)
            .addInterceptor(userAgentInterceptor)
            .addInterceptor(loggerInterceptor)
            .addInterceptor(chuckerInterceptor)
            .forService(UserService::class.java)
            .build(baseUrl)
    }

    private val sdkService: SdkService by lazy {
        // Shared by postKpi, login and fetchWifiProvider; the token interceptor runs after the
        // user-agent one.
        RetrofitServiceBuilder(converterFactory = converterFactory)
            .addInterceptor(userAgentInterceptor)
            .addInterceptor(tokenInterceptor)
            .addInterceptor(loggerInterceptor)
            .addInterceptor(chuckerInterceptor)
            .forService(SdkService::class.java)
            .build(baseUrl)
    }

    /**
     * Registers a SyncEvent adapter on the shared gsonBuilder, which changes that builder, then
     * builds a whole new Retrofit service around the resulting Gson. The provider is cast
     * unchecked to a provider of SdkData.
     */
    private fun createKpiBatchService(serializerProvider: SerializerProvider<*, *>): KpiBatchService {
        val kpiBatchServiceConverterFactory = GsonConverterFactory
                .create(gsonBuilder.registerTypeAdapter(SyncEvent::class.java, SdkSyncEventSerializer(serializerProvider as SerializerProvider<*, SdkData>))
                .create())

        return RetrofitServiceBuilder(converterFactory = kpiBatchServiceConverterFactory)
            .addInterceptor(userAgentInterceptor)
            .addInterceptor(tokenInterceptor)
            .addInterceptor(loggerInterceptor)
            .addInterceptor(chuckerInterceptor)
            .forService(KpiBatchService::class.java)
            .build(baseUrl)
    }

    override fun sendKpi(
        dto: KpiSyncBody<Any>,
        serializerProvider: SerializerProvider<*, *>
    ): ApiCall<Any> {
        // The resolved endpoint's name fills the {kpi} path segment, giving a URL of the form
        // 2.0/kpi/<name>.
        val serializationMethodHeaderValue = KpiEndpoint.Resolver.resolve(serializerProvider, SerializationMethod.AsArrayEvents)
        val call = sdkService.postKpi(dto, serializationMethodHeaderValue.getName())
        return RetrofitApiCall(call, handler)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <DATA : SyncEventData> sendKpiBatch(
        batch: SyncEventBatch<DATA>,
        serializerProvider: SerializerProvider<*, *>
    ): ApiCall<Any> {
        // Same resolution as sendKpi, but with AsBatch, and the request goes to the
        // 2.0/kpi/v2/{kpi} path.
        val serializationMethodHeaderValue = KpiEndpoint.Resolver.resolve(serializerProvider, SerializationMethod.AsBatch)
        val call = createKpiBatchService(serializerProvider).postKpiBatch(
            batch.getEvents(false) as List<SyncEvent<SyncEventData>>,
            serializationMethodHeaderValue.getName()
        )
        return RetrofitApiCall(call, handler)
    }

    /**
     * Uses the token-bearing sdkService, unlike registerUser, which sends the same request type.
     */
    override fun login(dto: LoginRequest): ApiCall<LoginResponse> =
        RetrofitApiCall(sdkService.postLogin(dto), handler)

    /**
     * The key and operator are wrapped into a WifiProviderRequest body for the POST.
     */
    override fun fetchWifiProvider(
        wifiKey: String,
        wifiOperator: String
    ): ApiCall<WifiProviderResponse> =
        RetrofitApiCall(
            sdkService.postWifiProvider(WifiProviderRequest(wifiKey, wifiOperator)),
            handler
        )

    override fun registerUser(dto: LoginRequest): ApiCall<LoginResponse> =
        RetrofitApiCall(userService.postUser(dto), handler)

    interface SdkService {
        // Despite its name, the token parameter carries the endpoint name chosen in sendKpi.
        @POST("2.0/kpi/{kpi}")
        fun postKpi(
            @Body body: KpiSyncBody<Any>,
            @Path(value = "kpi") token: String
        ): Call<Any>

        @POST("2.0/wifiProvider")
        fun postWifiProvider(@Body wifiProvider: WifiProviderRequest): Call<WifiProviderResponse>

        @POST(value = "2.0/login")
        fun postLogin(@Body body: LoginRequest): Call<LoginResponse>
    }

    /**
     * Stops Kotlin from exposing the list as List<? extends SyncEvent>, so Retrofit sees the exact
     * element type and Gson uses the registered SyncEvent adapter.
     */
    @JvmSuppressWildcards
    interface KpiBatchService {
        @POST("2.0/kpi/v2/{kpi}")
        fun postKpiBatch(
            @Body body: List<SyncEvent<SyncEventData>>,
            @Path(value = "kpi") serializationMethod: String
        ): Call<Any>
    }

    /**
     * Uses the same request and response types as postLogin but posts to 2.0/user.
     */
    interface UserService {
        @POST(value = "2.0/user")
        fun postUser(@Body body: LoginRequest): Call<LoginResponse>
    }
}
