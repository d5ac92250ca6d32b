/*
 * Keeps the user's favorites and recents by delegating every read and write to
 * UserSelectedEntityQueries. The application context and DAO session are looked up again on each
 * access instead of being stored. Reads sort their results in memory: favorites by order, highest
 * first, then newest first; recents newest first. Writes use the AndSync query variants, which
 * also take the context.
 */
package com.garlano.ituner.repositories

import com.garlano.ituner.MyApplication
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntityQueries

class UserContentRepository {
    private val context get() = MyApplication.getInstance()
    private val session get() = MyApplication.getInstance().daoSession

    val favorites: List<UserSelectedEntity>
        @JvmName("favorites") get() = getFavorites()

    val recents: List<UserSelectedEntity>
        @JvmName("recents") get() = getRecents()

    fun getFavorites(): List<UserSelectedEntity> =
        UserSelectedEntityQueries.getAllFavorites(session)
            .sortedWith(sortByPreferenceAndTimestamp)

    fun changeFavorites(ids: List<Long>, entities: List<UserSelectedEntity>) {
        UserSelectedEntityQueries.changeFavoritesAndSync(context, session, ids, entities)
    }

    fun isFavorite(selectable: UserSelectable): Boolean =
        UserSelectedEntityQueries.isFavorite(session, selectable)

    fun toggleFavorite(selectable: UserSelectable): Boolean =
        UserSelectedEntityQueries.toggleAsFavoriteAndSync(context, session, selectable)

    fun setIsFavorite(selectable: UserSelectable, favorite: Boolean) {
        if (favorite) {
            UserSelectedEntityQueries.createFavoriteAndSync(context, session, selectable)
        } else {
            UserSelectedEntityQueries.deleteFavoriteAndSync(context, session, selectable)
        }
    }

    fun getRecents(): List<UserSelectedEntity> =
        UserSelectedEntityQueries.getAllRecent(session)
            .sortedWith(sortByTimestamp)

    fun getFirstRecent(): UserSelectedEntity? =
        UserSelectedEntityQueries.getFirstRecent(session)

    fun getFirstRecentRadio(): UserSelectedEntity? {
        // Same query as getFirstRecent, but limited to RADIO media types.
        return UserSelectedEntityQueries.getFirstRecent(session, listOf(UserSelectedEntity.MediaType.RADIO))
    }

    fun isRecent(selectable: UserSelectable): Boolean =
        UserSelectedEntityQueries.isRecent(session, selectable)

    fun createRecent(selectable: UserSelectable) {
        UserSelectedEntityQueries.createRecentAndSync(context, session, selectable)
    }

    private val sortByPreferenceAndTimestamp: Comparator<UserSelectedEntity> by lazy {
        // Orders 5 and 2 put the order 5 entity first. When two entities share an order, the one
        // with the larger timestamp comes first.
        Comparator { a, b -> if (a.order != b.order) b.order.compareTo(a.order) else b.timestamp.compareTo(a.timestamp) }
    }

    private val sortByTimestamp: Comparator<UserSelectedEntity> by lazy {
        Comparator { a, b -> b.timestamp.compareTo(a.timestamp) }
    }
}
