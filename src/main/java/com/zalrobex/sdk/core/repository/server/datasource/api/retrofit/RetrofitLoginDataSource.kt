/*
 * Requests an OAuth token from the server with the password grant, posting the username and
 * password as a form to the 0.3 token endpoint. The Retrofit service and everything it needs are
 * created lazily, so the first login call builds the client and later calls reuse it. Each call is
 * returned unexecuted, wrapped in a RetrofitApiCall together with the supplied response handler.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.retrofit

import android.content.Context
import com.zalrobex.sdk.core.repository.server.datasource.api.response.OldLoginResponse
import com.zalrobex.sdk.core.repository.server.interceptor.AuthInterceptor
import com.zalrobex.weplansdk.ResponseHandler
import com.zalrobex.weplansdk.ClientCredentials
import com.zalrobex.weplansdk.InterceptorFactory
import com.zalrobex.weplansdk.RetrofitApiCall
import com.zalrobex.weplansdk.RetrofitServiceBuilder
import com.zalrobex.weplansdk.UserInterceptor
import com.zalrobex.weplansdk.SdkGson
import com.zalrobex.weplansdk.LoginDataSource
import com.zalrobex.weplansdk.ApiCall
import com.google.gson.Gson
import okhttp3.Interceptor
import retrofit2.Call
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

class RetrofitLoginDataSource(
    context: Context,
    credentials: ClientCredentials,
    baseUrl: String,
    gson: Gson = SdkGson.builder().create(),
    private val handler: ResponseHandler
) : LoginDataSource {

    /**
     * Being lazy, none of these interceptors or the converter is built until the first login call
     * forces service.
     */
    private val sdkInterceptor: Interceptor by lazy {
        AuthInterceptor(context, credentials)
    }
    private val userInterceptor: Interceptor by lazy {
        UserInterceptor(context)
    }
    private val converterFactory: Converter.Factory by lazy {
        GsonConverterFactory.create(gson)
    }

    private val service: OldLoginService by lazy {
        // Interceptors are registered in this order: auth, then user, then the one from the
        // factory.
        RetrofitServiceBuilder(converterFactory = converterFactory)
            .addInterceptor(sdkInterceptor)
            .addInterceptor(userInterceptor)
            .addInterceptor(InterceptorFactory().create())
            .forService(OldLoginService::class.java)
            .build(baseUrl)
    }


    /**
     * Only builds the request; the returned ApiCall decides when it runs and passes the outcome to
     * handler.
     */
    override fun login(
        username: String,
        password: String
    ): ApiCall<OldLoginResponse> {
        val call = service.requestToken(
            grantType = OldLoginService.GrantType.PASSWORD,
            username = username,
            password = password
        )
        return RetrofitApiCall(call, handler)
    }

    interface OldLoginService {
        @FormUrlEncoded
        @POST("0.3/oauth/token")
        fun requestToken(
            @Field("grant_type") grantType: GrantType,
            @Field("username") username: String,
            @Field("password") password: String
        ): Call<OldLoginResponse>

        enum class GrantType(private val label: String) {
            PASSWORD("password");

            override fun toString(): String {
                return label
            }
        }
    }
}
