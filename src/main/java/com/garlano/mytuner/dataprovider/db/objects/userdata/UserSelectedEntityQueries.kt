package com.garlano.mytuner.dataprovider.db.objects.userdata

import android.content.Context
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntity
import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntityDao.Properties
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.helpers.DateTimeHelpers
import com.garlano.mytuner.dataprovider.helpers.EventsHelper

/**
 * Holds no state of its own; every call works only on the DaoSession it is given, so callers
 * choose the session and thread.
 */
object UserSelectedEntityQueries {

    // -------------------------
    // Value map Constants
    // -------------------------

    const val DB_TYPE_RADIO   = 0
    /**
     * Codes stored in the Type column; parseMediaType throws for any stored value other than these
     * two.
     */
    private const val DB_TYPE_PODCAST = 1

    // ------------------------------------
    // Fields & Methods for Favorite / Recent
    // ------------------------------------

    private const val DB_SUBTYPE_FAVORITE = 0
    /**
     * Codes stored in the Subtype column, separating favorites from recents in the same table.
     */
    private const val DB_SUBTYPE_RECENT = 1

    /**
     * The default list holds every MediaType, so a call without types returns favorites of all
     * media kinds.
     */
    fun getAllFavorites(session: DaoSession, types: List<UserSelectedEntity.MediaType> = UserSelectedEntity.MediaType.values().toList()): List<UserSelectedEntity> {
        return getAll(session, UserSelectedEntity.UserType.FAVORITE, types)
    }

    fun getAllRecent(session: DaoSession, types: List<UserSelectedEntity.MediaType> = UserSelectedEntity.MediaType.values().toList()): List<UserSelectedEntity> {
        return getAll(session, UserSelectedEntity.UserType.RECENT, types)
    }

    /**
     * Favorites come back by N_ord descending with Timestamp as tie-breaker, recents by Timestamp
     * descending (newest first). Rows whose media item can't be read are dropped, so the list may
     * be shorter than the rows matched.
     */
    private fun getAll(session: DaoSession, userType: UserSelectedEntity.UserType, types: List<UserSelectedEntity.MediaType>): List<UserSelectedEntity> {
        val subtype = toDB(userType)
        val typeInts = types.map { toDB(it) }.toTypedArray()
        val queryBuilder = session.gdaoUserSelectedEntityDao.queryBuilder()
                .where(Properties.Subtype.eq(subtype))
                .where(Properties.Type.`in`(*typeInts))

        if (subtype == DB_SUBTYPE_FAVORITE) {
            // Favorites ordered by N_ord
            queryBuilder.orderDesc(Properties.N_ord)
        }

        // After ordered by N_ord, recents are ordered by Timestamp
        queryBuilder.orderDesc(Properties.Timestamp)
        // Will order favorite elements which have the same N_ord, something that shouldn't happen

        val dbItems = queryBuilder.list()
        return dbItems.mapNotNull { toDomain(it, session, userType) }
    }

    /**
     * limit(1) keeps at most one row, so unique() returns the newest recent or null. The result is
     * also null when that row's media item can't be read.
     */
    fun getFirstRecent(session: DaoSession, types: List<UserSelectedEntity.MediaType> = UserSelectedEntity.MediaType.values().toList()): UserSelectedEntity? {
        val typeInts = types.map { toDB(it) }.toTypedArray()
        return session.gdaoUserSelectedEntityDao.queryBuilder()
                .where(Properties.Subtype.eq(DB_SUBTYPE_RECENT))
                .where(Properties.Type.`in`(*typeInts))
                .orderDesc(Properties.Timestamp)
                .limit(1)
                .unique()?.let { toDomain(it, session, UserSelectedEntity.UserType.RECENT) }
    }

    /**
     * Matches id, media type and the favorite subtype together; a null item is never a favorite.
     */
    fun isFavorite(session: DaoSession, streamItem: UserSelectable?): Boolean {
        if (streamItem == null) {
            return false
        }

        return exists(session, streamItem.objectId, streamItem.selectedEntityType, UserSelectedEntity.UserType.FAVORITE)
    }

    /**
     * Same check as isFavorite, but against the recent subtype.
     */
    fun isRecent(session: DaoSession, streamItem: UserSelectable?): Boolean {
        if (streamItem == null) {
            return false
        }

        return exists(session, streamItem.objectId, streamItem.selectedEntityType, UserSelectedEntity.UserType.RECENT)
    }

    /**
     * Clears favorites of both media types and sends one update event.
     */
    fun deleteAllFavorites(context: Context, session: DaoSession) {
        deleteAll(context, session, UserSelectedEntity.UserType.FAVORITE)
    }

    fun deleteAllRecent(context: Context, session: DaoSession) {
        deleteAll(context, session, UserSelectedEntity.UserType.RECENT)
    }

    fun deleteFavoriteAndSync(context: Context, session: DaoSession, userSelectable: UserSelectable) {
        delete(context, session, userSelectable.objectId, userSelectable.selectedEntityType, UserSelectedEntity.UserType.FAVORITE)
    }

    fun deleteRecentAndSync(context: Context, session: DaoSession, userSelectable: UserSelectable) {
        delete(context, session, userSelectable.objectId, userSelectable.selectedEntityType, UserSelectedEntity.UserType.RECENT)
    }

    /**
     * The row gets the current time and order 0, then the list of recents of that media type is
     * trimmed. Example: if the insert makes 10 recents of that type, deleteOlder with 9 removes
     * the oldest one, leaving 9; only one row is removed per call.
     */
    fun createRecentAndSync(context: Context, session: DaoSession, userSelectable: UserSelectable) {
        create(context, session, userSelectable, UserSelectedEntity.UserType.RECENT, DateTimeHelpers.getCurrentTimeInSeconds(), 0)
        deleteOlder(context, session, userSelectable.selectedEntityType, UserSelectedEntity.UserType.RECENT, 9)
    }

    fun createFavoriteAndSync(context: Context, session: DaoSession, userSelectable: UserSelectable) {
        // The new favorite gets the highest N_ord plus one, so it sorts first under descending
        // N_ord. Example: highest 4 gives 5; with no favorites the helper returns 0 and the new
        // one gets 1.
        create(context, session, userSelectable, UserSelectedEntity.UserType.FAVORITE, DateTimeHelpers.getCurrentTimeInSeconds(), getFavoritesMaxOrder(session) + 1)
    }

    /**
     * @return true if the media is now a favorite (false otherwise)
     */
    fun toggleAsFavoriteAndSync(context: Context, session: DaoSession, userSelectable: UserSelectable): Boolean {
        // The state is read before the change, so the return value is its negation.
        val isFavorite = isFavorite(session, userSelectable)
        if (isFavorite) {
            deleteFavoriteAndSync(context, session, userSelectable)
        } else {
            createFavoriteAndSync(context, session, userSelectable)
        }
        return !isFavorite
    }

    /**
     * Deletes the given ids from favorites of any media type and writes the added items in one
     * transaction, then sends a single update event for the whole batch.
     */
    fun changeFavoritesAndSync(context: Context, session: DaoSession, favoritesRemoved: List<Long>, favoritesAdded: List<UserSelectedEntity>) {
        val dao = session.gdaoUserSelectedEntityDao

        session.runInTx {
            // Delete from database all the deleted favorites
            deleteFavorites(session, favoritesRemoved)

            // Insert & update order for stations in favorites
            for (item in favoritesAdded) {
                val dbItem = GDAOUserSelectedEntity()

                // Unlike create, this writes the row through the DAO directly, so no Podcast
                // base-table entry is added and no event is sent per item.
                dbItem.id = item.selectable.objectId
                dbItem.type = toDB(item.selectable.selectedEntityType)
                dbItem.subtype = DB_SUBTYPE_FAVORITE
                // The item's own timestamp and order are kept rather than the current time, so a
                // reordered list is stored as given.
                dbItem.timestamp = item.timestamp
                dbItem.n_ord = item.order

                dao.insertOrReplace(dbItem)
            }
        }

        EventsHelper.sendEvent(context, "com.garlano.mytuner.events.USER_SELECTED_UPDATE")
    }

    // -------------------------------------
    // Private auxiliary methods
    // -------------------------------------

    private fun exists(session: DaoSession, id: Long, type: Int): Boolean {
        // Ignores the subtype, so it tells whether any favorite or recent row still refers to this
        // id and type.
        val queryBuilder = session.gdaoUserSelectedEntityDao.queryBuilder()
                .where(Properties.Id.eq(id), Properties.Type.eq(type))

        return queryBuilder.count() > 0
    }

    private fun exists(session: DaoSession, id: Long, mediaType: UserSelectedEntity.MediaType, userType: UserSelectedEntity.UserType): Boolean {
        val type = toDB(mediaType)
        val subtype = toDB(userType)
        val queryBuilder = session.gdaoUserSelectedEntityDao.queryBuilder()
                .where(Properties.Id.eq(id), Properties.Type.eq(type), Properties.Subtype.eq(subtype))

        return queryBuilder.count() > 0
    }

    /**
     * Rows are read before the bulk delete so their ids and types are still known for the
     * base-table cleanup that follows.
     */
    private fun deleteAll(context: Context, session: DaoSession, userType: UserSelectedEntity.UserType) {
        val subtype = toDB(userType)
        val queryBuilder = session.gdaoUserSelectedEntityDao.queryBuilder()
                .where(Properties.Subtype.eq(subtype))

        val toDelete = queryBuilder.list()
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities()
        // For podcasts, check if they should be cleaned from the base table
        for (item in toDelete) {
            // Runs after the delete, so a podcast found only in this subtype is removed, while one
            // still present in the other subtype is kept.
            deleteFromBaseTable(session, item.id, item.type)
        }

        EventsHelper.sendEvent(context, "com.garlano.mytuner.events.USER_SELECTED_UPDATE")
    }

    private fun deleteOlder(context: Context, session: DaoSession, mediaType: UserSelectedEntity.MediaType, userType: UserSelectedEntity.UserType, count: Int) {
        // Depends on getAll returning recents newest first, so the last element is the oldest. The
        // size counts only rows whose media item could be read.
        val items = getAll(session, userType, listOf(mediaType))
        if (items.size > count) {
            delete(context, session, items[items.size - 1].selectable.objectId, mediaType, userType)
        }
    }

    /**
     * Deletes the single row matching id, type and subtype, then checks whether the podcast base
     * entry is still referenced.
     */
    private fun delete(context: Context, session: DaoSession, id: Long, mediaType: UserSelectedEntity.MediaType, userType: UserSelectedEntity.UserType) {
        val type = toDB(mediaType)
        val subtype = toDB(userType)
        val queryBuilder = session.gdaoUserSelectedEntityDao.queryBuilder()
                .where(Properties.Id.eq(id), Properties.Type.eq(type), Properties.Subtype.eq(subtype))

        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities()
        deleteFromBaseTable(session, id, type)

        EventsHelper.sendEvent(context, "com.garlano.mytuner.events.USER_SELECTED_UPDATE")
    }

    private fun create(context: Context, session: DaoSession, selectable: UserSelectable, userType: UserSelectedEntity.UserType, timestamp: Long, order: Int) {
        val item = GDAOUserSelectedEntity()

        item.id = selectable.objectId
        item.type = toDB(selectable.selectedEntityType)
        item.subtype = toDB(userType)
        // A timestamp of 0 is replaced with the current time in seconds.
        item.timestamp = if (timestamp != 0L) timestamp else DateTimeHelpers.getCurrentTimeInSeconds()
        item.n_ord = order

        session.insertOrReplace(item)

        // Keep the base table entry in sync (podcasts only)
        addToBaseTable(session, selectable)

        EventsHelper.sendEvent(context, "com.garlano.mytuner.events.USER_SELECTED_UPDATE")
    }

    /**
     * Takes the one favorite with the highest N_ord across both media types; no rows, or a null
     * N_ord, yields 0.
     */
    private fun getFavoritesMaxOrder(session: DaoSession): Int {
        val dbStations = session.gdaoUserSelectedEntityDao.queryBuilder()
                .where(Properties.Subtype.eq(DB_SUBTYPE_FAVORITE))
                .orderDesc(Properties.N_ord)
                .limit(1)
                .list()

        return if (dbStations.isEmpty()) {
            0
        } else dbStations.first().n_ord ?: 0
    }

    /**
     * Sends no event itself; changeFavoritesAndSync sends one after the transaction.
     */
    private fun deleteFavorites(session: DaoSession, favoritesRemoved: List<Long>) {
        val queryBuilder = session.gdaoUserSelectedEntityDao.queryBuilder()
                .where(Properties.Subtype.eq(DB_SUBTYPE_FAVORITE), Properties.Id.`in`(favoritesRemoved))

        val toDelete = queryBuilder.list()
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities()

        // For podcasts, check if they should be cleaned from the base table
        for (item in toDelete) {
            deleteFromBaseTable(session, item.id, item.type)
        }
    }

    // -------------------------------------
    // Methods related to base tables
    // -------------------------------------

    // A podcast is removed from the base table once no user entry refers to it anymore
    private fun deleteFromBaseTable(session: DaoSession, id: Long, type: Int) {
        // Only podcasts have a base-table entry removed here; for the radio code the when matches
        // nothing and nothing is deleted.
        if (!exists(session, id, type)) {
            when (type) {
                DB_TYPE_PODCAST -> Podcast.delete(session, id)
            }
        }
    }

    private fun addToBaseTable(session: DaoSession, streamItem: UserSelectable) {
        // Only Podcast instances are written; any other UserSelectable matches no branch.
        when (streamItem) {
            is Podcast -> Podcast.insertOrReplace(session, streamItem)
        }
    }

    // -------------------------------------
    // Converter methods: DB <-> Domain
    // -------------------------------------

    private fun toDomain(gdaoUserSelectedEntity: GDAOUserSelectedEntity, session: DaoSession, userType: UserSelectedEntity.UserType): UserSelectedEntity? {
        // parseMediaType throws on an unknown Type code, which aborts the whole getAll call rather
        // than skipping that row. A null N_ord becomes order 0.
        val mediaType = parseMediaType(gdaoUserSelectedEntity.type)
        val item = readMediaItem(session, gdaoUserSelectedEntity.id, mediaType)
        return if (item != null) {
            UserSelectedEntity(
                    item,
                    gdaoUserSelectedEntity.timestamp,
                    gdaoUserSelectedEntity.n_ord ?: 0,
                    userType
            )
        } else {
            null // The referenced media item could not be read
        }
    }

    private fun readMediaItem(session: DaoSession, id: Long, mediaType: UserSelectedEntity.MediaType): UserSelectable? {
        return when (mediaType) {
            UserSelectedEntity.MediaType.RADIO   -> Radio.get(session, id)
            UserSelectedEntity.MediaType.PODCAST -> Podcast.get(session, id)
        }
    }

    /**
     * Inverse of toDB for media types; any code other than the two defined ones raises a
     * RuntimeException.
     */
    private fun parseMediaType(type: Int): UserSelectedEntity.MediaType {
        return when (type) {
            DB_TYPE_PODCAST -> UserSelectedEntity.MediaType.PODCAST
            DB_TYPE_RADIO -> UserSelectedEntity.MediaType.RADIO
            else -> throw RuntimeException("Unsupported media type! (not radio nor podcast)")
        }
    }

    private fun toDB(mediaType: UserSelectedEntity.MediaType): Int {
        return when (mediaType) {
            UserSelectedEntity.MediaType.PODCAST -> DB_TYPE_PODCAST
            UserSelectedEntity.MediaType.RADIO -> DB_TYPE_RADIO
        }
    }

    private fun toDB(userType: UserSelectedEntity.UserType): Int {
        return when (userType) {
            UserSelectedEntity.UserType.FAVORITE -> DB_SUBTYPE_FAVORITE
            UserSelectedEntity.UserType.RECENT -> DB_SUBTYPE_RECENT
        }
    }

}
