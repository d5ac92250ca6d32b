/*
 * Maps rows of the settings table to SettingsEntity objects and back on a Room database, by
 * overriding the lookup operations of BaseLookup. Inserts and the update go through adapter
 * objects that the constructor builds once and keeps in fields. Each write runs in its own
 * transaction that commits only if setTransactionSuccessful is reached, so an exception rolls it
 * back. Reads take a pooled query, look up every column index by name, and rebuild each row into a
 * SettingsEntity whose nested groups are null only when all of a group's columns are NULL. The
 * wrapper methods near the end open a transaction and hand the work to findByType, findFirstById
 * or the superclass.
 */
package com.garlano.mytunerlib.settings;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.config.entity.ToggleSetting;
import com.garlano.mytunerlib.config.PlayerConfig;
import com.garlano.mytunerlib.config.TrackSession;
import com.garlano.mytunerlib.config.entity.section.extra.ReminderSettings;
import com.garlano.mytunerlib.contract.BaseLookup;
import com.garlano.mytunerlib.core.common.AppInfo;
import com.garlano.mytunerlib.storage.remote.config.model.playback.settings.PlaybackSettings;
import com.garlano.mytunerlib.common.AwardSettings;
import com.garlano.mytunerlib.common.KeyedItem;
import com.garlano.mytunerlib.common.SettingsEntity;
import com.garlano.mytunerlib.common.priority.ActionSettings;
import com.garlano.mytunerlib.service.content.award.SwingSettings;
import com.garlano.mytunerlib.ui.screen.account.Credentials;

import java.util.ArrayList;
import java.util.List;

/**
 * The insert, update and delete-by-list overrides cast their generic arguments to settings types,
 * so callers must pass SettingsEntity instances and Long ids. A value of the wrong runtime type
 * throws ClassCastException before the method opens its transaction.
 */
public final class SettingsDao extends BaseLookup {
    /**
     * The single Room database that every method here uses for transactions, compiled statements
     * and queries. The same instance is handed to each adapter, so the writes an adapter makes
     * between beginTransaction and endTransaction on this object belong to that transaction.
     */
    public final RoomDatabase __db;
    /**
     * Shared, reusable delete statement used only by deleteById, which fills its first parameter.
     * Every acquire must be paired with a release so that later calls can reuse the statement.
     */
    public final DeleteSettingByEventReminderBelow deleteStatement;

    /**
     * Adapter used by insertOrReplace for a single entity and by findAllByIds for a whole list.
     * Both calls run inside a transaction opened in this class.
     */
    public final SettingsInsertAdapter insertAdapter;
    /**
     * Adapter used only by insert. Keeping it separate from insertAdapter means the two insert
     * methods can differ only through how these adapters are defined.
     */
    public final SettingsInsertAndReturnIdAdapter insertAndReturnIdAdapter;

    /**
     * Update adapter used only by updateItem. Its handle method gives the int that updateItem
     * returns.
     */
    public final SettingsUpdateAdapter handleAdapter;

    /**
     * Builds each adapter against the given database when the DAO is created, so all of them share
     * that database's connections. The stored adapters are used by the methods below, and the
     * constructor does no database work itself.
     */
    public SettingsDao(TunesDatabase_Impl database) {
        this.__db = database;
        this.insertAdapter = new SettingsInsertAdapter(database);
        this.insertAndReturnIdAdapter = new SettingsInsertAndReturnIdAdapter(database);
        new SettingsDeleteAdapter(database);
        this.handleAdapter = new SettingsUpdateAdapter(database);
        new DeleteSettingByAlarmDismiss(database);
        new DeleteSettingByProgramReminder(database);
        this.deleteStatement = new DeleteSettingByEventReminderBelow(database);
        new DeleteSettingByEventReminderIn(database);
        new DeleteAllSettings(database);
    }

    @Override
    public long insert(KeyedItem item) {
        SettingsEntity entity = (SettingsEntity) item;
        // Room throws here if the call is made on a thread that inherits a suspended coroutine
        // transaction. That turns a possible lock wait into an immediate IllegalStateException
        // before any transaction is opened.
        this.__db.assertNotSuspendingTransaction();
        // The commit rule: the transaction is marked successful only after the adapter returns,
        // and endTransaction runs in finally. If the adapter throws, the success flag is never
        // set, endTransaction rolls the insert back, and the exception still reaches the caller.
        this.__db.beginTransaction();
        try {
            // The result is taken inside the transaction but only becomes durable once
            // endTransaction commits. A caller that catches an exception from this method has no
            // row to look up with that id.
            long _result = this.insertAndReturnIdAdapter.insertAndReturnId(entity);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            // Must run on every path. Without it the thread would keep an open transaction, and
            // the database would stay locked against other writers.
            this.__db.endTransaction();
        }
    }

    @Override
    public long insertOrReplace(KeyedItem keyedItem) {
        SettingsEntity item = (SettingsEntity) keyedItem;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The id comes from the adapter's insert. It is returned after
            // setTransactionSuccessful, so the caller gets it only when the transaction is set to
            // commit.
            long _result = this.insertAdapter.insertAndReturnId(item);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int updateItem(TrackSession session) {
        // Because the object is first widened to Object, the compiler does not check that the two
        // types are related. The check happens only at run time.
        SettingsEntity settings = (SettingsEntity) (Object) session;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            int tmpResult = this.handleAdapter.handle(settings) + 0;
            this.__db.setTransactionSuccessful();
            // Returned after the success flag is set. The finally block then commits, and if
            // handle throws, the count is never returned and the update is rolled back.
            return tmpResult;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int updateAll(ArrayList list) {
        return 0;
    }

    @Override
    public int countById(long l) {
        return 0;
    }

    @Override
    public SettingsEntity findById(long id) {
        // acquire takes a query object from Room's shared pool, sized for one bound argument. The
        // finally block gives it back with release so the pool can reuse it.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM settings WHERE action_alarm_notification_dismiss IN (?)", 1);
        // SQLite parameter positions start at 1, so the single placeholder in the IN list is
        // position 1.
        _statement.bindLong(1, id);
        this.__db.assertNotSuspendingTransaction();
        // Runs the query on the database without copying the cursor (false) and with no
        // cancellation signal (null). The cursor stays open until the finally block closes it.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column positions are found by name once, before any row is read.
            // getColumnIndexOrThrow throws IllegalArgumentException when a name is missing from
            // the result, so dropping or renaming any of these columns breaks this read at once
            // instead of giving silent defaults. The names come in prefix groups, one group per
            // nested object built below.
            int _cursorIndexOfActionAlarmNotificationDismiss = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            int _cursorIndexOfDownloaddisable = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaddisable");
            int _cursorIndexOfDownloadlinks = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadlinks");
            int _cursorIndexOfStationsfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "stationsfavorites_timestamp");
            int _cursorIndexOfCalendarsfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarsfavorites_timestamp");
            int _cursorIndexOfCalendarserror = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarserror");
            int _cursorIndexOfCalendarspreference = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarspreference");
            int _cursorIndexOfCalendarsplayer = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarsplayer");
            int _cursorIndexOfCitiesfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesfavorites_timestamp");
            int _cursorIndexOfCitiesbirth = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesbirth");
            int _cursorIndexOfCitiesfailed = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesfailed");
            int _cursorIndexOfCitiesfilter = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesfilter");
            int _cursorIndexOfCitiesbirthCity = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesbirth_city");
            int _cursorIndexOfCitiesnext = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesnext");
            int _cursorIndexOfCitiesoperations = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesoperations");
            int _cursorIndexOfCitiesprev = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesprev");
            int _cursorIndexOfCitiesstartup = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesstartup");
            int _cursorIndexOfCitiessawRadiosPage = CursorUtil.getColumnIndexOrThrow(_cursor, "citiessaw_radios_page");
            int _cursorIndexOfCitiesappId = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesappId");
            int _cursorIndexOfAttributesfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesfavorites_timestamp");
            int _cursorIndexOfAttributesplayer = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesplayer");
            int _cursorIndexOfAttributesterms = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesterms");
            int _cursorIndexOfAttributesaction = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesaction");
            int _cursorIndexOfAttributescounter = CursorUtil.getColumnIndexOrThrow(_cursor, "attributescounter");
            int _cursorIndexOfAttributesduration = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesduration");
            int _cursorIndexOfAttributesfavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesfavorite");
            int _cursorIndexOfAttributesgenre = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesgenre");
            int _cursorIndexOfAttributesmedium = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesmedium");
            int _cursorIndexOfAttributesnetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesnetwork");
            int _cursorIndexOfAttributesnotify = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesnotify");
            int _cursorIndexOfAttributesplayable = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesplayable");
            int _cursorIndexOfAttributessearch = CursorUtil.getColumnIndexOrThrow(_cursor, "attributessearch");
            int _cursorIndexOfAttributessubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "attributessubscription");
            int _cursorIndexOfAttributesaddedTracks = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesadded_tracks");
            int _cursorIndexOfAttributesautoReverse = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesauto_reverse");
            int _cursorIndexOfAttributeshomeEntertainment = CursorUtil.getColumnIndexOrThrow(_cursor, "attributeshome_entertainment");
            int _cursorIndexOfAttributesplayByPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesplay_by_play");
            int _cursorIndexOfAttributestango = CursorUtil.getColumnIndexOrThrow(_cursor, "attributestango");
            int _cursorIndexOfAttributesaudioCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesaudio_codec");
            int _cursorIndexOfAttributesnationalSources = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesnational_sources");
            int _cursorIndexOfAttributestempo = CursorUtil.getColumnIndexOrThrow(_cursor, "attributestempo");
            int _cursorIndexOfAttributestrueCrime = CursorUtil.getColumnIndexOrThrow(_cursor, "attributestrue_crime");
            int _cursorIndexOfCustomfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "customfavorites_timestamp");
            int _cursorIndexOfCustomdescription = CursorUtil.getColumnIndexOrThrow(_cursor, "customdescription");
            int _cursorIndexOfCustomepisodes = CursorUtil.getColumnIndexOrThrow(_cursor, "customepisodes");
            int _cursorIndexOfCustomteams = CursorUtil.getColumnIndexOrThrow(_cursor, "customteams");
            int _cursorIndexOfCustomextra = CursorUtil.getColumnIndexOrThrow(_cursor, "customextra");
            int _cursorIndexOfCustomtoggled = CursorUtil.getColumnIndexOrThrow(_cursor, "customtoggled");
            int _cursorIndexOfCustomindicator = CursorUtil.getColumnIndexOrThrow(_cursor, "customindicator");
            int _cursorIndexOfCustomlocale = CursorUtil.getColumnIndexOrThrow(_cursor, "customlocale");
            int _cursorIndexOfCustommusic = CursorUtil.getColumnIndexOrThrow(_cursor, "custommusic");
            int _cursorIndexOfCustomoperation = CursorUtil.getColumnIndexOrThrow(_cursor, "customoperation");
            int _cursorIndexOfCustomorigin = CursorUtil.getColumnIndexOrThrow(_cursor, "customorigin");
            int _cursorIndexOfCustomscreen = CursorUtil.getColumnIndexOrThrow(_cursor, "customscreen");
            int _cursorIndexOfCustomuser = CursorUtil.getColumnIndexOrThrow(_cursor, "customuser");
            int _cursorIndexOfCustomorchestral = CursorUtil.getColumnIndexOrThrow(_cursor, "customorchestral");
            int _cursorIndexOfProgrammingfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingfavorites_timestamp");
            int _cursorIndexOfProgrammingglobal = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingglobal");
            int _cursorIndexOfProgrammingprevSport = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingprev_sport");
            int _cursorIndexOfProgrammingmodel = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingmodel");
            int _cursorIndexOfProgrammingsports = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingsports");
            int _cursorIndexOfProgrammingsummary = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingsummary");
            int _cursorIndexOfProgrammingfulfilled = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingfulfilled");
            int _cursorIndexOfMessagefavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "messagefavorites_timestamp");
            int _cursorIndexOfMessagedisconnected = CursorUtil.getColumnIndexOrThrow(_cursor, "messagedisconnected");
            int _cursorIndexOfMessagereminder = CursorUtil.getColumnIndexOrThrow(_cursor, "messagereminder");
            int _cursorIndexOfAwardfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "awardfavorites_timestamp");
            int _cursorIndexOfAwardsolutions = CursorUtil.getColumnIndexOrThrow(_cursor, "awardsolutions");
            int _cursorIndexOfAwardsuite = CursorUtil.getColumnIndexOrThrow(_cursor, "awardsuite");
            int _cursorIndexOfAwardbackupFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "awardbackup_frequency");
            int _cursorIndexOfAwardcontraption = CursorUtil.getColumnIndexOrThrow(_cursor, "awardcontraption");
            int _cursorIndexOfAwardcoordinate = CursorUtil.getColumnIndexOrThrow(_cursor, "awardcoordinate");
            int _cursorIndexOfAwardencoding = CursorUtil.getColumnIndexOrThrow(_cursor, "awardencoding");
            int _cursorIndexOfAwardeventType = CursorUtil.getColumnIndexOrThrow(_cursor, "awardevent_type");
            int _cursorIndexOfAwardjunkFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "awardjunk_files");
            int _cursorIndexOfAwardmiles = CursorUtil.getColumnIndexOrThrow(_cursor, "awardmiles");
            int _cursorIndexOfAwardperformance = CursorUtil.getColumnIndexOrThrow(_cursor, "awardperformance");
            int _cursorIndexOfAwardqueries = CursorUtil.getColumnIndexOrThrow(_cursor, "awardqueries");
            int _cursorIndexOfAwardreception = CursorUtil.getColumnIndexOrThrow(_cursor, "awardreception");
            int _cursorIndexOfAwardtarget = CursorUtil.getColumnIndexOrThrow(_cursor, "awardtarget");
            int _cursorIndexOfAwardtransition = CursorUtil.getColumnIndexOrThrow(_cursor, "awardtransition");
            int _cursorIndexOfAwardtruncation = CursorUtil.getColumnIndexOrThrow(_cursor, "awardtruncation");
            int _cursorIndexOfAwardsoundAnalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "awardsound_analysis");
            int _cursorIndexOfSwingfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "swingfavorites_timestamp");
            int _cursorIndexOfSwingamRadio = CursorUtil.getColumnIndexOrThrow(_cursor, "swingam_radio");
            int _cursorIndexOfSwingcharacteristic = CursorUtil.getColumnIndexOrThrow(_cursor, "swingcharacteristic");
            int _cursorIndexOfSwinglistenEverywhere = CursorUtil.getColumnIndexOrThrow(_cursor, "swinglisten_everywhere");
            // Stays null when the cursor has no rows. That null is the not-found value the caller
            // receives.
            SettingsEntity _result = null;
            // moveToFirst returns false on an empty result, which skips all the mapping. The
            // cursor is still closed in finally.
            if (_cursor.moveToFirst()) {
                // The two leading long columns are read with getLong and no NULL check, so a NULL
                // in either comes back as 0 from the SQLite cursor.
                long actionAlarmNotificationDismiss = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                long addEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                // add_program_reminder is checked with isNull first, so a NULL column stays a Java
                // null and is never read as a string.
                String addProgramReminder = _cursor.isNull(_cursorIndexOfAddProgramReminder) ? null : _cursor.getString(_cursorIndexOfAddProgramReminder);
                // The two download columns form one AppInfo, which is null only when both are
                // NULL. For example, downloaddisable NULL with a string in downloadlinks gives an
                // AppInfo whose first argument is null and whose second is that string.
                AppInfo appInfo = (_cursor.isNull(_cursorIndexOfDownloaddisable) && _cursor.isNull(_cursorIndexOfDownloadlinks)) ? null : new AppInfo(_cursor.isNull(_cursorIndexOfDownloaddisable) ? null : _cursor.getString(_cursorIndexOfDownloaddisable), _cursor.isNull(_cursorIndexOfDownloadlinks) ? null : _cursor.getString(_cursorIndexOfDownloadlinks));
                // stations has only one column, so its ToggleSetting is null exactly when that
                // column is NULL. Otherwise any nonzero integer, such as 2, becomes true and 0
                // becomes false.
                ToggleSetting stations = _cursor.isNull(_cursorIndexOfStationsfavoritesTimestamp) ? null : new ToggleSetting(_cursor.getInt(_cursorIndexOfStationsfavoritesTimestamp) != 0);
                // A group is built as soon as any one of its columns is non-NULL, and its
                // primitive fields are then read with getInt and getLong, which turn NULL into 0.
                // For example, a row with only calendarspreference set to a string gives
                // ActionSettings(false, 0, that string, 0), not null.
                ActionSettings calendars = (_cursor.isNull(_cursorIndexOfCalendarsfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfCalendarserror) && _cursor.isNull(_cursorIndexOfCalendarspreference) && _cursor.isNull(_cursorIndexOfCalendarsplayer)) ? null : new ActionSettings(_cursor.getInt(_cursorIndexOfCalendarsfavoritesTimestamp) != 0, _cursor.getInt(_cursorIndexOfCalendarserror), _cursor.isNull(_cursorIndexOfCalendarspreference) ? null : _cursor.getString(_cursorIndexOfCalendarspreference), _cursor.getLong(_cursorIndexOfCalendarsplayer));
                // There are no parentheses around the NULL tests, but && binds tighter than ?:, so
                // the test means the same as in the other groups: null only when all eleven cities
                // columns are NULL. Only saw_radios_page and appId keep NULL as null. The other
                // nine become false or 0.
                PlayerConfig cities = _cursor.isNull(_cursorIndexOfCitiesfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfCitiesbirth) && _cursor.isNull(_cursorIndexOfCitiesfailed) && _cursor.isNull(_cursorIndexOfCitiesfilter) && _cursor.isNull(_cursorIndexOfCitiesbirthCity) && _cursor.isNull(_cursorIndexOfCitiesnext) && _cursor.isNull(_cursorIndexOfCitiesoperations) && _cursor.isNull(_cursorIndexOfCitiesprev) && _cursor.isNull(_cursorIndexOfCitiesstartup) && _cursor.isNull(_cursorIndexOfCitiessawRadiosPage) && _cursor.isNull(_cursorIndexOfCitiesappId) ? null : new PlayerConfig(_cursor.getInt(_cursorIndexOfCitiesfavoritesTimestamp) != 0, _cursor.getLong(_cursorIndexOfCitiesbirth), _cursor.getLong(_cursorIndexOfCitiesfailed), _cursor.getLong(_cursorIndexOfCitiesfilter), _cursor.getInt(_cursorIndexOfCitiesbirthCity), _cursor.getLong(_cursorIndexOfCitiesnext), _cursor.getLong(_cursorIndexOfCitiesoperations), _cursor.getLong(_cursorIndexOfCitiesprev), _cursor.getInt(_cursorIndexOfCitiesstartup), _cursor.isNull(_cursorIndexOfCitiessawRadiosPage) ? null : _cursor.getString(_cursorIndexOfCitiessawRadiosPage), _cursor.isNull(_cursorIndexOfCitiesappId) ? null : _cursor.getString(_cursorIndexOfCitiesappId));
                // An AwardSettings is built unless all 23 attributes columns are NULL.
                // attributesnotify and attributesplayable are boxed as Integer and Long so a NULL
                // stays null. favorite, subscription and auto_reverse are read as floats, giving
                // 0.0 for NULL. favorites_timestamp, terms and tango become booleans through != 0.
                AwardSettings attributes = (_cursor.isNull(_cursorIndexOfAttributesfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfAttributesplayer) && _cursor.isNull(_cursorIndexOfAttributesterms) && _cursor.isNull(_cursorIndexOfAttributesaction) && _cursor.isNull(_cursorIndexOfAttributescounter) && _cursor.isNull(_cursorIndexOfAttributesduration) && _cursor.isNull(_cursorIndexOfAttributesfavorite) && _cursor.isNull(_cursorIndexOfAttributesgenre) && _cursor.isNull(_cursorIndexOfAttributesmedium) && _cursor.isNull(_cursorIndexOfAttributesnetwork) && _cursor.isNull(_cursorIndexOfAttributesnotify) && _cursor.isNull(_cursorIndexOfAttributesplayable) && _cursor.isNull(_cursorIndexOfAttributessearch) && _cursor.isNull(_cursorIndexOfAttributessubscription) && _cursor.isNull(_cursorIndexOfAttributesaddedTracks) && _cursor.isNull(_cursorIndexOfAttributesautoReverse) && _cursor.isNull(_cursorIndexOfAttributeshomeEntertainment) && _cursor.isNull(_cursorIndexOfAttributesplayByPlay) && _cursor.isNull(_cursorIndexOfAttributestango) && _cursor.isNull(_cursorIndexOfAttributesaudioCodec) && _cursor.isNull(_cursorIndexOfAttributesnationalSources) && _cursor.isNull(_cursorIndexOfAttributestempo) && _cursor.isNull(_cursorIndexOfAttributestrueCrime)) ? null : new AwardSettings(_cursor.getInt(_cursorIndexOfAttributesfavoritesTimestamp) != 0, _cursor.getLong(_cursorIndexOfAttributesplayer), _cursor.getInt(_cursorIndexOfAttributesterms) != 0, _cursor.getLong(_cursorIndexOfAttributesaction), _cursor.getLong(_cursorIndexOfAttributescounter), _cursor.getLong(_cursorIndexOfAttributesduration), _cursor.getFloat(_cursorIndexOfAttributesfavorite), _cursor.getInt(_cursorIndexOfAttributesgenre), _cursor.getLong(_cursorIndexOfAttributesmedium), _cursor.getLong(_cursorIndexOfAttributesnetwork), _cursor.isNull(_cursorIndexOfAttributesnotify) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfAttributesnotify)), _cursor.isNull(_cursorIndexOfAttributesplayable) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfAttributesplayable)), _cursor.getLong(_cursorIndexOfAttributessearch), _cursor.getFloat(_cursorIndexOfAttributessubscription), _cursor.getLong(_cursorIndexOfAttributesaddedTracks), _cursor.getFloat(_cursorIndexOfAttributesautoReverse), _cursor.getLong(_cursorIndexOfAttributeshomeEntertainment), _cursor.getInt(_cursorIndexOfAttributesplayByPlay), _cursor.getInt(_cursorIndexOfAttributestango) != 0, _cursor.getLong(_cursorIndexOfAttributesaudioCodec), _cursor.getLong(_cursorIndexOfAttributesnationalSources), _cursor.getInt(_cursorIndexOfAttributestempo), _cursor.getLong(_cursorIndexOfAttributestrueCrime));
                // Two different PlaybackSettings classes are used. The one built from the fourteen
                // custom columns is written with its full package name because the simple name
                // PlaybackSettings means the imported class used for the programming columns. Here
                // customuser is the only field that keeps NULL as null, and customorigin is read
                // as a float.
                com.garlano.mytunerlib.config.model.PlaybackSettings custom = (_cursor.isNull(_cursorIndexOfCustomfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfCustomdescription) && _cursor.isNull(_cursorIndexOfCustomepisodes) && _cursor.isNull(_cursorIndexOfCustomteams) && _cursor.isNull(_cursorIndexOfCustomextra) && _cursor.isNull(_cursorIndexOfCustomtoggled) && _cursor.isNull(_cursorIndexOfCustomindicator) && _cursor.isNull(_cursorIndexOfCustomlocale) && _cursor.isNull(_cursorIndexOfCustommusic) && _cursor.isNull(_cursorIndexOfCustomoperation) && _cursor.isNull(_cursorIndexOfCustomorigin) && _cursor.isNull(_cursorIndexOfCustomscreen) && _cursor.isNull(_cursorIndexOfCustomuser) && _cursor.isNull(_cursorIndexOfCustomorchestral)) ? null : new com.garlano.mytunerlib.config.model.PlaybackSettings(_cursor.getInt(_cursorIndexOfCustomfavoritesTimestamp) != 0, _cursor.getInt(_cursorIndexOfCustomdescription) != 0, _cursor.getLong(_cursorIndexOfCustomepisodes), _cursor.getInt(_cursorIndexOfCustomteams) != 0, _cursor.getLong(_cursorIndexOfCustomextra), _cursor.getLong(_cursorIndexOfCustomtoggled), _cursor.getLong(_cursorIndexOfCustomindicator), _cursor.getInt(_cursorIndexOfCustomlocale), _cursor.getLong(_cursorIndexOfCustommusic), _cursor.getInt(_cursorIndexOfCustomoperation), _cursor.getFloat(_cursorIndexOfCustomorigin), _cursor.getLong(_cursorIndexOfCustomscreen), _cursor.isNull(_cursorIndexOfCustomuser) ? null : _cursor.getString(_cursorIndexOfCustomuser), _cursor.getLong(_cursorIndexOfCustomorchestral));
                // The seven programming columns fill the imported PlaybackSettings. Four of them
                // (favorites_timestamp, prev_sport, summary and fulfilled) become booleans. None
                // of its fields is nullable, so a built object carries false or 0 wherever the row
                // holds NULL.
                PlaybackSettings programming = (_cursor.isNull(_cursorIndexOfProgrammingfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfProgrammingglobal) && _cursor.isNull(_cursorIndexOfProgrammingprevSport) && _cursor.isNull(_cursorIndexOfProgrammingmodel) && _cursor.isNull(_cursorIndexOfProgrammingsports) && _cursor.isNull(_cursorIndexOfProgrammingsummary) && _cursor.isNull(_cursorIndexOfProgrammingfulfilled)) ? null : new PlaybackSettings(_cursor.getInt(_cursorIndexOfProgrammingfavoritesTimestamp) != 0, _cursor.getLong(_cursorIndexOfProgrammingglobal), _cursor.getInt(_cursorIndexOfProgrammingprevSport) != 0, _cursor.getInt(_cursorIndexOfProgrammingmodel), _cursor.getLong(_cursorIndexOfProgrammingsports), _cursor.getInt(_cursorIndexOfProgrammingsummary) != 0, _cursor.getInt(_cursorIndexOfProgrammingfulfilled) != 0);
                // Three message columns: a boolean from messagefavorites_timestamp followed by two
                // longs. A row where only messagereminder is set gives ReminderSettings(false, 0,
                // that value).
                ReminderSettings message = (_cursor.isNull(_cursorIndexOfMessagefavoritesTimestamp) && _cursor.isNull(_cursorIndexOfMessagedisconnected) && _cursor.isNull(_cursorIndexOfMessagereminder)) ? null : new ReminderSettings(_cursor.getInt(_cursorIndexOfMessagefavoritesTimestamp) != 0, _cursor.getLong(_cursorIndexOfMessagedisconnected), _cursor.getLong(_cursorIndexOfMessagereminder));
                // The variable named award holds a SwingSettings built from the seventeen columns
                // prefixed award. Its booleans come from favorites_timestamp and suite, and the
                // other fifteen are longs that read NULL as 0.
                SwingSettings award = (_cursor.isNull(_cursorIndexOfAwardfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfAwardsolutions) && _cursor.isNull(_cursorIndexOfAwardsuite) && _cursor.isNull(_cursorIndexOfAwardbackupFrequency) && _cursor.isNull(_cursorIndexOfAwardcontraption) && _cursor.isNull(_cursorIndexOfAwardcoordinate) && _cursor.isNull(_cursorIndexOfAwardencoding) && _cursor.isNull(_cursorIndexOfAwardeventType) && _cursor.isNull(_cursorIndexOfAwardjunkFiles) && _cursor.isNull(_cursorIndexOfAwardmiles) && _cursor.isNull(_cursorIndexOfAwardperformance) && _cursor.isNull(_cursorIndexOfAwardqueries) && _cursor.isNull(_cursorIndexOfAwardreception) && _cursor.isNull(_cursorIndexOfAwardtarget) && _cursor.isNull(_cursorIndexOfAwardtransition) && _cursor.isNull(_cursorIndexOfAwardtruncation) && _cursor.isNull(_cursorIndexOfAwardsoundAnalysis)) ? null : new SwingSettings(_cursor.getInt(_cursorIndexOfAwardfavoritesTimestamp) != 0, _cursor.getLong(_cursorIndexOfAwardsolutions), _cursor.getInt(_cursorIndexOfAwardsuite) != 0, _cursor.getLong(_cursorIndexOfAwardbackupFrequency), _cursor.getLong(_cursorIndexOfAwardcontraption), _cursor.getLong(_cursorIndexOfAwardcoordinate), _cursor.getLong(_cursorIndexOfAwardencoding), _cursor.getLong(_cursorIndexOfAwardeventType), _cursor.getLong(_cursorIndexOfAwardjunkFiles), _cursor.getLong(_cursorIndexOfAwardmiles), _cursor.getLong(_cursorIndexOfAwardperformance), _cursor.getLong(_cursorIndexOfAwardqueries), _cursor.getLong(_cursorIndexOfAwardreception), _cursor.getLong(_cursorIndexOfAwardtarget), _cursor.getLong(_cursorIndexOfAwardtransition), _cursor.getLong(_cursorIndexOfAwardtruncation), _cursor.getLong(_cursorIndexOfAwardsoundAnalysis));
                // The variable named swing holds Credentials from the four columns prefixed swing.
                // The three string columns keep NULL as null, so a row with only swingam_radio set
                // gives Credentials(false, that string, null, null).
                Credentials swing = (_cursor.isNull(_cursorIndexOfSwingfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfSwingamRadio) && _cursor.isNull(_cursorIndexOfSwingcharacteristic) && _cursor.isNull(_cursorIndexOfSwinglistenEverywhere)) ? null : new Credentials(_cursor.getInt(_cursorIndexOfSwingfavoritesTimestamp) != 0, _cursor.isNull(_cursorIndexOfSwingamRadio) ? null : _cursor.getString(_cursorIndexOfSwingamRadio), _cursor.isNull(_cursorIndexOfSwingcharacteristic) ? null : _cursor.getString(_cursorIndexOfSwingcharacteristic), _cursor.isNull(_cursorIndexOfSwinglistenEverywhere) ? null : _cursor.getString(_cursorIndexOfSwinglistenEverywhere));
                // Arguments follow the SettingsEntity constructor's order. Adding or removing a
                // column means changing the index lookup, the group builder and this call
                // together, and the same again in findFirstById and findByType, which repeat this
                // mapping.
                _result = new SettingsEntity(actionAlarmNotificationDismiss, addEventReminder, addProgramReminder, appInfo, stations, calendars, cities, attributes, custom, programming, message, award, swing);
            }
            // Returned before the finally block runs, so the entity is complete before the cursor
            // it came from is closed.
            return _result;
        } finally {
            // The cursor is closed before the query goes back to the pool. Both steps run even
            // when mapping throws, so a bad row does not leak the cursor or the pooled query.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the row whose add_event_reminder is closest to the given value.
    @Override
    public SettingsEntity findFirstById(long id) {
        // Example: rows at 100 and 250 with id 180 give distances 80 and 70, so the row at 250 is
        // returned. Equal distances have no defined order, so either tied row may come back, and
        // an empty table gives null. Ordering by an expression means SQLite cannot use an index on
        // add_event_reminder for the sort, and it checks every row.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM settings ORDER BY ABS(add_event_reminder - ?) ASC LIMIT 1", 1);
        // id is bound as the reference point inside ABS(add_event_reminder - ?). No key column is
        // compared, so a row is returned whenever the table has at least one row.
        _statement.bindLong(1, id);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // The column lookup and row mapping below match findById field for field. Keep the
            // copies in step when the table's columns change, or the readers will disagree about
            // which columns exist.
            int _cursorIndexOfActionAlarmNotificationDismiss = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            int _cursorIndexOfDownloaddisable = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaddisable");
            int _cursorIndexOfDownloadlinks = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadlinks");
            int _cursorIndexOfStationsfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "stationsfavorites_timestamp");
            int _cursorIndexOfCalendarsfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarsfavorites_timestamp");
            int _cursorIndexOfCalendarserror = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarserror");
            int _cursorIndexOfCalendarspreference = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarspreference");
            int _cursorIndexOfCalendarsplayer = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarsplayer");
            int _cursorIndexOfCitiesfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesfavorites_timestamp");
            int _cursorIndexOfCitiesbirth = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesbirth");
            int _cursorIndexOfCitiesfailed = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesfailed");
            int _cursorIndexOfCitiesfilter = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesfilter");
            int _cursorIndexOfCitiesbirthCity = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesbirth_city");
            int _cursorIndexOfCitiesnext = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesnext");
            int _cursorIndexOfCitiesoperations = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesoperations");
            int _cursorIndexOfCitiesprev = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesprev");
            int _cursorIndexOfCitiesstartup = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesstartup");
            int _cursorIndexOfCitiessawRadiosPage = CursorUtil.getColumnIndexOrThrow(_cursor, "citiessaw_radios_page");
            int _cursorIndexOfCitiesappId = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesappId");
            int _cursorIndexOfAttributesfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesfavorites_timestamp");
            int _cursorIndexOfAttributesplayer = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesplayer");
            int _cursorIndexOfAttributesterms = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesterms");
            int _cursorIndexOfAttributesaction = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesaction");
            int _cursorIndexOfAttributescounter = CursorUtil.getColumnIndexOrThrow(_cursor, "attributescounter");
            int _cursorIndexOfAttributesduration = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesduration");
            int _cursorIndexOfAttributesfavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesfavorite");
            int _cursorIndexOfAttributesgenre = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesgenre");
            int _cursorIndexOfAttributesmedium = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesmedium");
            int _cursorIndexOfAttributesnetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesnetwork");
            int _cursorIndexOfAttributesnotify = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesnotify");
            int _cursorIndexOfAttributesplayable = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesplayable");
            int _cursorIndexOfAttributessearch = CursorUtil.getColumnIndexOrThrow(_cursor, "attributessearch");
            int _cursorIndexOfAttributessubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "attributessubscription");
            int _cursorIndexOfAttributesaddedTracks = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesadded_tracks");
            int _cursorIndexOfAttributesautoReverse = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesauto_reverse");
            int _cursorIndexOfAttributeshomeEntertainment = CursorUtil.getColumnIndexOrThrow(_cursor, "attributeshome_entertainment");
            int _cursorIndexOfAttributesplayByPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesplay_by_play");
            int _cursorIndexOfAttributestango = CursorUtil.getColumnIndexOrThrow(_cursor, "attributestango");
            int _cursorIndexOfAttributesaudioCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesaudio_codec");
            int _cursorIndexOfAttributesnationalSources = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesnational_sources");
            int _cursorIndexOfAttributestempo = CursorUtil.getColumnIndexOrThrow(_cursor, "attributestempo");
            int _cursorIndexOfAttributestrueCrime = CursorUtil.getColumnIndexOrThrow(_cursor, "attributestrue_crime");
            int _cursorIndexOfCustomfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "customfavorites_timestamp");
            int _cursorIndexOfCustomdescription = CursorUtil.getColumnIndexOrThrow(_cursor, "customdescription");
            int _cursorIndexOfCustomepisodes = CursorUtil.getColumnIndexOrThrow(_cursor, "customepisodes");
            int _cursorIndexOfCustomteams = CursorUtil.getColumnIndexOrThrow(_cursor, "customteams");
            int _cursorIndexOfCustomextra = CursorUtil.getColumnIndexOrThrow(_cursor, "customextra");
            int _cursorIndexOfCustomtoggled = CursorUtil.getColumnIndexOrThrow(_cursor, "customtoggled");
            int _cursorIndexOfCustomindicator = CursorUtil.getColumnIndexOrThrow(_cursor, "customindicator");
            int _cursorIndexOfCustomlocale = CursorUtil.getColumnIndexOrThrow(_cursor, "customlocale");
            int _cursorIndexOfCustommusic = CursorUtil.getColumnIndexOrThrow(_cursor, "custommusic");
            int _cursorIndexOfCustomoperation = CursorUtil.getColumnIndexOrThrow(_cursor, "customoperation");
            int _cursorIndexOfCustomorigin = CursorUtil.getColumnIndexOrThrow(_cursor, "customorigin");
            int _cursorIndexOfCustomscreen = CursorUtil.getColumnIndexOrThrow(_cursor, "customscreen");
            int _cursorIndexOfCustomuser = CursorUtil.getColumnIndexOrThrow(_cursor, "customuser");
            int _cursorIndexOfCustomorchestral = CursorUtil.getColumnIndexOrThrow(_cursor, "customorchestral");
            int _cursorIndexOfProgrammingfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingfavorites_timestamp");
            int _cursorIndexOfProgrammingglobal = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingglobal");
            int _cursorIndexOfProgrammingprevSport = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingprev_sport");
            int _cursorIndexOfProgrammingmodel = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingmodel");
            int _cursorIndexOfProgrammingsports = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingsports");
            int _cursorIndexOfProgrammingsummary = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingsummary");
            int _cursorIndexOfProgrammingfulfilled = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingfulfilled");
            int _cursorIndexOfMessagefavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "messagefavorites_timestamp");
            int _cursorIndexOfMessagedisconnected = CursorUtil.getColumnIndexOrThrow(_cursor, "messagedisconnected");
            int _cursorIndexOfMessagereminder = CursorUtil.getColumnIndexOrThrow(_cursor, "messagereminder");
            int _cursorIndexOfAwardfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "awardfavorites_timestamp");
            int _cursorIndexOfAwardsolutions = CursorUtil.getColumnIndexOrThrow(_cursor, "awardsolutions");
            int _cursorIndexOfAwardsuite = CursorUtil.getColumnIndexOrThrow(_cursor, "awardsuite");
            int _cursorIndexOfAwardbackupFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "awardbackup_frequency");
            int _cursorIndexOfAwardcontraption = CursorUtil.getColumnIndexOrThrow(_cursor, "awardcontraption");
            int _cursorIndexOfAwardcoordinate = CursorUtil.getColumnIndexOrThrow(_cursor, "awardcoordinate");
            int _cursorIndexOfAwardencoding = CursorUtil.getColumnIndexOrThrow(_cursor, "awardencoding");
            int _cursorIndexOfAwardeventType = CursorUtil.getColumnIndexOrThrow(_cursor, "awardevent_type");
            int _cursorIndexOfAwardjunkFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "awardjunk_files");
            int _cursorIndexOfAwardmiles = CursorUtil.getColumnIndexOrThrow(_cursor, "awardmiles");
            int _cursorIndexOfAwardperformance = CursorUtil.getColumnIndexOrThrow(_cursor, "awardperformance");
            int _cursorIndexOfAwardqueries = CursorUtil.getColumnIndexOrThrow(_cursor, "awardqueries");
            int _cursorIndexOfAwardreception = CursorUtil.getColumnIndexOrThrow(_cursor, "awardreception");
            int _cursorIndexOfAwardtarget = CursorUtil.getColumnIndexOrThrow(_cursor, "awardtarget");
            int _cursorIndexOfAwardtransition = CursorUtil.getColumnIndexOrThrow(_cursor, "awardtransition");
            int _cursorIndexOfAwardtruncation = CursorUtil.getColumnIndexOrThrow(_cursor, "awardtruncation");
            int _cursorIndexOfAwardsoundAnalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "awardsound_analysis");
            int _cursorIndexOfSwingfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "swingfavorites_timestamp");
            int _cursorIndexOfSwingamRadio = CursorUtil.getColumnIndexOrThrow(_cursor, "swingam_radio");
            int _cursorIndexOfSwingcharacteristic = CursorUtil.getColumnIndexOrThrow(_cursor, "swingcharacteristic");
            int _cursorIndexOfSwinglistenEverywhere = CursorUtil.getColumnIndexOrThrow(_cursor, "swinglisten_everywhere");
            // Stays null only when the table is empty, because the query always yields a row
            // otherwise.
            SettingsEntity _result = null;
            // At most one row can be present because of LIMIT 1. The mapping rules are those of
            // findById: a group is null only when all its columns are NULL, and primitive fields
            // read NULL as 0 or false.
            if (_cursor.moveToFirst()) {
                long actionAlarmNotificationDismiss = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                long addEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                String addProgramReminder = _cursor.isNull(_cursorIndexOfAddProgramReminder) ? null : _cursor.getString(_cursorIndexOfAddProgramReminder);
                AppInfo appInfo = (_cursor.isNull(_cursorIndexOfDownloaddisable) && _cursor.isNull(_cursorIndexOfDownloadlinks)) ? null : new AppInfo(_cursor.isNull(_cursorIndexOfDownloaddisable) ? null : _cursor.getString(_cursorIndexOfDownloaddisable), _cursor.isNull(_cursorIndexOfDownloadlinks) ? null : _cursor.getString(_cursorIndexOfDownloadlinks));
                ToggleSetting stations = _cursor.isNull(_cursorIndexOfStationsfavoritesTimestamp) ? null : new ToggleSetting(_cursor.getInt(_cursorIndexOfStationsfavoritesTimestamp) != 0);
                ActionSettings calendars = (_cursor.isNull(_cursorIndexOfCalendarsfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfCalendarserror) && _cursor.isNull(_cursorIndexOfCalendarspreference) && _cursor.isNull(_cursorIndexOfCalendarsplayer)) ? null : new ActionSettings(_cursor.getInt(_cursorIndexOfCalendarsfavoritesTimestamp) != 0, _cursor.getInt(_cursorIndexOfCalendarserror), _cursor.isNull(_cursorIndexOfCalendarspreference) ? null : _cursor.getString(_cursorIndexOfCalendarspreference), _cursor.getLong(_cursorIndexOfCalendarsplayer));
                PlayerConfig cities = _cursor.isNull(_cursorIndexOfCitiesfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfCitiesbirth) && _cursor.isNull(_cursorIndexOfCitiesfailed) && _cursor.isNull(_cursorIndexOfCitiesfilter) && _cursor.isNull(_cursorIndexOfCitiesbirthCity) && _cursor.isNull(_cursorIndexOfCitiesnext) && _cursor.isNull(_cursorIndexOfCitiesoperations) && _cursor.isNull(_cursorIndexOfCitiesprev) && _cursor.isNull(_cursorIndexOfCitiesstartup) && _cursor.isNull(_cursorIndexOfCitiessawRadiosPage) && _cursor.isNull(_cursorIndexOfCitiesappId) ? null : new PlayerConfig(_cursor.getInt(_cursorIndexOfCitiesfavoritesTimestamp) != 0, _cursor.getLong(_cursorIndexOfCitiesbirth), _cursor.getLong(_cursorIndexOfCitiesfailed), _cursor.getLong(_cursorIndexOfCitiesfilter), _cursor.getInt(_cursorIndexOfCitiesbirthCity), _cursor.getLong(_cursorIndexOfCitiesnext), _cursor.getLong(_cursorIndexOfCitiesoperations), _cursor.getLong(_cursorIndexOfCitiesprev), _cursor.getInt(_cursorIndexOfCitiesstartup), _cursor.isNull(_cursorIndexOfCitiessawRadiosPage) ? null : _cursor.getString(_cursorIndexOfCitiessawRadiosPage), _cursor.isNull(_cursorIndexOfCitiesappId) ? null : _cursor.getString(_cursorIndexOfCitiesappId));
                AwardSettings attributes = (_cursor.isNull(_cursorIndexOfAttributesfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfAttributesplayer) && _cursor.isNull(_cursorIndexOfAttributesterms) && _cursor.isNull(_cursorIndexOfAttributesaction) && _cursor.isNull(_cursorIndexOfAttributescounter) && _cursor.isNull(_cursorIndexOfAttributesduration) && _cursor.isNull(_cursorIndexOfAttributesfavorite) && _cursor.isNull(_cursorIndexOfAttributesgenre) && _cursor.isNull(_cursorIndexOfAttributesmedium) && _cursor.isNull(_cursorIndexOfAttributesnetwork) && _cursor.isNull(_cursorIndexOfAttributesnotify) && _cursor.isNull(_cursorIndexOfAttributesplayable) && _cursor.isNull(_cursorIndexOfAttributessearch) && _cursor.isNull(_cursorIndexOfAttributessubscription) && _cursor.isNull(_cursorIndexOfAttributesaddedTracks) && _cursor.isNull(_cursorIndexOfAttributesautoReverse) && _cursor.isNull(_cursorIndexOfAttributeshomeEntertainment) && _cursor.isNull(_cursorIndexOfAttributesplayByPlay) && _cursor.isNull(_cursorIndexOfAttributestango) && _cursor.isNull(_cursorIndexOfAttributesaudioCodec) && _cursor.isNull(_cursorIndexOfAttributesnationalSources) && _cursor.isNull(_cursorIndexOfAttributestempo) && _cursor.isNull(_cursorIndexOfAttributestrueCrime)) ? null : new AwardSettings(_cursor.getInt(_cursorIndexOfAttributesfavoritesTimestamp) != 0, _cursor.getLong(_cursorIndexOfAttributesplayer), _cursor.getInt(_cursorIndexOfAttributesterms) != 0, _cursor.getLong(_cursorIndexOfAttributesaction), _cursor.getLong(_cursorIndexOfAttributescounter), _cursor.getLong(_cursorIndexOfAttributesduration), _cursor.getFloat(_cursorIndexOfAttributesfavorite), _cursor.getInt(_cursorIndexOfAttributesgenre), _cursor.getLong(_cursorIndexOfAttributesmedium), _cursor.getLong(_cursorIndexOfAttributesnetwork), _cursor.isNull(_cursorIndexOfAttributesnotify) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfAttributesnotify)), _cursor.isNull(_cursorIndexOfAttributesplayable) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfAttributesplayable)), _cursor.getLong(_cursorIndexOfAttributessearch), _cursor.getFloat(_cursorIndexOfAttributessubscription), _cursor.getLong(_cursorIndexOfAttributesaddedTracks), _cursor.getFloat(_cursorIndexOfAttributesautoReverse), _cursor.getLong(_cursorIndexOfAttributeshomeEntertainment), _cursor.getInt(_cursorIndexOfAttributesplayByPlay), _cursor.getInt(_cursorIndexOfAttributestango) != 0, _cursor.getLong(_cursorIndexOfAttributesaudioCodec), _cursor.getLong(_cursorIndexOfAttributesnationalSources), _cursor.getInt(_cursorIndexOfAttributestempo), _cursor.getLong(_cursorIndexOfAttributestrueCrime));
                com.garlano.mytunerlib.config.model.PlaybackSettings custom = (_cursor.isNull(_cursorIndexOfCustomfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfCustomdescription) && _cursor.isNull(_cursorIndexOfCustomepisodes) && _cursor.isNull(_cursorIndexOfCustomteams) && _cursor.isNull(_cursorIndexOfCustomextra) && _cursor.isNull(_cursorIndexOfCustomtoggled) && _cursor.isNull(_cursorIndexOfCustomindicator) && _cursor.isNull(_cursorIndexOfCustomlocale) && _cursor.isNull(_cursorIndexOfCustommusic) && _cursor.isNull(_cursorIndexOfCustomoperation) && _cursor.isNull(_cursorIndexOfCustomorigin) && _cursor.isNull(_cursorIndexOfCustomscreen) && _cursor.isNull(_cursorIndexOfCustomuser) && _cursor.isNull(_cursorIndexOfCustomorchestral)) ? null : new com.garlano.mytunerlib.config.model.PlaybackSettings(_cursor.getInt(_cursorIndexOfCustomfavoritesTimestamp) != 0, _cursor.getInt(_cursorIndexOfCustomdescription) != 0, _cursor.getLong(_cursorIndexOfCustomepisodes), _cursor.getInt(_cursorIndexOfCustomteams) != 0, _cursor.getLong(_cursorIndexOfCustomextra), _cursor.getLong(_cursorIndexOfCustomtoggled), _cursor.getLong(_cursorIndexOfCustomindicator), _cursor.getInt(_cursorIndexOfCustomlocale), _cursor.getLong(_cursorIndexOfCustommusic), _cursor.getInt(_cursorIndexOfCustomoperation), _cursor.getFloat(_cursorIndexOfCustomorigin), _cursor.getLong(_cursorIndexOfCustomscreen), _cursor.isNull(_cursorIndexOfCustomuser) ? null : _cursor.getString(_cursorIndexOfCustomuser), _cursor.getLong(_cursorIndexOfCustomorchestral));
                PlaybackSettings programming = (_cursor.isNull(_cursorIndexOfProgrammingfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfProgrammingglobal) && _cursor.isNull(_cursorIndexOfProgrammingprevSport) && _cursor.isNull(_cursorIndexOfProgrammingmodel) && _cursor.isNull(_cursorIndexOfProgrammingsports) && _cursor.isNull(_cursorIndexOfProgrammingsummary) && _cursor.isNull(_cursorIndexOfProgrammingfulfilled)) ? null : new PlaybackSettings(_cursor.getInt(_cursorIndexOfProgrammingfavoritesTimestamp) != 0, _cursor.getLong(_cursorIndexOfProgrammingglobal), _cursor.getInt(_cursorIndexOfProgrammingprevSport) != 0, _cursor.getInt(_cursorIndexOfProgrammingmodel), _cursor.getLong(_cursorIndexOfProgrammingsports), _cursor.getInt(_cursorIndexOfProgrammingsummary) != 0, _cursor.getInt(_cursorIndexOfProgrammingfulfilled) != 0);
                ReminderSettings message = (_cursor.isNull(_cursorIndexOfMessagefavoritesTimestamp) && _cursor.isNull(_cursorIndexOfMessagedisconnected) && _cursor.isNull(_cursorIndexOfMessagereminder)) ? null : new ReminderSettings(_cursor.getInt(_cursorIndexOfMessagefavoritesTimestamp) != 0, _cursor.getLong(_cursorIndexOfMessagedisconnected), _cursor.getLong(_cursorIndexOfMessagereminder));
                SwingSettings award = (_cursor.isNull(_cursorIndexOfAwardfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfAwardsolutions) && _cursor.isNull(_cursorIndexOfAwardsuite) && _cursor.isNull(_cursorIndexOfAwardbackupFrequency) && _cursor.isNull(_cursorIndexOfAwardcontraption) && _cursor.isNull(_cursorIndexOfAwardcoordinate) && _cursor.isNull(_cursorIndexOfAwardencoding) && _cursor.isNull(_cursorIndexOfAwardeventType) && _cursor.isNull(_cursorIndexOfAwardjunkFiles) && _cursor.isNull(_cursorIndexOfAwardmiles) && _cursor.isNull(_cursorIndexOfAwardperformance) && _cursor.isNull(_cursorIndexOfAwardqueries) && _cursor.isNull(_cursorIndexOfAwardreception) && _cursor.isNull(_cursorIndexOfAwardtarget) && _cursor.isNull(_cursorIndexOfAwardtransition) && _cursor.isNull(_cursorIndexOfAwardtruncation) && _cursor.isNull(_cursorIndexOfAwardsoundAnalysis)) ? null : new SwingSettings(_cursor.getInt(_cursorIndexOfAwardfavoritesTimestamp) != 0, _cursor.getLong(_cursorIndexOfAwardsolutions), _cursor.getInt(_cursorIndexOfAwardsuite) != 0, _cursor.getLong(_cursorIndexOfAwardbackupFrequency), _cursor.getLong(_cursorIndexOfAwardcontraption), _cursor.getLong(_cursorIndexOfAwardcoordinate), _cursor.getLong(_cursorIndexOfAwardencoding), _cursor.getLong(_cursorIndexOfAwardeventType), _cursor.getLong(_cursorIndexOfAwardjunkFiles), _cursor.getLong(_cursorIndexOfAwardmiles), _cursor.getLong(_cursorIndexOfAwardperformance), _cursor.getLong(_cursorIndexOfAwardqueries), _cursor.getLong(_cursorIndexOfAwardreception), _cursor.getLong(_cursorIndexOfAwardtarget), _cursor.getLong(_cursorIndexOfAwardtransition), _cursor.getLong(_cursorIndexOfAwardtruncation), _cursor.getLong(_cursorIndexOfAwardsoundAnalysis));
                Credentials swing = (_cursor.isNull(_cursorIndexOfSwingfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfSwingamRadio) && _cursor.isNull(_cursorIndexOfSwingcharacteristic) && _cursor.isNull(_cursorIndexOfSwinglistenEverywhere)) ? null : new Credentials(_cursor.getInt(_cursorIndexOfSwingfavoritesTimestamp) != 0, _cursor.isNull(_cursorIndexOfSwingamRadio) ? null : _cursor.getString(_cursorIndexOfSwingamRadio), _cursor.isNull(_cursorIndexOfSwingcharacteristic) ? null : _cursor.getString(_cursorIndexOfSwingcharacteristic), _cursor.isNull(_cursorIndexOfSwinglistenEverywhere) ? null : _cursor.getString(_cursorIndexOfSwinglistenEverywhere));
                // The constructor argument order is the same as in findById. Changing one call
                // without the other gives different entities for the same row.
                _result = new SettingsEntity(actionAlarmNotificationDismiss, addEventReminder, addProgramReminder, appInfo, stations, calendars, cities, attributes, custom, programming, message, award, swing);
            }
            // The value is null or a single entity. The caller cannot tell from it how close the
            // match was, only which row was nearest.
            return _result;
        } finally {
            // Same cleanup order as findById: the cursor first, then the pooled query, on both
            // normal and failing paths.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int deleteById(long id) {
        // The assertion comes before acquire, so a call made from a suspended coroutine
        // transaction fails without taking the shared statement.
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
        _stmt.bindLong(1, id);
        this.__db.beginTransaction();
        try {
            // executeUpdateDelete reports the number of rows the statement changed. That count is
            // returned even though the delete is committed only when endTransaction runs.
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            // Release comes after endTransaction so the statement is not handed to another caller
            // while this delete's transaction is still open.
            this.deleteStatement.release(_stmt);
        }
    }

    @Override
    public List findAllByIds(List list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The adapter does the work for the whole list, so this method adds only the
            // transaction around it.
            List _result = this.insertAdapter.insertAndReturnIdsList(list);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int updateAllFromList(List ids) {
        this.__db.assertNotSuspendingTransaction();
        // The SQL is built fresh on each call, because the number of placeholders depends on the
        // list size and cannot be fixed ahead of time.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM settings WHERE action_alarm_notification_dismiss IN (");
        // appendPlaceholders writes ids.size() comma-separated question marks. An empty list
        // leaves IN (), which SQLite accepts and which matches no row, so the method returns 0.
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        // The statement is compiled before the transaction opens. SQLite caps the number of bound
        // parameters in one statement, so a very large ids list fails here before any delete.
        SupportSQLiteStatement _stmt = this.__db.compileStatement(_stringBuilder.toString());
        // Parameter positions start at 1. _argIndex moves on once for every element, null or not,
        // so each value stays lined up with its own placeholder.
        int _argIndex = 1;
        for (Object obj : ids) {
            // Each element must be a Long. An Integer or any other type throws ClassCastException
            // during binding, before the transaction starts, so nothing is deleted.
            Long aLong = (Long) obj;
            if (aLong == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, aLong.longValue());
            }
            _argIndex++;
        }
        // The transaction starts only after every value is bound, so a binding failure never
        // leaves a transaction open.
        this.__db.beginTransaction();
        try {
            // All listed keys are removed in one statement. Either every matching row is deleted
            // together, or none is if the statement or commit fails.
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List findByType(int i) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM settings LIMIT ?", 1);
        // The int is widened to long for binding. LIMIT accepts any integer, so every int value is
        // valid here.
        _statement.bindLong(1, i);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // The same by-name lookup as the single-row readers, done once for the whole result.
            // Every row in the loop reuses these positions.
            int _cursorIndexOfActionAlarmNotificationDismiss = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            int _cursorIndexOfDownloaddisable = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaddisable");
            int _cursorIndexOfDownloadlinks = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadlinks");
            int _cursorIndexOfStationsfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "stationsfavorites_timestamp");
            int _cursorIndexOfCalendarsfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarsfavorites_timestamp");
            int _cursorIndexOfCalendarserror = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarserror");
            int _cursorIndexOfCalendarspreference = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarspreference");
            int _cursorIndexOfCalendarsplayer = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarsplayer");
            int _cursorIndexOfCitiesfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesfavorites_timestamp");
            int _cursorIndexOfCitiesbirth = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesbirth");
            int _cursorIndexOfCitiesfailed = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesfailed");
            int _cursorIndexOfCitiesfilter = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesfilter");
            int _cursorIndexOfCitiesbirthCity = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesbirth_city");
            int _cursorIndexOfCitiesnext = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesnext");
            int _cursorIndexOfCitiesoperations = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesoperations");
            int _cursorIndexOfCitiesprev = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesprev");
            int _cursorIndexOfCitiesstartup = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesstartup");
            int _cursorIndexOfCitiessawRadiosPage = CursorUtil.getColumnIndexOrThrow(_cursor, "citiessaw_radios_page");
            int _cursorIndexOfCitiesappId = CursorUtil.getColumnIndexOrThrow(_cursor, "citiesappId");
            int _cursorIndexOfAttributesfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesfavorites_timestamp");
            int _cursorIndexOfAttributesplayer = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesplayer");
            int _cursorIndexOfAttributesterms = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesterms");
            int _cursorIndexOfAttributesaction = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesaction");
            int _cursorIndexOfAttributescounter = CursorUtil.getColumnIndexOrThrow(_cursor, "attributescounter");
            int _cursorIndexOfAttributesduration = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesduration");
            int _cursorIndexOfAttributesfavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesfavorite");
            int _cursorIndexOfAttributesgenre = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesgenre");
            int _cursorIndexOfAttributesmedium = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesmedium");
            int _cursorIndexOfAttributesnetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesnetwork");
            int _cursorIndexOfAttributesnotify = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesnotify");
            int _cursorIndexOfAttributesplayable = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesplayable");
            int _cursorIndexOfAttributessearch = CursorUtil.getColumnIndexOrThrow(_cursor, "attributessearch");
            int _cursorIndexOfAttributessubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "attributessubscription");
            int _cursorIndexOfAttributesaddedTracks = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesadded_tracks");
            int _cursorIndexOfAttributesautoReverse = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesauto_reverse");
            int _cursorIndexOfAttributeshomeEntertainment = CursorUtil.getColumnIndexOrThrow(_cursor, "attributeshome_entertainment");
            int _cursorIndexOfAttributesplayByPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesplay_by_play");
            int _cursorIndexOfAttributestango = CursorUtil.getColumnIndexOrThrow(_cursor, "attributestango");
            int _cursorIndexOfAttributesaudioCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesaudio_codec");
            int _cursorIndexOfAttributesnationalSources = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesnational_sources");
            int _cursorIndexOfAttributestempo = CursorUtil.getColumnIndexOrThrow(_cursor, "attributestempo");
            int _cursorIndexOfAttributestrueCrime = CursorUtil.getColumnIndexOrThrow(_cursor, "attributestrue_crime");
            int _cursorIndexOfCustomfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "customfavorites_timestamp");
            int _cursorIndexOfCustomdescription = CursorUtil.getColumnIndexOrThrow(_cursor, "customdescription");
            int _cursorIndexOfCustomepisodes = CursorUtil.getColumnIndexOrThrow(_cursor, "customepisodes");
            int _cursorIndexOfCustomteams = CursorUtil.getColumnIndexOrThrow(_cursor, "customteams");
            int _cursorIndexOfCustomextra = CursorUtil.getColumnIndexOrThrow(_cursor, "customextra");
            int _cursorIndexOfCustomtoggled = CursorUtil.getColumnIndexOrThrow(_cursor, "customtoggled");
            int _cursorIndexOfCustomindicator = CursorUtil.getColumnIndexOrThrow(_cursor, "customindicator");
            int _cursorIndexOfCustomlocale = CursorUtil.getColumnIndexOrThrow(_cursor, "customlocale");
            int _cursorIndexOfCustommusic = CursorUtil.getColumnIndexOrThrow(_cursor, "custommusic");
            int _cursorIndexOfCustomoperation = CursorUtil.getColumnIndexOrThrow(_cursor, "customoperation");
            int _cursorIndexOfCustomorigin = CursorUtil.getColumnIndexOrThrow(_cursor, "customorigin");
            int _cursorIndexOfCustomscreen = CursorUtil.getColumnIndexOrThrow(_cursor, "customscreen");
            int _cursorIndexOfCustomuser = CursorUtil.getColumnIndexOrThrow(_cursor, "customuser");
            int _cursorIndexOfCustomorchestral = CursorUtil.getColumnIndexOrThrow(_cursor, "customorchestral");
            int _cursorIndexOfProgrammingfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingfavorites_timestamp");
            int _cursorIndexOfProgrammingglobal = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingglobal");
            int _cursorIndexOfProgrammingprevSport = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingprev_sport");
            int _cursorIndexOfProgrammingmodel = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingmodel");
            int _cursorIndexOfProgrammingsports = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingsports");
            int _cursorIndexOfProgrammingsummary = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingsummary");
            int _cursorIndexOfProgrammingfulfilled = CursorUtil.getColumnIndexOrThrow(_cursor, "programmingfulfilled");
            int _cursorIndexOfMessagefavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "messagefavorites_timestamp");
            int _cursorIndexOfMessagedisconnected = CursorUtil.getColumnIndexOrThrow(_cursor, "messagedisconnected");
            int _cursorIndexOfMessagereminder = CursorUtil.getColumnIndexOrThrow(_cursor, "messagereminder");
            int _cursorIndexOfAwardfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "awardfavorites_timestamp");
            int _cursorIndexOfAwardsolutions = CursorUtil.getColumnIndexOrThrow(_cursor, "awardsolutions");
            int _cursorIndexOfAwardsuite = CursorUtil.getColumnIndexOrThrow(_cursor, "awardsuite");
            int _cursorIndexOfAwardbackupFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "awardbackup_frequency");
            int _cursorIndexOfAwardcontraption = CursorUtil.getColumnIndexOrThrow(_cursor, "awardcontraption");
            int _cursorIndexOfAwardcoordinate = CursorUtil.getColumnIndexOrThrow(_cursor, "awardcoordinate");
            int _cursorIndexOfAwardencoding = CursorUtil.getColumnIndexOrThrow(_cursor, "awardencoding");
            int _cursorIndexOfAwardeventType = CursorUtil.getColumnIndexOrThrow(_cursor, "awardevent_type");
            int _cursorIndexOfAwardjunkFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "awardjunk_files");
            int _cursorIndexOfAwardmiles = CursorUtil.getColumnIndexOrThrow(_cursor, "awardmiles");
            int _cursorIndexOfAwardperformance = CursorUtil.getColumnIndexOrThrow(_cursor, "awardperformance");
            int _cursorIndexOfAwardqueries = CursorUtil.getColumnIndexOrThrow(_cursor, "awardqueries");
            int _cursorIndexOfAwardreception = CursorUtil.getColumnIndexOrThrow(_cursor, "awardreception");
            int _cursorIndexOfAwardtarget = CursorUtil.getColumnIndexOrThrow(_cursor, "awardtarget");
            int _cursorIndexOfAwardtransition = CursorUtil.getColumnIndexOrThrow(_cursor, "awardtransition");
            int _cursorIndexOfAwardtruncation = CursorUtil.getColumnIndexOrThrow(_cursor, "awardtruncation");
            int _cursorIndexOfAwardsoundAnalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "awardsound_analysis");
            int _cursorIndexOfSwingfavoritesTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "swingfavorites_timestamp");
            int _cursorIndexOfSwingamRadio = CursorUtil.getColumnIndexOrThrow(_cursor, "swingam_radio");
            int _cursorIndexOfSwingcharacteristic = CursorUtil.getColumnIndexOrThrow(_cursor, "swingcharacteristic");
            int _cursorIndexOfSwinglistenEverywhere = CursorUtil.getColumnIndexOrThrow(_cursor, "swinglisten_everywhere");
            // The list is sized to the cursor's row count up front, so the adds in the loop do not
            // need to grow it for the result.
            ArrayList _result = new ArrayList(_cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row 0 and
            // the loop stops after the last one. An empty result never enters the loop and returns
            // an empty list, not null.
            while (_cursor.moveToNext()) {
                // The per-row mapping matches findById. Each iteration builds a new set of nested
                // objects, so entities in the list share no nested instances.
                long actionAlarmNotificationDismiss = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                long addEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                String addProgramReminder = _cursor.isNull(_cursorIndexOfAddProgramReminder) ? null : _cursor.getString(_cursorIndexOfAddProgramReminder);
                AppInfo appInfo = (_cursor.isNull(_cursorIndexOfDownloaddisable) && _cursor.isNull(_cursorIndexOfDownloadlinks)) ? null : new AppInfo(_cursor.isNull(_cursorIndexOfDownloaddisable) ? null : _cursor.getString(_cursorIndexOfDownloaddisable), _cursor.isNull(_cursorIndexOfDownloadlinks) ? null : _cursor.getString(_cursorIndexOfDownloadlinks));
                ToggleSetting stations = _cursor.isNull(_cursorIndexOfStationsfavoritesTimestamp) ? null : new ToggleSetting(_cursor.getInt(_cursorIndexOfStationsfavoritesTimestamp) != 0);
                ActionSettings calendars = (_cursor.isNull(_cursorIndexOfCalendarsfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfCalendarserror) && _cursor.isNull(_cursorIndexOfCalendarspreference) && _cursor.isNull(_cursorIndexOfCalendarsplayer)) ? null : new ActionSettings(_cursor.getInt(_cursorIndexOfCalendarsfavoritesTimestamp) != 0, _cursor.getInt(_cursorIndexOfCalendarserror), _cursor.isNull(_cursorIndexOfCalendarspreference) ? null : _cursor.getString(_cursorIndexOfCalendarspreference), _cursor.getLong(_cursorIndexOfCalendarsplayer));
                PlayerConfig cities = (_cursor.isNull(_cursorIndexOfCitiesfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfCitiesbirth) && _cursor.isNull(_cursorIndexOfCitiesfailed) && _cursor.isNull(_cursorIndexOfCitiesfilter) && _cursor.isNull(_cursorIndexOfCitiesbirthCity) && _cursor.isNull(_cursorIndexOfCitiesnext) && _cursor.isNull(_cursorIndexOfCitiesoperations) && _cursor.isNull(_cursorIndexOfCitiesprev) && _cursor.isNull(_cursorIndexOfCitiesstartup) && _cursor.isNull(_cursorIndexOfCitiessawRadiosPage) && _cursor.isNull(_cursorIndexOfCitiesappId)) ? null : new PlayerConfig(_cursor.getInt(_cursorIndexOfCitiesfavoritesTimestamp) != 0, _cursor.getLong(_cursorIndexOfCitiesbirth), _cursor.getLong(_cursorIndexOfCitiesfailed), _cursor.getLong(_cursorIndexOfCitiesfilter), _cursor.getInt(_cursorIndexOfCitiesbirthCity), _cursor.getLong(_cursorIndexOfCitiesnext), _cursor.getLong(_cursorIndexOfCitiesoperations), _cursor.getLong(_cursorIndexOfCitiesprev), _cursor.getInt(_cursorIndexOfCitiesstartup), _cursor.isNull(_cursorIndexOfCitiessawRadiosPage) ? null : _cursor.getString(_cursorIndexOfCitiessawRadiosPage), _cursor.isNull(_cursorIndexOfCitiesappId) ? null : _cursor.getString(_cursorIndexOfCitiesappId));
                AwardSettings attributes = (_cursor.isNull(_cursorIndexOfAttributesfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfAttributesplayer) && _cursor.isNull(_cursorIndexOfAttributesterms) && _cursor.isNull(_cursorIndexOfAttributesaction) && _cursor.isNull(_cursorIndexOfAttributescounter) && _cursor.isNull(_cursorIndexOfAttributesduration) && _cursor.isNull(_cursorIndexOfAttributesfavorite) && _cursor.isNull(_cursorIndexOfAttributesgenre) && _cursor.isNull(_cursorIndexOfAttributesmedium) && _cursor.isNull(_cursorIndexOfAttributesnetwork) && _cursor.isNull(_cursorIndexOfAttributesnotify) && _cursor.isNull(_cursorIndexOfAttributesplayable) && _cursor.isNull(_cursorIndexOfAttributessearch) && _cursor.isNull(_cursorIndexOfAttributessubscription) && _cursor.isNull(_cursorIndexOfAttributesaddedTracks) && _cursor.isNull(_cursorIndexOfAttributesautoReverse) && _cursor.isNull(_cursorIndexOfAttributeshomeEntertainment) && _cursor.isNull(_cursorIndexOfAttributesplayByPlay) && _cursor.isNull(_cursorIndexOfAttributestango) && _cursor.isNull(_cursorIndexOfAttributesaudioCodec) && _cursor.isNull(_cursorIndexOfAttributesnationalSources) && _cursor.isNull(_cursorIndexOfAttributestempo) && _cursor.isNull(_cursorIndexOfAttributestrueCrime)) ? null : new AwardSettings(_cursor.getInt(_cursorIndexOfAttributesfavoritesTimestamp) != 0, _cursor.getLong(_cursorIndexOfAttributesplayer), _cursor.getInt(_cursorIndexOfAttributesterms) != 0, _cursor.getLong(_cursorIndexOfAttributesaction), _cursor.getLong(_cursorIndexOfAttributescounter), _cursor.getLong(_cursorIndexOfAttributesduration), _cursor.getFloat(_cursorIndexOfAttributesfavorite), _cursor.getInt(_cursorIndexOfAttributesgenre), _cursor.getLong(_cursorIndexOfAttributesmedium), _cursor.getLong(_cursorIndexOfAttributesnetwork), _cursor.isNull(_cursorIndexOfAttributesnotify) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfAttributesnotify)), _cursor.isNull(_cursorIndexOfAttributesplayable) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfAttributesplayable)), _cursor.getLong(_cursorIndexOfAttributessearch), _cursor.getFloat(_cursorIndexOfAttributessubscription), _cursor.getLong(_cursorIndexOfAttributesaddedTracks), _cursor.getFloat(_cursorIndexOfAttributesautoReverse), _cursor.getLong(_cursorIndexOfAttributeshomeEntertainment), _cursor.getInt(_cursorIndexOfAttributesplayByPlay), _cursor.getInt(_cursorIndexOfAttributestango) != 0, _cursor.getLong(_cursorIndexOfAttributesaudioCodec), _cursor.getLong(_cursorIndexOfAttributesnationalSources), _cursor.getInt(_cursorIndexOfAttributestempo), _cursor.getLong(_cursorIndexOfAttributestrueCrime));
                com.garlano.mytunerlib.config.model.PlaybackSettings custom = (_cursor.isNull(_cursorIndexOfCustomfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfCustomdescription) && _cursor.isNull(_cursorIndexOfCustomepisodes) && _cursor.isNull(_cursorIndexOfCustomteams) && _cursor.isNull(_cursorIndexOfCustomextra) && _cursor.isNull(_cursorIndexOfCustomtoggled) && _cursor.isNull(_cursorIndexOfCustomindicator) && _cursor.isNull(_cursorIndexOfCustomlocale) && _cursor.isNull(_cursorIndexOfCustommusic) && _cursor.isNull(_cursorIndexOfCustomoperation) && _cursor.isNull(_cursorIndexOfCustomorigin) && _cursor.isNull(_cursorIndexOfCustomscreen) && _cursor.isNull(_cursorIndexOfCustomuser) && _cursor.isNull(_cursorIndexOfCustomorchestral)) ? null : new com.garlano.mytunerlib.config.model.PlaybackSettings(_cursor.getInt(_cursorIndexOfCustomfavoritesTimestamp) != 0, _cursor.getInt(_cursorIndexOfCustomdescription) != 0, _cursor.getLong(_cursorIndexOfCustomepisodes), _cursor.getInt(_cursorIndexOfCustomteams) != 0, _cursor.getLong(_cursorIndexOfCustomextra), _cursor.getLong(_cursorIndexOfCustomtoggled), _cursor.getLong(_cursorIndexOfCustomindicator), _cursor.getInt(_cursorIndexOfCustomlocale), _cursor.getLong(_cursorIndexOfCustommusic), _cursor.getInt(_cursorIndexOfCustomoperation), _cursor.getFloat(_cursorIndexOfCustomorigin), _cursor.getLong(_cursorIndexOfCustomscreen), _cursor.isNull(_cursorIndexOfCustomuser) ? null : _cursor.getString(_cursorIndexOfCustomuser), _cursor.getLong(_cursorIndexOfCustomorchestral));
                PlaybackSettings programming = (_cursor.isNull(_cursorIndexOfProgrammingfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfProgrammingglobal) && _cursor.isNull(_cursorIndexOfProgrammingprevSport) && _cursor.isNull(_cursorIndexOfProgrammingmodel) && _cursor.isNull(_cursorIndexOfProgrammingsports) && _cursor.isNull(_cursorIndexOfProgrammingsummary) && _cursor.isNull(_cursorIndexOfProgrammingfulfilled)) ? null : new PlaybackSettings(_cursor.getInt(_cursorIndexOfProgrammingfavoritesTimestamp) != 0, _cursor.getLong(_cursorIndexOfProgrammingglobal), _cursor.getInt(_cursorIndexOfProgrammingprevSport) != 0, _cursor.getInt(_cursorIndexOfProgrammingmodel), _cursor.getLong(_cursorIndexOfProgrammingsports), _cursor.getInt(_cursorIndexOfProgrammingsummary) != 0, _cursor.getInt(_cursorIndexOfProgrammingfulfilled) != 0);
                ReminderSettings message = (_cursor.isNull(_cursorIndexOfMessagefavoritesTimestamp) && _cursor.isNull(_cursorIndexOfMessagedisconnected) && _cursor.isNull(_cursorIndexOfMessagereminder)) ? null : new ReminderSettings(_cursor.getInt(_cursorIndexOfMessagefavoritesTimestamp) != 0, _cursor.getLong(_cursorIndexOfMessagedisconnected), _cursor.getLong(_cursorIndexOfMessagereminder));
                SwingSettings award = (_cursor.isNull(_cursorIndexOfAwardfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfAwardsolutions) && _cursor.isNull(_cursorIndexOfAwardsuite) && _cursor.isNull(_cursorIndexOfAwardbackupFrequency) && _cursor.isNull(_cursorIndexOfAwardcontraption) && _cursor.isNull(_cursorIndexOfAwardcoordinate) && _cursor.isNull(_cursorIndexOfAwardencoding) && _cursor.isNull(_cursorIndexOfAwardeventType) && _cursor.isNull(_cursorIndexOfAwardjunkFiles) && _cursor.isNull(_cursorIndexOfAwardmiles) && _cursor.isNull(_cursorIndexOfAwardperformance) && _cursor.isNull(_cursorIndexOfAwardqueries) && _cursor.isNull(_cursorIndexOfAwardreception) && _cursor.isNull(_cursorIndexOfAwardtarget) && _cursor.isNull(_cursorIndexOfAwardtransition) && _cursor.isNull(_cursorIndexOfAwardtruncation) && _cursor.isNull(_cursorIndexOfAwardsoundAnalysis)) ? null : new SwingSettings(_cursor.getInt(_cursorIndexOfAwardfavoritesTimestamp) != 0, _cursor.getLong(_cursorIndexOfAwardsolutions), _cursor.getInt(_cursorIndexOfAwardsuite) != 0, _cursor.getLong(_cursorIndexOfAwardbackupFrequency), _cursor.getLong(_cursorIndexOfAwardcontraption), _cursor.getLong(_cursorIndexOfAwardcoordinate), _cursor.getLong(_cursorIndexOfAwardencoding), _cursor.getLong(_cursorIndexOfAwardeventType), _cursor.getLong(_cursorIndexOfAwardjunkFiles), _cursor.getLong(_cursorIndexOfAwardmiles), _cursor.getLong(_cursorIndexOfAwardperformance), _cursor.getLong(_cursorIndexOfAwardqueries), _cursor.getLong(_cursorIndexOfAwardreception), _cursor.getLong(_cursorIndexOfAwardtarget), _cursor.getLong(_cursorIndexOfAwardtransition), _cursor.getLong(_cursorIndexOfAwardtruncation), _cursor.getLong(_cursorIndexOfAwardsoundAnalysis));
                Credentials swing = (_cursor.isNull(_cursorIndexOfSwingfavoritesTimestamp) && _cursor.isNull(_cursorIndexOfSwingamRadio) && _cursor.isNull(_cursorIndexOfSwingcharacteristic) && _cursor.isNull(_cursorIndexOfSwinglistenEverywhere)) ? null : new Credentials(_cursor.getInt(_cursorIndexOfSwingfavoritesTimestamp) != 0, _cursor.isNull(_cursorIndexOfSwingamRadio) ? null : _cursor.getString(_cursorIndexOfSwingamRadio), _cursor.isNull(_cursorIndexOfSwingcharacteristic) ? null : _cursor.getString(_cursorIndexOfSwingcharacteristic), _cursor.isNull(_cursorIndexOfSwinglistenEverywhere) ? null : _cursor.getString(_cursorIndexOfSwinglistenEverywhere));
                // Added in cursor order. The list's order therefore follows SQLite's row order for
                // this query.
                _result.add(new SettingsEntity(actionAlarmNotificationDismiss, addEventReminder, addProgramReminder, appInfo, stations, calendars, cities, attributes, custom, programming, message, award, swing));
            }
            // Always a list, possibly empty. Callers never need a null check on this result.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List getAllByType(int i) {
        this.__db.beginTransaction();
        try {
            // i is passed through unchanged, so the LIMIT rules of findByType apply: 0 gives an
            // empty list and a negative value returns every row.
            List _result = findByType(i);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    // Ignores its arguments and always reads a single row.
    @Override
    public List getAllByTypeAndName(int i, String str) {
        this.__db.beginTransaction();
        try {
            // The result is therefore a list of zero or one SettingsEntity, empty when the
            // settings table has no rows.
            List _result = findByType(1);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public KeyedItem findByNameAndType(String str, int i) {
        this.__db.beginTransaction();
        try {
            // The superclass call runs inside the transaction opened just above, so any database
            // work it does belongs to that transaction.
            SettingsEntity settingsEntity = (SettingsEntity) super.findByNameAndType(str, i);
            this.__db.setTransactionSuccessful();
            return settingsEntity;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public KeyedItem findByNameAndId(String str, long j) {
        this.__db.beginTransaction();
        try {
            // The SettingsEntity is returned under the wider KeyedItem type. Callers that need
            // settings fields must cast it back.
            SettingsEntity _result = findFirstById(j);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }
}
