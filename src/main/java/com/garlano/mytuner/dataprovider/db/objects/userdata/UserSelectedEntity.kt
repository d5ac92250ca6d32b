/*
 * Holds a selectable item with its timestamp, its order and whether it is a favorite or a recent
 * entry. Equality covers all four fields.
 */
package com.garlano.mytuner.dataprovider.db.objects.userdata

import com.garlano.mytuner.dataprovider.db.objects.UserSelectable

data class UserSelectedEntity(
    val selectable: UserSelectable,
    val timestamp: Long,
    val order: Int,
    val userType: UserType
) {
    enum class MediaType {
        RADIO,
        PODCAST
    }

    enum class UserType {
        FAVORITE,
        RECENT
    }
}
