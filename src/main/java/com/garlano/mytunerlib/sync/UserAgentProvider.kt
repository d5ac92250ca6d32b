/*
 * Fetches the platform's default WebView user agent for the owner's context, as a suspend function
 * on a coroutine scope.
 */
package com.garlano.mytunerlib.sync

import android.webkit.WebSettings
import com.garlano.mytunerlib.flow.ErrorReporter
import kotlinx.coroutines.CoroutineScope

internal class UserAgentProvider(
    private val owner: UserDataSyncer,
) : suspend CoroutineScope.() -> String? {
    override suspend fun invoke(scope: CoroutineScope): String? = runCatching {
        // A blank result becomes null, and so does any failure, which is reported first.
        WebSettings.getDefaultUserAgent(owner.context)
            .takeIf { it.isNotBlank() }
    }.onFailure {
        ErrorReporter.report(it)
    }.getOrNull()
}
