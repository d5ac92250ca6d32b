/*
 * Describes which content a suggestion opens: either a radio by ID, or a podcast by podcast and
 * episode IDs. getDeeplinkIntent switches on it to pick the app-link URI. Both kinds compare and
 * hash by their ID values, as a data class would.
 */
package com.tordato.countryradios.notifications.recentcontent

sealed interface RecentContentType {
    class Radio(val radioId: Long) : RecentContentType {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Radio) return false

            if (radioId != other.radioId) return false

            return true
        }

        override fun hashCode(): Int {
            return radioId.hashCode()
        }

        override fun toString(): String {
            return "Radio(radioId=$radioId)"
        }
    }
    /**
     * The fields are mutable and start at 0. equals and hashCode read their current values, so
     * changing a field after the object is used as a hash key changes its hash.
     */
    class Podcast : RecentContentType {
        var podcastEpisodeId: Long = 0
        var podcastId: Long = 0;

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Podcast) return false

            if (podcastEpisodeId != other.podcastEpisodeId) return false
            if (podcastId != other.podcastId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = podcastEpisodeId.hashCode()
            result = 31 * result + podcastId.hashCode()
            return result
        }

        override fun toString(): String {
            return "Podcast(podcastEpisodeId=$podcastEpisodeId, podcastId=$podcastId)"
        }
    }
}
