/*
 * Looks up the advertising ID and the limit-ad-tracking flag, but only when Google Play Services
 * reports SUCCESS. loadAdvertisingInfo first binds an AdvertisingServiceConnection, takes its
 * binder and passes it to fetchAdvertisingInfo, which runs two raw binder transactions. If that
 * path yields null or throws, it falls back to AdvertisingIdClient. Failures on either path go to
 * ErrorReporter and become null. Both paths block, so callers must stay off the main thread.
 */
package com.garlano.mytunerlib.advertising

import android.content.Context
import android.os.Parcel

import com.garlano.mytunerlib.errors.AdvertisingBinder
import com.garlano.mytunerlib.flow.ErrorReporter
import com.garlano.mytunerlib.core3.AdvertisingServiceConnection
import com.garlano.mytunerlib.network.model.ads.identifier.AdvertisingIdInfo
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

internal class AdvertisingIdHelper(val context: Context) {
    /**
     * Each value is created on first use. The three keys are decoded strings: one is the binder
     * interface token, and two are passed to the connection.
     */
    private val executorService by lazy(SingleThreadExecutorFactory)
    private val cameFromBackgroundKey by lazy(CameFromBackgroundKey)
    private val clickedPlayStopKey by lazy(ClickedPlayStopKey)
    private val commandOnDisconnectedKey by lazy(CommandOnDisconnectedKey)

    /**
     * Important: This method should NEVER be called from the main thread.
     * It performs blocking I/O operations and may block the calling thread.
     * Use on background thread only (IO/Default).
     */
    fun loadAdvertisingInfo(): AdvertisingIdInfo? =
        if (isPlayServicesAvailable()) {
            // Any exception in this block, including from check or unbindService, is reported and
            // becomes null, which triggers the fallback below.
            runCatching {
                AdvertisingServiceConnection(
                    executorService = executorService,
                    clickedPlayStopKey = clickedPlayStopKey,
                    commandOnDisconnectedKey = commandOnDisconnectedKey
                ).run {
                    val advertisingIdInfo = try { when {
                        connect(context) -> {
                            // binderRetrieved stops this connection from handing out its binder
                            // twice; a second attempt throws IllegalStateException.
                            check(!binderRetrieved)
                            binderRetrieved = true
                            binders.take().run {
                                fetchAdvertisingInfo(
                                    advertisingBinder = AdvertisingBinder(
                                        binder = this,
                                        descriptor = cameFromBackgroundKey
                                    )
                                )
                            }
                        }

                        else -> null
                    } } finally {
                        // Unbinds whether fetching succeeded, returned null or threw, so the
                        // service binding is not left open.
                        context.unbindService(this)
                    }
                    advertisingIdInfo
                }
            }.onFailure { ErrorReporter.report(it) }.getOrNull()
                // Falls back to the Play Services client when the direct binding gives nothing
                ?: runCatching {
                    AdvertisingIdClient.getAdvertisingIdInfo(context).run {
                        val advertisingId = id
                        when {
                            // A null id yields null, so callers never receive info without an ID.
                            advertisingId == null -> null
                            else -> AdvertisingIdInfo(
                                advertisingId = advertisingId,
                                limitAdTrackingEnabled = isLimitAdTrackingEnabled
                            )
                        }
                    }
                }.onFailure { ErrorReporter.report(it) }.getOrNull()
        } else null

    private fun isPlayServicesAvailable(): Boolean =
        runCatching {
            // Only SUCCESS counts as available; an exception from the check is treated as
            // unavailable.
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) ==
                ConnectionResult.SUCCESS
        }.getOrDefault(false)

    companion object {
        /**
         * Important: This method should NEVER be called from the main thread.
         * It performs blocking binder transactions and may block the calling thread.
         * Use on background thread only (IO/Default).
         */
        fun fetchAdvertisingInfo(advertisingBinder: AdvertisingBinder): AdvertisingIdInfo? {
            val request = Parcel.obtain()
            val reply = Parcel.obtain()

            // Transaction 1 returns the ID as a string, and readException rethrows any error the
            // service wrote into the reply.
            val advertisingId = runCatching {
                request.writeInterfaceToken(advertisingBinder.descriptor)
                advertisingBinder.binder.transact(1, request, reply, 0)
                reply.readException()
                reply.readString()
            }.getOrElse { throwable ->
                reply.recycle()
                request.recycle()
                throw throwable
            }
            // Both parcels are recycled here on success, or before the rethrow on failure, so the
            // caller still sees the original exception.
            reply.recycle()
            request.recycle()

            // Without an ID the second transaction is skipped and null is returned.
            return advertisingId?.let {
                val request2 = Parcel.obtain()
                val reply2 = Parcel.obtain()

                val limitAdTracking = runCatching {
                    request2.writeInterfaceToken(advertisingBinder.descriptor)
                    // Transaction 2 sends an int 1 after the token. A reply of exactly 1 means
                    // limit ad tracking is on; any other int means off.
                    request2.writeInt(1)
                    advertisingBinder.binder.transact(2, request2, reply2, 0)
                    reply2.readException()
                    reply2.readInt() == 1
                }.getOrElse { throwable ->
                    reply2.recycle()
                    request2.recycle()
                    throw throwable
                }
                reply2.recycle()
                request2.recycle()

                AdvertisingIdInfo(
                    advertisingId = it,
                    limitAdTrackingEnabled = limitAdTracking
                )
            }
        }
    }
}
