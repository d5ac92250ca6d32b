/*
 * Builds navigation directions for the main graph: two actions without arguments and one that
 * carries a Podcast to the podcast detail screen. The Podcast action puts it into the arguments
 * Bundle under the key argPodcast, and compares and hashes by that podcast only.
 */
package com.tordato.countryradios

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import java.io.Serializable
import radios.de.honduras.gratis.R

public class CrNavGraphMainDirections private constructor() {
  public companion object {
    public fun actionToSearchFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_searchFragment)

    public fun actionToPodcastDetailFragment(argPodcast: Podcast): NavDirections =
        ActionToPodcastDetailFragment(argPodcast)

    public fun actionGlobalToReorderFavorites(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_to_reorder_favorites)
  }

  public class ActionToPodcastDetailFragment(
    public val argPodcast: Podcast,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_to_podcastDetailFragment

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        // A new Bundle is built on every read of arguments.
        val result = Bundle()
        // Parcelable is tried before Serializable; if Podcast implements neither, reading
        // arguments throws UnsupportedOperationException instead of returning a Bundle.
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

    /**
     * Equality ignores actionId because it is the same constant for every instance.
     */
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionToPodcastDetailFragment) return false

      if (argPodcast != other.argPodcast) return false

      return true
    }

    public override fun hashCode(): Int {
      return argPodcast.hashCode()
    }

    public override fun toString(): String = "ActionToPodcastDetailFragment(argPodcast=$argPodcast)"
  }
}
