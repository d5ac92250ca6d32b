/*
 * Reports whether an OkHttpClient can be constructed, returning false on any Throwable.
 */
package com.garlano.mytunerlib.network

import okhttp3.OkHttpClient

object ClientAvailabilityCheck : () -> Boolean {
    override fun invoke(): Boolean = try { OkHttpClient(); true } catch (e: Throwable) { false }
}
