/*
 * Contract for navigation items a user can select: each exposes a media id, an entity type, a
 * title, an image URL and a subtitle that may depend on an optional location.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity;

public interface UserSelectable extends NavigationEntityItem {

    @NonNull
    String getMediaID();

    @NonNull
    UserSelectedEntity.MediaType getSelectedEntityType();

    @NonNull
    String getTitle();

    @NonNull
    String getSubTitle(@Nullable UserLocation location);

    @NonNull
    String getImageURL();

}
