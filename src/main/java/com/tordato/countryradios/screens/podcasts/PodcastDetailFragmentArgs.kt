/*
 * Rebuilds the podcast detail screen's one required argument from a Bundle. It checks that the key
 * is present, that the type can be stored and that the value is non-null, in that order, then
 * wraps the Podcast.
 */
package com.tordato.countryradios.screens.podcasts

import android.os.Bundle
import android.os.Parcelable
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import java.io.Serializable

/**
 * Args Class for [PodcastDetailFragment]
 */
@Suppress("NAME_SHADOWING") data class PodcastDetailFragmentArgs(
  public val argPodcast: com.garlano.mytuner.dataprovider.db.objects.Podcast
) {
  public companion object {
    @Suppress("DEPRECATION")
    public fun fromBundle(bundle: Bundle): PodcastDetailFragmentArgs {
      // This is set before reading so that a parcelled Podcast is unmarshalled with this app's
      // class loader.
      bundle.setClassLoader(PodcastDetailFragmentArgs::class.java.classLoader)
      if (!bundle.containsKey("argPodcast")) {
        throw IllegalArgumentException("Required argument \"argPodcast\" is missing and does not have an android:defaultValue")
      }
      // This depends only on the Podcast class, so it passes or fails the same way on every call.
      if (!Parcelable::class.java.isAssignableFrom(Podcast::class.java) && !Serializable::class.java.isAssignableFrom(Podcast::class.java)) {
        throw UnsupportedOperationException(Podcast::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
      }
      // A key stored with a null value passes this cast and is then rejected below.
      val argPodcast = bundle.get("argPodcast") as Podcast?
      if (argPodcast == null) {
        throw IllegalArgumentException("Argument \"argPodcast\" is marked as non-null but was passed a null value.")
      }
      return PodcastDetailFragmentArgs(argPodcast)
    }
  }
}
