/*
 * Builds the navigation action from the search results screen to the podcast detail screen,
 * storing the chosen Podcast in the action's argument Bundle under the key argPodcast.
 */
package com.tordato.countryradios.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import java.io.Serializable
import radios.de.honduras.gratis.R

class SearchResultsFullFragmentDirections {
    data class ActionSearchResultsFullFragmentToPodcastDetailFragment(
        val argPodcast: Podcast
    ) : NavDirections {
        override val actionId: Int = R.id.action_searchResultsFullFragment_to_podcastDetailFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                // A new Bundle is built each time arguments is read.
                val result = Bundle()
                // The Podcast class is checked at runtime: Parcelable is tried first and
                // Serializable second, and any other type throws UnsupportedOperationException
                // when arguments is read, not when the action is created.
                if (Parcelable::class.java.isAssignableFrom(Podcast::class.java)) {
                    result.putParcelable("argPodcast", this.argPodcast as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Podcast::class.java)) {
                    result.putSerializable("argPodcast", this.argPodcast as Serializable)
                } else {
                    throw UnsupportedOperationException(Podcast::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun actionSearchResultsFullFragmentToPodcastDetailFragment(podcast: Podcast): NavDirections =
                ActionSearchResultsFullFragmentToPodcastDetailFragment(podcast)
    }
}
