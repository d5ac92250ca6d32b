/*
 * Decides whether the internet is reachable in two stages: first the application's own network
 * check, then a name lookup of a public host. verify runs the chain off the main thread, stores
 * the answer in latestIsReachable and only then calls the listener, still on that background
 * thread. Any error or timeout along the way yields false, and latestIsReachable stays false until
 * the first check finishes.
 */
package com.garlano.ituner.media.service2.dependencies.reachability

import android.content.Context
import android.util.Log

import com.garlano.ituner.MyApplication

import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.net.InetAddress
import java.util.concurrent.TimeUnit

/**
 * Bounds the combined remote lookups; exceeding it raises a timeout that verify turns into false.
 */
private const val VERIFICATION_TIMEOUT_SECONDS = 5L
// The hosts whose name lookup proves the internet reachable; the setting "mytuner.reachability_host" names another
private val GOOGLE_ADDRESS = System.getProperty("mytuner.reachability_host") ?: "google.com"
private val BAIDU_ADDRESS = System.getProperty("mytuner.reachability_host") ?: "baidu.com"

private val TAG = ReachabilityVerifierImpl::class.java.simpleName

class ReachabilityVerifierImpl(val context: Context) : ReachabilityVerifier {
    override var latestIsReachable: Boolean = false
        private set

    override fun verify(listener: ReachabilityListener?) {
        reachApplication()
                .subscribeOn(Schedulers.io())
                .flatMap { reachable ->
                    if (reachable) reachRemote() else Single.just(false)
                }
                .onErrorReturnItem(false)
                .subscribe(Consumer { reachable ->
                    latestIsReachable = reachable

                    listener?.onNetworkReachableChanged(reachable)
                })
    }

    private fun reachApplication(): Single<Boolean> {
        return Single.just(MyApplication.getInstance().isNetworkAvailable())
    }

    private fun reachRemote(): Single<Boolean> {
        // The result is true as soon as either lookup emits true, and false only when both give
        // false.
        return Single.merge(reachGoogle(), reachBaidu())
                .subscribeOn(Schedulers.io())
                .any { reachable -> reachable == true }
                .timeout(VERIFICATION_TIMEOUT_SECONDS, TimeUnit.SECONDS)
    }

    private fun reachGoogle(): Single<Boolean> {
        return Single.fromCallable {
            try {
                // A resolved name keeps the hostName it was asked with, so any completed lookup
                // counts as reachable; an unknown host or other exception is logged and gives
                // false.
                InetAddress.getByName(GOOGLE_ADDRESS).hostName.isNotEmpty()
            } catch (e: Exception) {
                Log.e(TAG, e.javaClass.simpleName + ": " + e.message)
                false
            }
        }
    }

    private fun reachBaidu(): Single<Boolean> {
        return Single.fromCallable {
            try {
                InetAddress.getByName(BAIDU_ADDRESS).hostName.isNotEmpty()
            } catch (e: Exception) {
                Log.e(TAG, e.javaClass.simpleName + ": " + e.message)
                false
            }
        }
    }
}
