package p.haeg.ads

/** Told how each round of the periodic config loader ended. */
fun interface ConfigUpdateListener {
    fun onConfigUpdated(result: InitStatus)
}
