package p.haeg.ads

/** One part that the periodic config loader (AdLoader2.kt) updates on each round. */
interface PollingManager {
    fun shouldUpdate(): Boolean
    suspend fun update()
    fun onUpdateStarted()
    fun intervalMs(): Long
    fun onUpdateFinished()
}
