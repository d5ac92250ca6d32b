/*
 * Represents one podcast episode built from an API response, plus the owning podcast's id and
 * artwork URL. As a Playable it exposes exactly one stream, its media URL, and is always seekable.
 * The subtitle is the publish date formatted once in the default locale's medium date style and
 * then cached in the instance. Equality and hashing use the media URL, not the episode id
 * inherited through getObjectId.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlano.mytuner.dataprovider.api.APIResponse;
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class PodcastEpisode extends Playable {

    //----------
    // Constants
    //----------

    private static final DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.MEDIUM);
    private static final String SIZE_TARGET_FORMAT = "%1$dx%1$db";
    private static final String SIZE_REGEX = "\\d+x\\d+b";

    //------------
    // Attributes
    //------------

    private final long episodeId;
    private final long podcastId;
    private final String title;
    private final long parsedDateSeconds;
    private final String mediaUrl;
    private final String artworkUrl;

    // Cache
    private String formattedPublishDate;

    //--------------
    // Constructors
    //--------------

    public PodcastEpisode(@NonNull APIResponse.APIPodcastEpisode podcast, long podcastId, String artworkUrl) {
        episodeId = podcast.getId();
        title = podcast.getTitle();
        parsedDateSeconds = podcast.getParsedDateSeconds();
        mediaUrl = podcast.getMediaUrl();
        this.podcastId = podcastId;
        this.artworkUrl = artworkUrl;
    }

    //-----------------------
    // UserSelectable Getters
    //-----------------------

    @NonNull
    @Override
    public UserSelectedEntity.MediaType getSelectedEntityType() {
        return UserSelectedEntity.MediaType.PODCAST;
    }

    @NonNull
    @Override
    public String getImageURL() {
        // Same size rewrite as Podcast: "100x100b" tokens become "400x400b", and a null artworkUrl
        // gives an empty string.
        String sizeTarget = String.format(Locale.US, SIZE_TARGET_FORMAT, 400);
        if (artworkUrl != null) {
            return artworkUrl.replaceAll(SIZE_REGEX, sizeTarget);
        }
        return "";
    }

    @NonNull
    @Override
    public String getTitle() {
        return title;
    }

    @NonNull
    @Override
    public String getSubTitle(@Nullable UserLocation userLocation) {
        // The API value is in seconds, so it is multiplied by 1000 to get the milliseconds that
        // Date expects. The formatted text is cached on the first call, and userLocation is never
        // used.
        if (formattedPublishDate == null) {
            Date convertedDate = new Date(parsedDateSeconds * 1000L);
            formattedPublishDate = DATE_FORMAT.format(convertedDate);
        }
        return formattedPublishDate;
    }

    //---------
    // Getters
    //---------

    public long getPodcastId() {
        return podcastId;
    }

    public long getEpisodeId() {
        return episodeId;
    }

    @Override
    public long getObjectId() {
        return getEpisodeId();
    }

    //-----------------------------
    // Playable Methods and Getters
    //-----------------------------

    @Override
    public List<StreamWrapper> getUrls() {
        // Builds a new single-element list on every call, so callers may modify it without
        // affecting the episode.
        List<StreamWrapper> res = new ArrayList<>();
        res.add(new StreamWrapper(new URLWrapper(mediaUrl)));
        return res;
    }

    //---------------------
    // Overridden Equations
    //---------------------

    @Override
    public boolean equals(Object other) {
        // Replaces Playable's class-and-id equality: two episodes with the same media URL are
        // equal even if their ids differ.
        return other instanceof PodcastEpisode &&
                mediaUrl.equals(((PodcastEpisode) other).mediaUrl);
    }

    @Override public int hashCode() {
        // Objects.hashCode returns 0 for a null URL, consistent with comparing by URL in equals.
        return Objects.hashCode(mediaUrl);
    }

    @NonNull
    @Override
    public String getMediaID() {
        // Episode 5 of podcast 7 gives "PodcastEpisode:5/Podcast:7".
        return "PodcastEpisode:" + episodeId + "/Podcast:" + podcastId;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }
}
