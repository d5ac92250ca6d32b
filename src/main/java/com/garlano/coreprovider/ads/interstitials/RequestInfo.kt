/*
 * Holds the load state of one network's interstitial and enforces its transitions. setLoading
 * moves to LOADING and counts an attempt, and setSuccess moves to LOADED and clears the count.
 * setError moves to LOAD_ERROR but keeps the ad and the count, and destroy returns to NOT_LOADED
 * with everything except loadingTimestamp cleared.
 */
package com.garlano.coreprovider.ads.interstitials

class RequestInfo(val networkNickname: String) {

    var interstitial: InterstitialBase? = null
        private set

    var priority = 0
        private set

    var state: RequestState = RequestState.NOT_LOADED
        private set

    /**
     * Counts loads since the last success or destroy, and the wrapper compares it with
     * MAX_LOAD_ATTEMPTS.
     */
    var loadAttempts: Int = 0
        private set

    /**
     * destroy does not clear this, so it keeps the start time of the last load.
     */
    var loadingTimestamp: Long = 0L
        private set

    var successTimestamp: Long? = null
        private set

    fun isNotLoaded(): Boolean {
        return state == RequestState.NOT_LOADED
    }

    fun isReady(): Boolean {
        return interstitial != null && state == RequestState.LOADED
    }

    fun isLoading(): Boolean {
        return interstitial != null && state == RequestState.LOADING
    }

    fun setLoading(interstitial: InterstitialBase, priority: Int) {
        this.state = RequestState.LOADING
        this.loadAttempts += 1
        this.priority = priority
        this.interstitial = interstitial
        this.loadingTimestamp = System.currentTimeMillis()
        this.successTimestamp = null
    }

    fun setSuccess(currentMillis: Long) {
        state = RequestState.LOADED
        successTimestamp = currentMillis
        loadAttempts = 0
    }

    fun setError() {
        state = RequestState.LOAD_ERROR
        successTimestamp = null
    }

    fun destroy() {
        interstitial?.destroy()
        interstitial = null
        loadAttempts = 0
        state = RequestState.NOT_LOADED
        priority = 0
        successTimestamp = null
    }

    override fun toString(): String {
        return "RequestInfo(interstitial=$interstitial, priority=$priority, state=$state, loadAttempts=$loadAttempts, loading=$loadingTimestamp, success=$successTimestamp)"
    }

    /**
     * The object itself is the Handler token that marks this request's retries.
     */
    val handlerToken: Any get() = this

}
