package com.garlano.mytunerlib.network

import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object RequestBodyCheck : () -> Boolean {
    // Falls back to the older create(MediaType, String) overload when the newer one is missing.
    override fun invoke(): Boolean = try { FeatureFlags.instance; try { "".toRequestBody(null) } catch (e: Throwable) { RequestBody.create(null, "") }; true } catch (e: Throwable) { false }
}
