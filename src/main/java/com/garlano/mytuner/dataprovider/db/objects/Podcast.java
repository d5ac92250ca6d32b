/*
 * Immutable podcast value that can be built from explicit fields or from a GDAOPodcast row, and
 * converted back into a row for saving. Static helpers load, delete and insert-or-replace podcasts
 * by id through a DaoSession. Equality and hash code depend only on the id, so a stored copy and a
 * fresh copy with the same id compare equal even if other fields differ. The UserSelectable
 * getters map the name to the title, the artist to the subtitle, and rewrite the artwork URL to a
 * 400-pixel size.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOPodcast;
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity;

import java.util.Locale;

public class Podcast implements NavigationEntityItem, UserSelectable {

    //----------
    // Constants
    //----------

    private static final String SIZE_TARGET_FORMAT = "%1$dx%1$db";
    /**
     * Matches size tokens such as "100x100b". With 400, SIZE_TARGET_FORMAT produces the
     * replacement "400x400b".
     */
    private static final String SIZE_REGEX = "\\d+x\\d+b";

    //------------
    // Attributes
    //------------

    private final long id;
    private final String name;
    private final String artistName;
    private final String description;
    private final String artworkUrl;

    //--------------
    // Constructors
    //--------------

    public Podcast(long id, String name, @Nullable String description, String artistName, String artworkUrl) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.artistName = artistName;
        this.artworkUrl = artworkUrl;
    }

    private Podcast(GDAOPodcast podcastDAO) {
        id = podcastDAO.getId();
        name = podcastDAO.getName();
        artistName = podcastDAO.getArtist();
        description = podcastDAO.getDescription();
        artworkUrl = podcastDAO.getImage_url();
    }

    //---------------
    // Database Conv
    //---------------

    private GDAOPodcast convertToDb() {
        return new GDAOPodcast(id, name, artistName, description, artworkUrl);
    }

    //---------
    // Getters
    //---------

    public long getId() {
        return id;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @NonNull
    public String getArtist() {
        return artistName;
    }

    @NonNull
    public String getArtworkUrl() {
        return artworkUrl;
    }

    @Override
    public long getObjectId() {
        return getId();
    }

    //-----------------------
    // UserSelectable Getters
    //-----------------------

    @NonNull
    @Override
    public String getTitle() {
        return getName();
    }

    @NonNull
    @Override
    public String getSubTitle(@Nullable UserLocation location) {
        // Ignores the location; the subtitle is always the artist name.
        return getArtist();
    }

    @NonNull
    @Override
    public String getImageURL() {
        // replaceAll rewrites every size token. "…/100x100bb.jpg" has "100x100b" replaced, leaving
        // "…/400x400bb.jpg". A URL without a token is returned unchanged, and a null artworkUrl
        // yields an empty string.
        String sizeTarget = String.format(Locale.US, SIZE_TARGET_FORMAT, 400);
        if (artworkUrl != null) {
            return artworkUrl.replaceAll(SIZE_REGEX, sizeTarget);
        }
        return "";
    }

    @NonNull
    @Override
    public UserSelectedEntity.MediaType getSelectedEntityType() {
        return UserSelectedEntity.MediaType.PODCAST;
    }

    //------------------
    // Database Methods
    //------------------

    public static @Nullable
    Podcast get(DaoSession daoSession, long id) {
        // Looks up by primary key and returns null when no row exists.
        GDAOPodcast res = daoSession.getGDAOPodcastDao().loadByRowId(id);
        return res != null ? new Podcast(res) : null;
    }

    public static void delete(DaoSession daoSession, long id) {
        daoSession.getGDAOPodcastDao().deleteByKey(id);
    }

    /**
     * A null podcast is silently ignored. A row with the same key is overwritten with this
     * object's fields.
     */
    public static void insertOrReplace(DaoSession daoSession, Podcast obj) {
        if (obj != null) {
            daoSession.getGDAOPodcastDao().insertOrReplace(obj.convertToDb());
        }
    }

    //---------------------
    // Overridden equations
    //---------------------

    @Override public int hashCode() {
        // Uses only the id, matching equals, so hash-based collections treat podcasts with equal
        // ids as one entry.
        return Long.valueOf(id).hashCode();
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Podcast)) return false;
        return id == ((Podcast) o).id;
    }

    @NonNull
    @Override
    public String getMediaID() {
        // The podcast with id 7 gives "Podcast:7".
        return "Podcast:" + getObjectId();
    }
}
