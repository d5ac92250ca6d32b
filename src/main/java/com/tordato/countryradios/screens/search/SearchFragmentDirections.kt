/*
 * Describes the two navigation moves the search screen can make, each as a NavDirections that
 * pairs a fixed action id with an argument Bundle. The Bundle is rebuilt on every read of
 * arguments. Callers get both moves through the companion factories, which hide the concrete
 * classes.
 */
package com.tordato.countryradios.screens.search

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.garlano.mytuner.dataprovider.db.objects.Podcast

import java.io.Serializable

import radios.de.honduras.gratis.R

class SearchFragmentDirections {

    data class ActionSearchFragmentToPodcastDetailFragment(
        val argPodcast: Podcast
    ) : NavDirections {

        override val arguments: Bundle
            get() {
                val result = Bundle()
                when {
                    // Parcelable is tested first, so a Podcast implementing both interfaces goes
                    // in through putParcelable, and the destination must read key "argPodcast"
                    // with the matching getter. A Podcast implementing neither throws when
                    // arguments is read, not at construction.
                    Parcelable::class.java.isAssignableFrom(Podcast::class.java) ->
                        result.putParcelable("argPodcast", this.argPodcast as Parcelable)
                    Serializable::class.java.isAssignableFrom(Podcast::class.java) ->
                        result.putSerializable("argPodcast", this.argPodcast as Serializable)
                    else -> throw UnsupportedOperationException(
                        Podcast::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                return result
            }

        override val actionId: Int = R.id.action_searchFragment_to_podcastDetailFragment
    }

    /**
     * contentType defaults to 0 only when this class is built directly; the companion factory
     * always takes an explicit value.
     */
    data class ActionToSearchResultsFullFragment(val contentType: Int = 0) : NavDirections {

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("contentType", this.contentType)
                return result
            }

        override val actionId: Int = R.id.action_to_searchResultsFullFragment
    }

    companion object {
        fun actionToSearchResultsFullFragment(contentType: Int): NavDirections =
            ActionToSearchResultsFullFragment(contentType)

        fun actionSearchFragmentToPodcastDetailFragment(podcast: Podcast): NavDirections =
            ActionSearchFragmentToPodcastDetailFragment(podcast)
    }
}
