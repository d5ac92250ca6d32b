/*
 * Rewrites each outgoing OkHttp request so that form-encoded bodies carry the client credentials,
 * a time zone and, when one exists, an ISO language code. It then adds a user id header and any
 * configured header pairs before passing the request on. intercept drives the flow: it rebuilds a
 * FormBody through withAuthFields and toFormBuilder and leaves other bodies untouched. The account
 * is read again on every call through getWeplanAccountId. The lazy providers are resolved from
 * SdkProvider only on first use, so construction does not touch them.
 */
package com.zalrobex.sdk.core.repository.server.interceptor

import android.content.Context
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.InterceptorProvider
import com.zalrobex.weplansdk.SdkAccountProvider
import com.zalrobex.weplansdk.SdkCredentials
import com.zalrobex.weplansdk.SdkDataProvider
import com.zalrobex.weplansdk.SdkProvider
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import java.util.Locale
import java.util.MissingResourceException

class AuthInterceptor(
    private val context: Context,
    private val credentials: SdkCredentials
) : InterceptorProvider<Interceptor>(), Interceptor {

    private val sdkRepository: SdkAccountProvider by lazy {
        SdkProvider.get(context).getSdkAccountProvider()
    }

    private val sdkDataRepository: SdkDataProvider by lazy {
        SdkProvider.get(context).getSdkDataRepository()
    }

    private val emptyResponseBody: AuthEmptyResponseBody by lazy {
        AuthEmptyResponseBody()
    }

    /**
     * Existing fields are copied first and the auth fields are appended after them, so the
     * original pairs keep their order; a body that already holds client_id ends up with a second
     * client_id entry, because the builder appends rather than replaces.
     */
    private fun withAuthFields(body: FormBody): FormBody {

        val builder = toFormBuilder(body)

        builder.add("client_id", credentials.clientId)
        builder.add("client_secret", credentials.clientSecret)
        builder.add("timezone", getTimeZone())
        getIsoLanguage()?.let {
            builder.add("language", it)
        }

        return builder.build()
    }

    /**
     * Walks indexes 0 to size-1; an empty form body gives a builder with no fields.
     */
    private fun toFormBuilder(body: FormBody): FormBody.Builder {
        return FormBody.Builder()
            .apply {
                (0 until body.size).forEach {
                    add(body.encodedName(it), body.encodedValue(it))
                }
            }
    }

    /**
     * isO3Language throws MissingResourceException when the locale has no three-letter code; that
     * case is logged and yields null, so the language field is left out instead of failing the
     * request.
     */
    private fun getIsoLanguage() = try {
        Locale.getDefault().isO3Language
    } catch (e: MissingResourceException) {
        Logger.Log.error(e, "Error to obtain the current Language ISO")
        null
    }

    private fun getTimeZone() = WeplanDateUtils.getDefaultTimeZone()

    /**
     * Yields the id only when the stored account reports it valid; otherwise null, and no
     * X-User-Id header is set.
     */
    private fun getWeplanAccountId() = sdkRepository.getSdkAccount().let {
        if (it.hasValidWeplanAccount()) {
            it.weplanAccountId
        } else null
    }

    override fun provide(): Interceptor {
        return this
    }

    companion object AuthInterceptorCompanion {}

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBody = request.body
        // Only form bodies get auth fields; other body types and a null body pass through
        // unchanged.
        val formBody = if (requestBody is FormBody) {
            withAuthFields(requestBody)
        } else requestBody

        // The method is set again with the same verb so that the rewritten body replaces the
        // original one.
        val builder = request.newBuilder()
            .method(
                request.method,
                formBody
            )

        getWeplanAccountId()?.let {
            builder.header("X-User-Id", it.toString())
        }

        // Applied last with header(), which replaces earlier values, so a pair named X-User-Id
        // overrides the one set above.
        headers.forEach {
            builder.header(it.first, it.second)
        }

        return chain.proceed(builder.build())
    }

    /**
     * Zero-length body with no media type, backed by a fresh empty Buffer on each source() call.
     */
    class AuthEmptyResponseBody : ResponseBody() {
        override fun contentLength(): Long  = 0L
        override fun contentType(): MediaType? = null
        override fun source(): BufferedSource = Buffer()
    }
}
