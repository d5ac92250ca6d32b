/*
 * Records polling durations in arrival order, capped at the configured statsMaxDays, and reports
 * the newest one.
 */
package p.haeg.ads

data class DynamicPollerStats(
    val polling_durations: MutableList<Long> = mutableListOf()
) {
    fun addDuration(duration: Long) {
        polling_durations.add(duration)
        // Keep only the most recent entries
        if (polling_durations.size > AdConfigManager.instance.statsMaxDays) {
            polling_durations.removeFirst()
        }
    }

    /**
     * Returns the most recently added duration, or default when none was recorded.
     */
    fun lastOrDefault(default: Long): Long {
        return if (polling_durations.isNotEmpty()) polling_durations.last() else default
    }
}
