/*
 * Creates, drops and checks the SQLite schema of a Room database with fifteen entity tables, and
 * serves as the delegate that Room's open helper calls at each stage of opening a database file.
 * createAllTables runs the CREATE TABLE and CREATE INDEX statements and writes an identity hash
 * row. dropAllTables removes the same fifteen tables and then tells destructive-migration
 * callbacks. onValidateSchema rebuilds the expected shape of every table and compares it with what
 * the connection actually holds. The create, open and pre-migrate hooks pass lifecycle events on
 * to callbacks reached through the TunesDatabase_Impl given at construction, which is the only
 * state the class keeps. The three schema methods must describe the same tables, columns and
 * indices, or a database this code just built would fail its own check.
 */
package com.garlano.mytunerlib;

import androidx.room.RoomDatabase.Callback;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Keeps no schema state of its own. Every hook works on the SupportSQLiteDatabase that the open
 * helper passes in. Callbacks and the opened connection are exchanged only through static
 * accessors on TunesDatabase_Impl, called with the tunesDatabase field.
 */
public final class TunesDatabaseOpenDelegate extends RoomOpenHelper.Delegate {
   /**
    * The database object this delegate serves. It is passed to every TunesDatabase_Impl accessor
    * used below, both to fetch callback lists and, in onOpen, to hand over the opened connection
    * and set up invalidation tracking.
    */
   public final TunesDatabase_Impl tunesDatabase;

   public TunesDatabaseOpenDelegate(TunesDatabase_Impl impl) {
      // 44 is the schema version given to Room's open helper. A database file stored at another
      // version goes through upgrade or downgrade handling, not a fresh onCreate. If the tables
      // below change while this number stays the same, existing files keep their old shape and no
      // migration runs on them.
      super(44);
      this.tunesDatabase = impl;
   }

   /**
    * Every statement uses IF NOT EXISTS. On a database that already holds some of these tables,
    * those tables and their rows stay as they are and only missing objects are added; a table
    * whose columns differ is not altered. Every entity table has an AUTOINCREMENT integer key
    * named action_alarm_notification_dismiss, so SQLite keeps a sqlite_sequence entry for it and
    * does not reuse the id of a deleted row.
    */
   @Override
   public final void createAllTables(SupportSQLiteDatabase database) {
      // Of the thirteen columns, only the five REAL columns edit, enabled, format, history and
      // image accept NULL; clicked and device are REAL but NOT NULL. Each name, type and NOT NULL
      // flag here must match the fileColumns map in onValidateSchema exactly, because that map is
      // compared against what SQLite reports for this table.
      database.execSQL("CREATE TABLE IF NOT EXISTS `file` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `add_favorite` INTEGER NOT NULL, `alarm` INTEGER NOT NULL, `clicked` REAL NOT NULL, `device` REAL NOT NULL, `dismiss` TEXT NOT NULL, `edit` REAL, `enabled` REAL, `format` REAL, `history` REAL, `image` REAL, `hardware_model` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL)");
      // Each table gets its own index on its key column. The matching Index entry in
      // onValidateSchema lists it as well, so dropping the statement here without dropping that
      // entry makes validation report a mismatch for this table.
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_file_action_alarm_notification_dismiss` ON `file` (`action_alarm_notification_dismiss`)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_file_alarm` ON `file` (`alarm`)");
      // No two rows may share the same alarm, clicked and device. clicked and device are REAL, so
      // keys match on exact stored values: alarm 3 with clicked 1.5 is a different key from alarm
      // 3 with clicked 1.5000001. All three columns are NOT NULL, so the NULL rule that applies to
      // other unique indices in this method never comes into play here.
      database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_file_alarm_clicked_device` ON `file` (`alarm`, `clicked`, `device`)");
      // All fifteen columns are NOT NULL, text and integer alike. A row must therefore supply
      // every value, and the countriesColumns map in onValidateSchema marks each of them as
      // not-null.
      database.execSQL("CREATE TABLE IF NOT EXISTS `countries` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `custom_radios` TEXT NOT NULL, `artist_display_name` TEXT NOT NULL, `extra_calendar_id` TEXT NOT NULL, `error_description` TEXT NOT NULL, `alarm_start` TEXT NOT NULL, `artist_artwork` TEXT NOT NULL, `team_name` TEXT NOT NULL, `artist_name` INTEGER NOT NULL, `country_preferences` TEXT NOT NULL, `country_station` INTEGER NOT NULL, `country_type` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL, `rate_yes` TEXT NOT NULL)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_countries_action_alarm_notification_dismiss` ON `countries` (`action_alarm_notification_dismiss`)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_countries_add_program_reminder` ON `countries` (`add_program_reminder`)");
      // Because all six key columns are NOT NULL, any two rows that agree on add_event_reminder,
      // team_name, alarm_start, artist_artwork, artist_name and rate_yes conflict. A row that
      // differs from an existing one only in rate_yes is accepted. The column order here is the
      // one the validation Index lists and must keep.
      database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_countries_add_event_reminder_team_name_alarm_start_artist_artwork_artist_name_rate_yes` ON `countries` (`add_event_reminder`, `team_name`, `alarm_start`, `artist_artwork`, `artist_name`, `rate_yes`)");
      // Five columns, all NOT NULL, with two plain indices and no unique index. Apart from the
      // autoincrement key, rows may repeat any combination of blurred, add_event_reminder, episode
      // and add_program_reminder.
      database.execSQL("CREATE TABLE IF NOT EXISTS `start` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `blurred` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `episode` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_start_action_alarm_notification_dismiss` ON `start` (`action_alarm_notification_dismiss`)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_start_add_program_reminder` ON `start` (`add_program_reminder`)");
      // bundle, delete, details, item and started are the nullable columns. delete is an SQL
      // keyword, so the backtick quoting around it is needed for this statement to parse; removing
      // the quotes from names like this one breaks the CREATE TABLE.
      database.execSQL("CREATE TABLE IF NOT EXISTS `store` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `add_event_reminder` INTEGER NOT NULL, `bundle` TEXT, `delete` TEXT, `details` INTEGER, `dividers` TEXT NOT NULL, `item` INTEGER, `searched` INTEGER NOT NULL, `external` INTEGER NOT NULL, `headline` INTEGER NOT NULL, `started` TEXT, `hardware_model` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_store_action_alarm_notification_dismiss` ON `store` (`action_alarm_notification_dismiss`)");
      // A plain index on external alone, in addition to its place in the unique index below. Both
      // appear in storeIndices, so each must stay in step with its entry there.
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_store_external` ON `store` (`external`)");
      // bundle, delete and details are nullable. SQLite treats NULLs in a unique index as distinct
      // from one another, so rows with dividers 'a', external 1, searched 0 and a NULL bundle
      // never collide, even when delete and details also match. Only rows with all six values
      // non-null and equal conflict.
      database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_store_dividers_external_searched_bundle_delete_details` ON `store` (`dividers`, `external`, `searched`, `bundle`, `delete`, `details`)");
      // Nine NOT NULL columns. The group filter_selected_origin, genre_id, add_event_reminder,
      // add_program_reminder, hardware_model and image_id recurs in several later tables, but each
      // table declares and validates its own copy.
      database.execSQL("CREATE TABLE IF NOT EXISTS `exceptions` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `backups` TEXT NOT NULL, `filter_selected_origin` TEXT NOT NULL, `genre_id` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL, `hardware_model` INTEGER NOT NULL, `image_id` INTEGER NOT NULL, `times` INTEGER NOT NULL)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_exceptions_action_alarm_notification_dismiss` ON `exceptions` (`action_alarm_notification_dismiss`)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_exceptions_add_program_reminder` ON `exceptions` (`add_program_reminder`)");
      // exceptions is the first table here with a separate index on add_event_reminder. Several
      // later tables repeat this pattern, and each copy has its own Index entry in
      // onValidateSchema.
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_exceptions_add_event_reminder` ON `exceptions` (`add_event_reminder`)");
      // All three key columns are NOT NULL, so the pair of genre_id 7 and backups 'x' can appear
      // only once for each filter_selected_origin value. A second insert with the same three
      // values hits the constraint.
      database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_exceptions_genre_id_backups_filter_selected_origin` ON `exceptions` (`genre_id`, `backups`, `filter_selected_origin`)");
      // sleep and preferences are the only nullable columns, and both sit in the unique index
      // below. That affects which rows count as duplicates.
      database.execSQL("CREATE TABLE IF NOT EXISTS `radio` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filter_selected_origin` TEXT NOT NULL, `genre_id` INTEGER NOT NULL, `sleep` TEXT, `preferences` TEXT, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL, `hardware_model` INTEGER NOT NULL, `image_id` INTEGER NOT NULL)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_radio_action_alarm_notification_dismiss` ON `radio` (`action_alarm_notification_dismiss`)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_radio_add_program_reminder` ON `radio` (`add_program_reminder`)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_radio_add_event_reminder` ON `radio` (`add_event_reminder`)");
      // With sleep or preferences NULL, two rows with equal genre_id and filter_selected_origin do
      // not conflict, because SQLite compares NULLs in a unique index as distinct. Uniqueness
      // across these four columns holds only among rows where both nullable columns have values.
      database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_radio_genre_id_filter_selected_origin_preferences_sleep` ON `radio` (`genre_id`, `filter_selected_origin`, `preferences`, `sleep`)");
      // inserted, integrity, production, retail and yesterday are nullable. Of these, production
      // is the only one left out of the unique index below, so it never takes part in duplicate
      // detection.
      database.execSQL("CREATE TABLE IF NOT EXISTS `sequence` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filter_selected_origin` TEXT NOT NULL, `genre_id` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL, `identify` TEXT NOT NULL, `inserted` INTEGER, `integrity` INTEGER, `production` INTEGER, `retail` TEXT, `yesterday` TEXT, `add_event_reminder` INTEGER NOT NULL, `hardware_model` INTEGER NOT NULL, `image_id` INTEGER NOT NULL)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_sequence_action_alarm_notification_dismiss` ON `sequence` (`action_alarm_notification_dismiss`)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_sequence_add_program_reminder` ON `sequence` (`add_program_reminder`)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_sequence_add_event_reminder` ON `sequence` (`add_event_reminder`)");
      // identify is NOT NULL, while integrity, inserted, retail and yesterday may be NULL. A row
      // with any of those four NULL never conflicts with another row, whatever values they share.
      database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sequence_genre_id_identify_integrity_inserted_retail_yesterday` ON `sequence` (`genre_id`, `identify`, `integrity`, `inserted`, `retail`, `yesterday`)");
      // Only breach_report is added to the shared column group, and every column is NOT NULL.
      database.execSQL("CREATE TABLE IF NOT EXISTS `suppress` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filter_selected_origin` TEXT NOT NULL, `genre_id` INTEGER NOT NULL, `breach_report` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL, `hardware_model` INTEGER NOT NULL, `image_id` INTEGER NOT NULL)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_suppress_action_alarm_notification_dismiss` ON `suppress` (`action_alarm_notification_dismiss`)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_suppress_add_program_reminder` ON `suppress` (`add_program_reminder`)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_suppress_add_event_reminder` ON `suppress` (`add_event_reminder`)");
      // genre_id, filter_selected_origin and breach_report together identify a row. All three are
      // NOT NULL, so an equal triple always conflicts.
      database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_suppress_genre_id_filter_selected_origin_breach_report` ON `suppress` (`genre_id`, `filter_selected_origin`, `breach_report`)");
      // share is the only nullable column. ignore is a keyword in SQLite's conflict clauses, and
      // the backtick quoting lets it serve as a column name.
      database.execSQL("CREATE TABLE IF NOT EXISTS `equalizer` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filter_selected_origin` TEXT NOT NULL, `genre_id` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL, `artwork` TEXT NOT NULL, `ignore` TEXT NOT NULL, `add_event_reminder` INTEGER NOT NULL, `hardware_model` INTEGER NOT NULL, `image_id` INTEGER NOT NULL, `share` TEXT)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_equalizer_action_alarm_notification_dismiss` ON `equalizer` (`action_alarm_notification_dismiss`)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_equalizer_add_program_reminder` ON `equalizer` (`add_program_reminder`)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_equalizer_add_event_reminder` ON `equalizer` (`add_event_reminder`)");
      // artwork and ignore are NOT NULL, but share may be NULL. Two rows equal on the first four
      // key columns conflict only if both also have the same non-null share.
      database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_equalizer_genre_id_filter_selected_origin_artwork_ignore_share` ON `equalizer` (`genre_id`, `filter_selected_origin`, `artwork`, `ignore`, `share`)");
      // traffic holds exactly the shared column group plus the key, all NOT NULL, so its columns
      // are the baseline the other group tables extend.
      database.execSQL("CREATE TABLE IF NOT EXISTS `traffic` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filter_selected_origin` TEXT NOT NULL, `genre_id` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL, `hardware_model` INTEGER NOT NULL, `image_id` INTEGER NOT NULL)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_traffic_action_alarm_notification_dismiss` ON `traffic` (`action_alarm_notification_dismiss`)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_traffic_add_program_reminder` ON `traffic` (`add_program_reminder`)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_traffic_add_event_reminder` ON `traffic` (`add_event_reminder`)");
      // The smallest unique key among the group tables: one row per pair of genre_id and
      // filter_selected_origin.
      database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_traffic_genre_id_filter_selected_origin` ON `traffic` (`genre_id`, `filter_selected_origin`)");
      // team_name and stopped are nullable here, while countries declares its own team_name as NOT
      // NULL. Columns with the same name in different tables share nothing, and each is validated
      // against its own table.
      database.execSQL("CREATE TABLE IF NOT EXISTS `circuit` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `problem` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `computed` INTEGER NOT NULL, `team_name` TEXT, `stopped` TEXT, `add_program_reminder` TEXT NOT NULL)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_circuit_action_alarm_notification_dismiss` ON `circuit` (`action_alarm_notification_dismiss`)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_circuit_add_program_reminder` ON `circuit` (`add_program_reminder`)");
      // A unique index on add_event_reminder alone, so the table holds at most one row for each
      // value. Inserting a second row with value 5 fails unless the insert names a conflict
      // strategy.
      database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_circuit_add_event_reminder` ON `circuit` (`add_event_reminder`)");
      // sans_serif_medium is added to the shared group, and it forms part of the unique key below.
      database.execSQL("CREATE TABLE IF NOT EXISTS `home_screen` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sans_serif_medium` INTEGER NOT NULL, `filter_selected_origin` TEXT NOT NULL, `genre_id` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL, `hardware_model` INTEGER NOT NULL, `image_id` INTEGER NOT NULL)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_home_screen_action_alarm_notification_dismiss` ON `home_screen` (`action_alarm_notification_dismiss`)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_home_screen_add_program_reminder` ON `home_screen` (`add_program_reminder`)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_home_screen_add_event_reminder` ON `home_screen` (`add_event_reminder`)");
      // The key is genre_id, sans_serif_medium and filter_selected_origin, all NOT NULL, so equal
      // triples always conflict.
      database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_home_screen_genre_id_sans_serif_medium_filter_selected_origin` ON `home_screen` (`genre_id`, `sans_serif_medium`, `filter_selected_origin`)");
      // The largest table at 89 columns. Seven are nullable: calendarspreference,
      // attributesnotify, attributesplayable and the four columns starting with swing. Four are
      // REAL NOT NULL: attributesfavorite, attributessubscription, attributesauto_reverse and
      // customorigin. Since there is no unique index besides the key, the validation check for
      // this table rests almost entirely on this column list matching settingsColumns.
      database.execSQL("CREATE TABLE IF NOT EXISTS `settings` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL, `downloaddisable` TEXT NOT NULL, `downloadlinks` TEXT NOT NULL, `stationsfavorites_timestamp` INTEGER NOT NULL, `calendarsfavorites_timestamp` INTEGER NOT NULL, `calendarserror` INTEGER NOT NULL, `calendarspreference` TEXT, `calendarsplayer` INTEGER NOT NULL, `citiesfavorites_timestamp` INTEGER NOT NULL, `citiesbirth` INTEGER NOT NULL, `citiesfailed` INTEGER NOT NULL, `citiesfilter` INTEGER NOT NULL, `citiesbirth_city` INTEGER NOT NULL, `citiesnext` INTEGER NOT NULL, `citiesoperations` INTEGER NOT NULL, `citiesprev` INTEGER NOT NULL, `citiesstartup` INTEGER NOT NULL, `citiessaw_radios_page` TEXT NOT NULL, `citiesappId` TEXT NOT NULL, `attributesfavorites_timestamp` INTEGER NOT NULL, `attributesplayer` INTEGER NOT NULL, `attributesterms` INTEGER NOT NULL, `attributesaction` INTEGER NOT NULL, `attributescounter` INTEGER NOT NULL, `attributesduration` INTEGER NOT NULL, `attributesfavorite` REAL NOT NULL, `attributesgenre` INTEGER NOT NULL, `attributesmedium` INTEGER NOT NULL, `attributesnetwork` INTEGER NOT NULL, `attributesnotify` INTEGER, `attributesplayable` INTEGER, `attributessearch` INTEGER NOT NULL, `attributessubscription` REAL NOT NULL, `attributesadded_tracks` INTEGER NOT NULL, `attributesauto_reverse` REAL NOT NULL, `attributeshome_entertainment` INTEGER NOT NULL, `attributesplay_by_play` INTEGER NOT NULL, `attributestango` INTEGER NOT NULL, `attributesaudio_codec` INTEGER NOT NULL, `attributesnational_sources` INTEGER NOT NULL, `attributestempo` INTEGER NOT NULL, `attributestrue_crime` INTEGER NOT NULL, `customfavorites_timestamp` INTEGER NOT NULL, `customdescription` INTEGER NOT NULL, `customepisodes` INTEGER NOT NULL, `customteams` INTEGER NOT NULL, `customextra` INTEGER NOT NULL, `customtoggled` INTEGER NOT NULL, `customindicator` INTEGER NOT NULL, `customlocale` INTEGER NOT NULL, `custommusic` INTEGER NOT NULL, `customoperation` INTEGER NOT NULL, `customorigin` REAL NOT NULL, `customscreen` INTEGER NOT NULL, `customuser` TEXT NOT NULL, `customorchestral` INTEGER NOT NULL, `programmingfavorites_timestamp` INTEGER NOT NULL, `programmingglobal` INTEGER NOT NULL, `programmingprev_sport` INTEGER NOT NULL, `programmingmodel` INTEGER NOT NULL, `programmingsports` INTEGER NOT NULL, `programmingsummary` INTEGER NOT NULL, `programmingfulfilled` INTEGER NOT NULL, `messagefavorites_timestamp` INTEGER NOT NULL, `messagedisconnected` INTEGER NOT NULL, `messagereminder` INTEGER NOT NULL, `awardfavorites_timestamp` INTEGER NOT NULL, `awardsolutions` INTEGER NOT NULL, `awardsuite` INTEGER NOT NULL, `awardbackup_frequency` INTEGER NOT NULL, `awardcontraption` INTEGER NOT NULL, `awardcoordinate` INTEGER NOT NULL, `awardencoding` INTEGER NOT NULL, `awardevent_type` INTEGER NOT NULL, `awardjunk_files` INTEGER NOT NULL, `awardmiles` INTEGER NOT NULL, `awardperformance` INTEGER NOT NULL, `awardqueries` INTEGER NOT NULL, `awardreception` INTEGER NOT NULL, `awardtarget` INTEGER NOT NULL, `awardtransition` INTEGER NOT NULL, `awardtruncation` INTEGER NOT NULL, `awardsound_analysis` INTEGER NOT NULL, `swingfavorites_timestamp` INTEGER, `swingam_radio` TEXT, `swingcharacteristic` TEXT, `swinglisten_everywhere` TEXT)");
      // The only index on settings, on its key column. Any number of rows may carry identical
      // values in all other columns.
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_settings_action_alarm_notification_dismiss` ON `settings` (`action_alarm_notification_dismiss`)");
      // airplay is added to the shared group as TEXT NOT NULL, so an insert must supply it.
      database.execSQL("CREATE TABLE IF NOT EXISTS `dub` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filter_selected_origin` TEXT NOT NULL, `genre_id` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL, `hardware_model` INTEGER NOT NULL, `image_id` INTEGER NOT NULL, `airplay` TEXT NOT NULL)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_dub_action_alarm_notification_dismiss` ON `dub` (`action_alarm_notification_dismiss`)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_dub_add_program_reminder` ON `dub` (`add_program_reminder`)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_dub_add_event_reminder` ON `dub` (`add_event_reminder`)");
      // Same two-column key as traffic: one row per pair of genre_id and filter_selected_origin.
      database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_dub_genre_id_filter_selected_origin` ON `dub` (`genre_id`, `filter_selected_origin`)");
      // Six NOT NULL columns. address is the only text column besides add_program_reminder.
      database.execSQL("CREATE TABLE IF NOT EXISTS `navigation` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `changed` INTEGER NOT NULL, `address` TEXT NOT NULL, `burst` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_navigation_action_alarm_notification_dismiss` ON `navigation` (`action_alarm_notification_dismiss`)");
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_navigation_add_program_reminder` ON `navigation` (`add_program_reminder`)");
      // As in circuit, a single-column unique index on add_event_reminder limits the table to one
      // row per value.
      database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_navigation_add_event_reminder` ON `navigation` (`add_event_reminder`)");
      // The bookkeeping table is created without backticks or AUTOINCREMENT. id is a plain INTEGER
      // PRIMARY KEY, so the next statement can overwrite the same row on each run.
      database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
      // INSERT OR REPLACE keeps a single row with id 42. A repeated createAllTables overwrites
      // identity_hash instead of failing on the key. Room's open helper compares this stored
      // string with the hash it was built with, so the two have to stay equal for the file to open
      // without a schema mismatch error.
      database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c2860b2969baa8cc304d6ed057c4b34c')");
   }

   /**
    * Drops the fifteen entity tables in the order they are created. No table declares foreign keys
    * (every foreign-key set in onValidateSchema is empty), so the order carries no dependency. IF
    * EXISTS lets this run on a database where only some tables exist. SQLite drops a table's
    * indices with it, so no DROP INDEX is needed. room_master_table is not dropped.
    */
   @Override
   public final void dropAllTables(SupportSQLiteDatabase database) {
      database.execSQL("DROP TABLE IF EXISTS `file`");
      database.execSQL("DROP TABLE IF EXISTS `countries`");
      database.execSQL("DROP TABLE IF EXISTS `start`");
      database.execSQL("DROP TABLE IF EXISTS `store`");
      database.execSQL("DROP TABLE IF EXISTS `exceptions`");
      database.execSQL("DROP TABLE IF EXISTS `radio`");
      database.execSQL("DROP TABLE IF EXISTS `sequence`");
      database.execSQL("DROP TABLE IF EXISTS `suppress`");
      database.execSQL("DROP TABLE IF EXISTS `equalizer`");
      database.execSQL("DROP TABLE IF EXISTS `traffic`");
      database.execSQL("DROP TABLE IF EXISTS `circuit`");
      database.execSQL("DROP TABLE IF EXISTS `home_screen`");
      database.execSQL("DROP TABLE IF EXISTS `settings`");
      database.execSQL("DROP TABLE IF EXISTS `dub`");
      database.execSQL("DROP TABLE IF EXISTS `navigation`");
      // Callbacks are optional, and this null check skips notification when none are registered.
      // Each callback runs only after all fifteen DROP statements, so it sees a database with no
      // entity tables and none of their old rows.
      if (TunesDatabase_Impl.getCallbacks(this.tunesDatabase) != null) {
         // The count is read once, before the loop starts. The loop then runs exactly that many
         // times and calls elements by index from the first to the last.
         int size = TunesDatabase_Impl.callbacksOf(this.tunesDatabase).size();

         // Callbacks run one at a time in list order on the calling thread. An exception from one
         // stops the loop, and the callbacks after it are not called.
         for(int i = 0; i < size; ++i) {
            ((Callback)TunesDatabase_Impl.callbackList(this.tunesDatabase).get(i)).onDestructiveMigration(database);
         }
      }

   }

   /**
    * Only notifies callbacks. Creating the tables is left to createAllTables, which Room's open
    * helper runs on a brand-new file before this hook, so callbacks here can already read and
    * write every table.
    */
   @Override
   public final void onCreate(SupportSQLiteDatabase database) {
      // Skips notification when no callback list is present. Otherwise every callback's onCreate
      // is called once with the same connection.
      if (TunesDatabase_Impl.registeredCallbacks(this.tunesDatabase) != null) {
         int size = TunesDatabase_Impl.databaseCallbacks(this.tunesDatabase).size();

         // The list is walked by index up to the size read just above, in registration order,
         // passing each element the freshly created database.
         for(int i = 0; i < size; ++i) {
            ((Callback)TunesDatabase_Impl.roomCallbacks(this.tunesDatabase).get(i)).onCreate(database);
         }
      }

   }

   /**
    * Runs on every open, after any create or migration step. The connection is handed to the
    * database object and used for invalidation tracker setup before any callback runs, so a
    * callback's onOpen sees an object that already holds its connection.
    */
   @Override
   public final void onOpen(SupportSQLiteDatabase database) {
      TunesDatabase_Impl.setDatabase(this.tunesDatabase, database);
      TunesDatabase_Impl.initInvalidationTracker(this.tunesDatabase, database);
      // As in the other hooks, a missing callback list means nothing further runs. The two setup
      // calls above still happen on every open.
      if (TunesDatabase_Impl.listCallbacks(this.tunesDatabase) != null) {
         int size = TunesDatabase_Impl.allCallbacks(this.tunesDatabase).size();

         // Each callback's onOpen gets the same connection the database object has just stored, in
         // list order.
         for(int i = 0; i < size; ++i) {
            ((Callback)TunesDatabase_Impl.callbacks(this.tunesDatabase).get(i)).onOpen(database);
         }
      }

   }

   /**
    * Left empty, so nothing runs here once migrations have been applied.
    */
   @Override
   public final void onPostMigrate(SupportSQLiteDatabase database) {
   }

   /**
    * Before any migration step, Room's DBUtil removes the triggers it uses to keep FTS tables in
    * sync. Migration statements that rebuild or alter tables then run without those triggers
    * firing.
    */
   @Override
   public final void onPreMigrate(SupportSQLiteDatabase database) {
      DBUtil.dropFtsSyncTriggers(database);
   }

   /**
    * Checks the fifteen tables in the order createAllTables builds them and stops at the first
    * mismatch, so a failure names one table even if several differ. For each table it builds the
    * expected TableInfo from column, foreign-key and index descriptions, reads the real one with
    * TableInfo.read, and compares them with equals. Only when all fifteen match does it return a
    * valid result. Room's open helper turns an invalid result into an error that keeps the
    * database from opening.
    */
   @Override
   public final ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
      // The capacity 13 equals the file table's column count but only sizes the map, so a
      // different number would not change the result. Each Column gives the name, the SQLite type,
      // whether it is NOT NULL, its position in the primary key (1 for the key column, 0
      // otherwise) and a null default, meaning no DEFAULT clause is expected.
      HashMap<String, Column> fileColumns = new HashMap<>(13);
      // The key column is the only one with primary-key position 1. An INTEGER PRIMARY KEY
      // declared NOT NULL in the CREATE statement is expected here as not-null too.
      fileColumns.put("action_alarm_notification_dismiss", new Column("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
      fileColumns.put("add_favorite", new Column("add_favorite", "INTEGER", true, 0, null, 1));
      fileColumns.put("alarm", new Column("alarm", "INTEGER", true, 0, null, 1));
      fileColumns.put("clicked", new Column("clicked", "REAL", true, 0, null, 1));
      fileColumns.put("device", new Column("device", "REAL", true, 0, null, 1));
      fileColumns.put("dismiss", new Column("dismiss", "TEXT", true, 0, null, 1));
      // edit through image are marked nullable, matching the five REAL columns created without NOT
      // NULL. Flipping the flag in either place makes this table fail the comparison.
      fileColumns.put("edit", new Column("edit", "REAL", false, 0, null, 1));
      fileColumns.put("enabled", new Column("enabled", "REAL", false, 0, null, 1));
      fileColumns.put("format", new Column("format", "REAL", false, 0, null, 1));
      fileColumns.put("history", new Column("history", "REAL", false, 0, null, 1));
      fileColumns.put("image", new Column("image", "REAL", false, 0, null, 1));
      fileColumns.put("hardware_model", new Column("hardware_model", "INTEGER", true, 0, null, 1));
      fileColumns.put("add_program_reminder", new Column("add_program_reminder", "TEXT", true, 0, null, 1));
      // An empty set, because none of these tables are created with foreign keys. If the real
      // table reported one, the comparison would fail.
      HashSet<ForeignKey> fileForeignKeys = new HashSet<>(0);
      // Each Index gives its name, whether it is unique, its columns in order and one sort
      // direction per column. The column list must follow the CREATE INDEX order, because (alarm,
      // clicked, device) and (clicked, alarm, device) compare as different indices.
      HashSet<Index> fileIndices = new HashSet<>(3);
      fileIndices.add(new Index("index_file_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
      fileIndices.add(new Index("index_file_alarm", false, Arrays.asList("alarm"), Arrays.asList("ASC")));
      // The true flag matches the UNIQUE keyword on this index in createAllTables. A plain index
      // with the same name and columns would not compare equal.
      fileIndices.add(new Index("index_file_alarm_clicked_device", true, Arrays.asList("alarm", "clicked", "device"), Arrays.asList("ASC", "ASC", "ASC")));
      // The table name given here must be the exact SQL name, since the comparison checks it along
      // with the columns and indices.
      TableInfo fileInfo = new TableInfo("file", fileColumns, fileForeignKeys, fileIndices);
      TableInfo fileExisting = TableInfo.read(database, "file");
      if (!fileInfo.equals(fileExisting)) {
         // The message holds the table name, the entity class in parentheses, and both
         // descriptions, so a log shows the expected and found shapes together. No later table is
         // checked once this returns.
         return new ValidationResult(false, "file(com.garlano.mytunerlib.File).\n Expected:\n" + fileInfo + "\n Found:\n" + fileExisting);
      } else {
         // All fifteen columns are not-null here, text and integer alike, as in the CREATE
         // statement for countries. Capacity 15 matches the count.
         HashMap<String, Column> countriesColumns = new HashMap<>(15);
         countriesColumns.put("action_alarm_notification_dismiss", new Column("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
         countriesColumns.put("custom_radios", new Column("custom_radios", "TEXT", true, 0, null, 1));
         countriesColumns.put("artist_display_name", new Column("artist_display_name", "TEXT", true, 0, null, 1));
         countriesColumns.put("extra_calendar_id", new Column("extra_calendar_id", "TEXT", true, 0, null, 1));
         countriesColumns.put("error_description", new Column("error_description", "TEXT", true, 0, null, 1));
         countriesColumns.put("alarm_start", new Column("alarm_start", "TEXT", true, 0, null, 1));
         countriesColumns.put("artist_artwork", new Column("artist_artwork", "TEXT", true, 0, null, 1));
         countriesColumns.put("team_name", new Column("team_name", "TEXT", true, 0, null, 1));
         countriesColumns.put("artist_name", new Column("artist_name", "INTEGER", true, 0, null, 1));
         countriesColumns.put("country_preferences", new Column("country_preferences", "TEXT", true, 0, null, 1));
         countriesColumns.put("country_station", new Column("country_station", "INTEGER", true, 0, null, 1));
         countriesColumns.put("country_type", new Column("country_type", "INTEGER", true, 0, null, 1));
         countriesColumns.put("add_event_reminder", new Column("add_event_reminder", "INTEGER", true, 0, null, 1));
         countriesColumns.put("add_program_reminder", new Column("add_program_reminder", "TEXT", true, 0, null, 1));
         countriesColumns.put("rate_yes", new Column("rate_yes", "TEXT", true, 0, null, 1));
         HashSet<ForeignKey> countriesForeignKeys = new HashSet<>(0);
         HashSet<Index> countriesIndices = new HashSet<>(3);
         countriesIndices.add(new Index("index_countries_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
         countriesIndices.add(new Index("index_countries_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
         // The column list starts with add_event_reminder and follows the same order as the CREATE
         // UNIQUE INDEX statement. Reordering either one alone makes countries fail validation.
         countriesIndices.add(new Index("index_countries_add_event_reminder_team_name_alarm_start_artist_artwork_artist_name_rate_yes", true, Arrays.asList("add_event_reminder", "team_name", "alarm_start", "artist_artwork", "artist_name", "rate_yes"), Arrays.asList("ASC", "ASC", "ASC", "ASC", "ASC", "ASC")));
         TableInfo countriesInfo = new TableInfo("countries", countriesColumns, countriesForeignKeys, countriesIndices);
         // Reached only once file has matched. Each table's check is nested inside the previous
         // table's success branch.
         TableInfo countriesExisting = TableInfo.read(database, "countries");
         if (!countriesInfo.equals(countriesExisting)) {
            return new ValidationResult(false, "countries(com.garlano.mytunerlib.Countries).\n Expected:\n" + countriesInfo + "\n Found:\n" + countriesExisting);
         } else {
            // start has no unique index besides its key, so its expected set holds just the two
            // plain indices.
            HashMap<String, Column> startColumns = new HashMap<>(5);
            startColumns.put("action_alarm_notification_dismiss", new Column("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
            startColumns.put("blurred", new Column("blurred", "INTEGER", true, 0, null, 1));
            startColumns.put("add_event_reminder", new Column("add_event_reminder", "INTEGER", true, 0, null, 1));
            startColumns.put("episode", new Column("episode", "INTEGER", true, 0, null, 1));
            startColumns.put("add_program_reminder", new Column("add_program_reminder", "TEXT", true, 0, null, 1));
            HashSet<ForeignKey> startForeignKeys = new HashSet<>(0);
            HashSet<Index> startIndices = new HashSet<>(2);
            startIndices.add(new Index("index_start_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
            startIndices.add(new Index("index_start_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
            TableInfo startInfo = new TableInfo("start", startColumns, startForeignKeys, startIndices);
            TableInfo startExisting = TableInfo.read(database, "start");
            if (!startInfo.equals(startExisting)) {
               return new ValidationResult(false, "start(com.garlano.mytunerlib.Start).\n Expected:\n" + startInfo + "\n Found:\n" + startExisting);
            } else {
               // bundle, delete, details, item and started are the nullable entries. In this map,
               // delete is just a string key and needs none of the quoting the SQL needs.
               HashMap<String, Column> storeColumns = new HashMap<>(13);
               storeColumns.put("action_alarm_notification_dismiss", new Column("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
               storeColumns.put("add_event_reminder", new Column("add_event_reminder", "INTEGER", true, 0, null, 1));
               storeColumns.put("bundle", new Column("bundle", "TEXT", false, 0, null, 1));
               storeColumns.put("delete", new Column("delete", "TEXT", false, 0, null, 1));
               storeColumns.put("details", new Column("details", "INTEGER", false, 0, null, 1));
               storeColumns.put("dividers", new Column("dividers", "TEXT", true, 0, null, 1));
               storeColumns.put("item", new Column("item", "INTEGER", false, 0, null, 1));
               storeColumns.put("searched", new Column("searched", "INTEGER", true, 0, null, 1));
               storeColumns.put("external", new Column("external", "INTEGER", true, 0, null, 1));
               storeColumns.put("headline", new Column("headline", "INTEGER", true, 0, null, 1));
               storeColumns.put("started", new Column("started", "TEXT", false, 0, null, 1));
               storeColumns.put("hardware_model", new Column("hardware_model", "INTEGER", true, 0, null, 1));
               storeColumns.put("add_program_reminder", new Column("add_program_reminder", "TEXT", true, 0, null, 1));
               HashSet<ForeignKey> storeForeignKeys = new HashSet<>(0);
               HashSet<Index> storeIndices = new HashSet<>(3);
               storeIndices.add(new Index("index_store_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
               storeIndices.add(new Index("index_store_external", false, Arrays.asList("external"), Arrays.asList("ASC")));
               // Six columns in the order of the CREATE UNIQUE INDEX statement for store, with the
               // nullable bundle, delete and details last. Their NULL handling comes from SQLite,
               // not from anything checked here.
               storeIndices.add(new Index("index_store_dividers_external_searched_bundle_delete_details", true, Arrays.asList("dividers", "external", "searched", "bundle", "delete", "details"), Arrays.asList("ASC", "ASC", "ASC", "ASC", "ASC", "ASC")));
               TableInfo storeInfo = new TableInfo("store", storeColumns, storeForeignKeys, storeIndices);
               TableInfo storeExisting = TableInfo.read(database, "store");
               if (!storeInfo.equals(storeExisting)) {
                  return new ValidationResult(false, "store(com.garlano.mytunerlib.Store).\n Expected:\n" + storeInfo + "\n Found:\n" + storeExisting);
               } else {
                  // Nine columns, all not-null. Six of them form the shared group that later
                  // tables repeat with the same types and flags.
                  HashMap<String, Column> exceptionsColumns = new HashMap<>(9);
                  exceptionsColumns.put("action_alarm_notification_dismiss", new Column("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
                  exceptionsColumns.put("backups", new Column("backups", "TEXT", true, 0, null, 1));
                  exceptionsColumns.put("filter_selected_origin", new Column("filter_selected_origin", "TEXT", true, 0, null, 1));
                  exceptionsColumns.put("genre_id", new Column("genre_id", "INTEGER", true, 0, null, 1));
                  exceptionsColumns.put("add_event_reminder", new Column("add_event_reminder", "INTEGER", true, 0, null, 1));
                  exceptionsColumns.put("add_program_reminder", new Column("add_program_reminder", "TEXT", true, 0, null, 1));
                  exceptionsColumns.put("hardware_model", new Column("hardware_model", "INTEGER", true, 0, null, 1));
                  exceptionsColumns.put("image_id", new Column("image_id", "INTEGER", true, 0, null, 1));
                  exceptionsColumns.put("times", new Column("times", "INTEGER", true, 0, null, 1));
                  HashSet<ForeignKey> exceptionsForeignKeys = new HashSet<>(0);
                  // Capacity 4 matches the four indices that follow: the key index, two
                  // single-column ones and the unique triple.
                  HashSet<Index> exceptionsIndices = new HashSet<>(4);
                  exceptionsIndices.add(new Index("index_exceptions_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
                  exceptionsIndices.add(new Index("index_exceptions_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
                  exceptionsIndices.add(new Index("index_exceptions_add_event_reminder", false, Arrays.asList("add_event_reminder"), Arrays.asList("ASC")));
                  exceptionsIndices.add(new Index("index_exceptions_genre_id_backups_filter_selected_origin", true, Arrays.asList("genre_id", "backups", "filter_selected_origin"), Arrays.asList("ASC", "ASC", "ASC")));
                  TableInfo exceptionsInfo = new TableInfo("exceptions", exceptionsColumns, exceptionsForeignKeys, exceptionsIndices);
                  TableInfo exceptionsExisting = TableInfo.read(database, "exceptions");
                  if (!exceptionsInfo.equals(exceptionsExisting)) {
                     return new ValidationResult(false, "exceptions(com.garlano.mytunerlib.Exceptions).\n Expected:\n" + exceptionsInfo + "\n Found:\n" + exceptionsExisting);
                  } else {
                     // sleep and preferences are the two columns marked nullable, as in the CREATE
                     // statement for radio.
                     HashMap<String, Column> radioColumns = new HashMap<>(9);
                     radioColumns.put("action_alarm_notification_dismiss", new Column("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
                     radioColumns.put("filter_selected_origin", new Column("filter_selected_origin", "TEXT", true, 0, null, 1));
                     radioColumns.put("genre_id", new Column("genre_id", "INTEGER", true, 0, null, 1));
                     radioColumns.put("sleep", new Column("sleep", "TEXT", false, 0, null, 1));
                     radioColumns.put("preferences", new Column("preferences", "TEXT", false, 0, null, 1));
                     radioColumns.put("add_event_reminder", new Column("add_event_reminder", "INTEGER", true, 0, null, 1));
                     radioColumns.put("add_program_reminder", new Column("add_program_reminder", "TEXT", true, 0, null, 1));
                     radioColumns.put("hardware_model", new Column("hardware_model", "INTEGER", true, 0, null, 1));
                     radioColumns.put("image_id", new Column("image_id", "INTEGER", true, 0, null, 1));
                     HashSet<ForeignKey> radioForeignKeys = new HashSet<>(0);
                     HashSet<Index> radioIndices = new HashSet<>(4);
                     radioIndices.add(new Index("index_radio_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
                     radioIndices.add(new Index("index_radio_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
                     radioIndices.add(new Index("index_radio_add_event_reminder", false, Arrays.asList("add_event_reminder"), Arrays.asList("ASC")));
                     // preferences comes before sleep in this index, as in the CREATE statement,
                     // even though the columns are declared the other way round in the table.
                     radioIndices.add(new Index("index_radio_genre_id_filter_selected_origin_preferences_sleep", true, Arrays.asList("genre_id", "filter_selected_origin", "preferences", "sleep"), Arrays.asList("ASC", "ASC", "ASC", "ASC")));
                     TableInfo radioInfo = new TableInfo("radio", radioColumns, radioForeignKeys, radioIndices);
                     TableInfo radioExisting = TableInfo.read(database, "radio");
                     if (!radioInfo.equals(radioExisting)) {
                        return new ValidationResult(false, "radio(com.garlano.mytunerlib.Radio).\n Expected:\n" + radioInfo + "\n Found:\n" + radioExisting);
                     } else {
                        // Thirteen columns. inserted, integrity, production, retail and yesterday
                        // are nullable, and identify is not.
                        HashMap<String, Column> sequenceColumns = new HashMap<>(13);
                        sequenceColumns.put("action_alarm_notification_dismiss", new Column("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
                        sequenceColumns.put("filter_selected_origin", new Column("filter_selected_origin", "TEXT", true, 0, null, 1));
                        sequenceColumns.put("genre_id", new Column("genre_id", "INTEGER", true, 0, null, 1));
                        sequenceColumns.put("add_program_reminder", new Column("add_program_reminder", "TEXT", true, 0, null, 1));
                        sequenceColumns.put("identify", new Column("identify", "TEXT", true, 0, null, 1));
                        sequenceColumns.put("inserted", new Column("inserted", "INTEGER", false, 0, null, 1));
                        sequenceColumns.put("integrity", new Column("integrity", "INTEGER", false, 0, null, 1));
                        sequenceColumns.put("production", new Column("production", "INTEGER", false, 0, null, 1));
                        sequenceColumns.put("retail", new Column("retail", "TEXT", false, 0, null, 1));
                        sequenceColumns.put("yesterday", new Column("yesterday", "TEXT", false, 0, null, 1));
                        sequenceColumns.put("add_event_reminder", new Column("add_event_reminder", "INTEGER", true, 0, null, 1));
                        sequenceColumns.put("hardware_model", new Column("hardware_model", "INTEGER", true, 0, null, 1));
                        sequenceColumns.put("image_id", new Column("image_id", "INTEGER", true, 0, null, 1));
                        HashSet<ForeignKey> sequenceForeignKeys = new HashSet<>(0);
                        HashSet<Index> sequenceIndices = new HashSet<>(4);
                        sequenceIndices.add(new Index("index_sequence_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
                        sequenceIndices.add(new Index("index_sequence_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
                        sequenceIndices.add(new Index("index_sequence_add_event_reminder", false, Arrays.asList("add_event_reminder"), Arrays.asList("ASC")));
                        // The order genre_id, identify, integrity, inserted, retail, yesterday
                        // must match the SQL. production is nullable but is not listed here.
                        sequenceIndices.add(new Index("index_sequence_genre_id_identify_integrity_inserted_retail_yesterday", true, Arrays.asList("genre_id", "identify", "integrity", "inserted", "retail", "yesterday"), Arrays.asList("ASC", "ASC", "ASC", "ASC", "ASC", "ASC")));
                        TableInfo sequenceInfo = new TableInfo("sequence", sequenceColumns, sequenceForeignKeys, sequenceIndices);
                        TableInfo sequenceExisting = TableInfo.read(database, "sequence");
                        if (!sequenceInfo.equals(sequenceExisting)) {
                           return new ValidationResult(false, "sequence(com.garlano.mytunerlib.Sequence).\n Expected:\n" + sequenceInfo + "\n Found:\n" + sequenceExisting);
                        } else {
                           // suppress is the shared group plus breach_report, with every column
                           // not-null.
                           HashMap<String, Column> suppressColumns = new HashMap<>(8);
                           suppressColumns.put("action_alarm_notification_dismiss", new Column("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
                           suppressColumns.put("filter_selected_origin", new Column("filter_selected_origin", "TEXT", true, 0, null, 1));
                           suppressColumns.put("genre_id", new Column("genre_id", "INTEGER", true, 0, null, 1));
                           suppressColumns.put("breach_report", new Column("breach_report", "INTEGER", true, 0, null, 1));
                           suppressColumns.put("add_event_reminder", new Column("add_event_reminder", "INTEGER", true, 0, null, 1));
                           suppressColumns.put("add_program_reminder", new Column("add_program_reminder", "TEXT", true, 0, null, 1));
                           suppressColumns.put("hardware_model", new Column("hardware_model", "INTEGER", true, 0, null, 1));
                           suppressColumns.put("image_id", new Column("image_id", "INTEGER", true, 0, null, 1));
                           HashSet<ForeignKey> suppressForeignKeys = new HashSet<>(0);
                           HashSet<Index> suppressIndices = new HashSet<>(4);
                           suppressIndices.add(new Index("index_suppress_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
                           suppressIndices.add(new Index("index_suppress_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
                           suppressIndices.add(new Index("index_suppress_add_event_reminder", false, Arrays.asList("add_event_reminder"), Arrays.asList("ASC")));
                           suppressIndices.add(new Index("index_suppress_genre_id_filter_selected_origin_breach_report", true, Arrays.asList("genre_id", "filter_selected_origin", "breach_report"), Arrays.asList("ASC", "ASC", "ASC")));
                           TableInfo suppressInfo = new TableInfo("suppress", suppressColumns, suppressForeignKeys, suppressIndices);
                           TableInfo suppressExisting = TableInfo.read(database, "suppress");
                           if (!suppressInfo.equals(suppressExisting)) {
                              return new ValidationResult(false, "suppress(com.garlano.mytunerlib.Suppress).\n Expected:\n" + suppressInfo + "\n Found:\n" + suppressExisting);
                           } else {
                              // share is the only column marked nullable among the ten, matching
                              // equalizer's CREATE statement.
                              HashMap<String, Column> equalizerColumns = new HashMap<>(10);
                              equalizerColumns.put("action_alarm_notification_dismiss", new Column("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
                              equalizerColumns.put("filter_selected_origin", new Column("filter_selected_origin", "TEXT", true, 0, null, 1));
                              equalizerColumns.put("genre_id", new Column("genre_id", "INTEGER", true, 0, null, 1));
                              equalizerColumns.put("add_program_reminder", new Column("add_program_reminder", "TEXT", true, 0, null, 1));
                              equalizerColumns.put("artwork", new Column("artwork", "TEXT", true, 0, null, 1));
                              equalizerColumns.put("ignore", new Column("ignore", "TEXT", true, 0, null, 1));
                              equalizerColumns.put("add_event_reminder", new Column("add_event_reminder", "INTEGER", true, 0, null, 1));
                              equalizerColumns.put("hardware_model", new Column("hardware_model", "INTEGER", true, 0, null, 1));
                              equalizerColumns.put("image_id", new Column("image_id", "INTEGER", true, 0, null, 1));
                              equalizerColumns.put("share", new Column("share", "TEXT", false, 0, null, 1));
                              HashSet<ForeignKey> equalizerForeignKeys = new HashSet<>(0);
                              HashSet<Index> equalizerIndices = new HashSet<>(4);
                              equalizerIndices.add(new Index("index_equalizer_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
                              equalizerIndices.add(new Index("index_equalizer_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
                              equalizerIndices.add(new Index("index_equalizer_add_event_reminder", false, Arrays.asList("add_event_reminder"), Arrays.asList("ASC")));
                              equalizerIndices.add(new Index("index_equalizer_genre_id_filter_selected_origin_artwork_ignore_share", true, Arrays.asList("genre_id", "filter_selected_origin", "artwork", "ignore", "share"), Arrays.asList("ASC", "ASC", "ASC", "ASC", "ASC")));
                              TableInfo equalizerInfo = new TableInfo("equalizer", equalizerColumns, equalizerForeignKeys, equalizerIndices);
                              TableInfo equalizerExisting = TableInfo.read(database, "equalizer");
                              if (!equalizerInfo.equals(equalizerExisting)) {
                                 return new ValidationResult(false, "equalizer(com.garlano.mytunerlib.Equalizer).\n Expected:\n" + equalizerInfo + "\n Found:\n" + equalizerExisting);
                              } else {
                                 // traffic is exactly the shared group plus the key. Its seven
                                 // entries are the baseline that the other group tables extend.
                                 HashMap<String, Column> trafficColumns = new HashMap<>(7);
                                 trafficColumns.put("action_alarm_notification_dismiss", new Column("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
                                 trafficColumns.put("filter_selected_origin", new Column("filter_selected_origin", "TEXT", true, 0, null, 1));
                                 trafficColumns.put("genre_id", new Column("genre_id", "INTEGER", true, 0, null, 1));
                                 trafficColumns.put("add_event_reminder", new Column("add_event_reminder", "INTEGER", true, 0, null, 1));
                                 trafficColumns.put("add_program_reminder", new Column("add_program_reminder", "TEXT", true, 0, null, 1));
                                 trafficColumns.put("hardware_model", new Column("hardware_model", "INTEGER", true, 0, null, 1));
                                 trafficColumns.put("image_id", new Column("image_id", "INTEGER", true, 0, null, 1));
                                 HashSet<ForeignKey> trafficForeignKeys = new HashSet<>(0);
                                 HashSet<Index> trafficIndices = new HashSet<>(4);
                                 trafficIndices.add(new Index("index_traffic_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
                                 trafficIndices.add(new Index("index_traffic_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
                                 trafficIndices.add(new Index("index_traffic_add_event_reminder", false, Arrays.asList("add_event_reminder"), Arrays.asList("ASC")));
                                 trafficIndices.add(new Index("index_traffic_genre_id_filter_selected_origin", true, Arrays.asList("genre_id", "filter_selected_origin"), Arrays.asList("ASC", "ASC")));
                                 TableInfo trafficInfo = new TableInfo("traffic", trafficColumns, trafficForeignKeys, trafficIndices);
                                 TableInfo trafficExisting = TableInfo.read(database, "traffic");
                                 if (!trafficInfo.equals(trafficExisting)) {
                                    return new ValidationResult(false, "traffic(com.garlano.mytunerlib.Traffic).\n Expected:\n" + trafficInfo + "\n Found:\n" + trafficExisting);
                                 } else {
                                    // team_name and stopped are nullable in circuit, unlike
                                    // countries' own team_name. Each table is checked only against
                                    // its own map.
                                    HashMap<String, Column> circuitColumns = new HashMap<>(7);
                                    circuitColumns.put("action_alarm_notification_dismiss", new Column("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
                                    circuitColumns.put("problem", new Column("problem", "INTEGER", true, 0, null, 1));
                                    circuitColumns.put("add_event_reminder", new Column("add_event_reminder", "INTEGER", true, 0, null, 1));
                                    circuitColumns.put("computed", new Column("computed", "INTEGER", true, 0, null, 1));
                                    circuitColumns.put("team_name", new Column("team_name", "TEXT", false, 0, null, 1));
                                    circuitColumns.put("stopped", new Column("stopped", "TEXT", false, 0, null, 1));
                                    circuitColumns.put("add_program_reminder", new Column("add_program_reminder", "TEXT", true, 0, null, 1));
                                    HashSet<ForeignKey> circuitForeignKeys = new HashSet<>(0);
                                    HashSet<Index> circuitIndices = new HashSet<>(3);
                                    circuitIndices.add(new Index("index_circuit_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
                                    circuitIndices.add(new Index("index_circuit_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
                                    // The unique flag is true for this single-column index, while
                                    // the same-named pattern in exceptions and other tables is
                                    // non-unique. Copying entries between tables has to keep that
                                    // flag.
                                    circuitIndices.add(new Index("index_circuit_add_event_reminder", true, Arrays.asList("add_event_reminder"), Arrays.asList("ASC")));
                                    TableInfo circuitInfo = new TableInfo("circuit", circuitColumns, circuitForeignKeys, circuitIndices);
                                    TableInfo circuitExisting = TableInfo.read(database, "circuit");
                                    if (!circuitInfo.equals(circuitExisting)) {
                                       return new ValidationResult(false, "circuit(com.garlano.mytunerlib.Circuit).\n Expected:\n" + circuitInfo + "\n Found:\n" + circuitExisting);
                                    } else {
                                       // home_screen adds sans_serif_medium to the shared group,
                                       // and it is the middle column of the unique key.
                                       HashMap<String, Column> homeScreenColumns = new HashMap<>(8);
                                       homeScreenColumns.put("action_alarm_notification_dismiss", new Column("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
                                       homeScreenColumns.put("sans_serif_medium", new Column("sans_serif_medium", "INTEGER", true, 0, null, 1));
                                       homeScreenColumns.put("filter_selected_origin", new Column("filter_selected_origin", "TEXT", true, 0, null, 1));
                                       homeScreenColumns.put("genre_id", new Column("genre_id", "INTEGER", true, 0, null, 1));
                                       homeScreenColumns.put("add_event_reminder", new Column("add_event_reminder", "INTEGER", true, 0, null, 1));
                                       homeScreenColumns.put("add_program_reminder", new Column("add_program_reminder", "TEXT", true, 0, null, 1));
                                       homeScreenColumns.put("hardware_model", new Column("hardware_model", "INTEGER", true, 0, null, 1));
                                       homeScreenColumns.put("image_id", new Column("image_id", "INTEGER", true, 0, null, 1));
                                       HashSet<ForeignKey> homeScreenForeignKeys = new HashSet<>(0);
                                       HashSet<Index> homeScreenIndices = new HashSet<>(4);
                                       homeScreenIndices.add(new Index("index_home_screen_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
                                       homeScreenIndices.add(new Index("index_home_screen_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
                                       homeScreenIndices.add(new Index("index_home_screen_add_event_reminder", false, Arrays.asList("add_event_reminder"), Arrays.asList("ASC")));
                                       homeScreenIndices.add(new Index("index_home_screen_genre_id_sans_serif_medium_filter_selected_origin", true, Arrays.asList("genre_id", "sans_serif_medium", "filter_selected_origin"), Arrays.asList("ASC", "ASC", "ASC")));
                                       TableInfo homeScreenInfo = new TableInfo("home_screen", homeScreenColumns, homeScreenForeignKeys, homeScreenIndices);
                                       TableInfo homeScreenExisting = TableInfo.read(database, "home_screen");
                                       if (!homeScreenInfo.equals(homeScreenExisting)) {
                                          return new ValidationResult(false, "home_screen(com.garlano.mytunerlib.HomeScreen).\n Expected:\n" + homeScreenInfo + "\n Found:\n" + homeScreenExisting);
                                       } else {
                                          // Capacity 89 matches the column count. With only the
                                          // key index expected, the check for settings depends
                                          // almost entirely on this list, so a column added to or
                                          // removed from the CREATE statement has to be mirrored
                                          // here.
                                          HashMap<String, Column> settingsColumns = new HashMap<>(89);
                                          settingsColumns.put("action_alarm_notification_dismiss", new Column("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
                                          settingsColumns.put("add_event_reminder", new Column("add_event_reminder", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("add_program_reminder", new Column("add_program_reminder", "TEXT", true, 0, null, 1));
                                          settingsColumns.put("downloaddisable", new Column("downloaddisable", "TEXT", true, 0, null, 1));
                                          settingsColumns.put("downloadlinks", new Column("downloadlinks", "TEXT", true, 0, null, 1));
                                          settingsColumns.put("stationsfavorites_timestamp", new Column("stationsfavorites_timestamp", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("calendarsfavorites_timestamp", new Column("calendarsfavorites_timestamp", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("calendarserror", new Column("calendarserror", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("calendarspreference", new Column("calendarspreference", "TEXT", false, 0, null, 1));
                                          settingsColumns.put("calendarsplayer", new Column("calendarsplayer", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("citiesfavorites_timestamp", new Column("citiesfavorites_timestamp", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("citiesbirth", new Column("citiesbirth", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("citiesfailed", new Column("citiesfailed", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("citiesfilter", new Column("citiesfilter", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("citiesbirth_city", new Column("citiesbirth_city", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("citiesnext", new Column("citiesnext", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("citiesoperations", new Column("citiesoperations", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("citiesprev", new Column("citiesprev", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("citiesstartup", new Column("citiesstartup", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("citiessaw_radios_page", new Column("citiessaw_radios_page", "TEXT", true, 0, null, 1));
                                          settingsColumns.put("citiesappId", new Column("citiesappId", "TEXT", true, 0, null, 1));
                                          settingsColumns.put("attributesfavorites_timestamp", new Column("attributesfavorites_timestamp", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("attributesplayer", new Column("attributesplayer", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("attributesterms", new Column("attributesterms", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("attributesaction", new Column("attributesaction", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("attributescounter", new Column("attributescounter", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("attributesduration", new Column("attributesduration", "INTEGER", true, 0, null, 1));
                                          // attributesfavorite is one of four REAL not-null
                                          // columns in this table, along with
                                          // attributessubscription, attributesauto_reverse and
                                          // customorigin.
                                          settingsColumns.put("attributesfavorite", new Column("attributesfavorite", "REAL", true, 0, null, 1));
                                          settingsColumns.put("attributesgenre", new Column("attributesgenre", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("attributesmedium", new Column("attributesmedium", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("attributesnetwork", new Column("attributesnetwork", "INTEGER", true, 0, null, 1));
                                          // attributesnotify and attributesplayable are the only
                                          // nullable INTEGER columns before the swing group.
                                          settingsColumns.put("attributesnotify", new Column("attributesnotify", "INTEGER", false, 0, null, 1));
                                          settingsColumns.put("attributesplayable", new Column("attributesplayable", "INTEGER", false, 0, null, 1));
                                          settingsColumns.put("attributessearch", new Column("attributessearch", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("attributessubscription", new Column("attributessubscription", "REAL", true, 0, null, 1));
                                          settingsColumns.put("attributesadded_tracks", new Column("attributesadded_tracks", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("attributesauto_reverse", new Column("attributesauto_reverse", "REAL", true, 0, null, 1));
                                          settingsColumns.put("attributeshome_entertainment", new Column("attributeshome_entertainment", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("attributesplay_by_play", new Column("attributesplay_by_play", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("attributestango", new Column("attributestango", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("attributesaudio_codec", new Column("attributesaudio_codec", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("attributesnational_sources", new Column("attributesnational_sources", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("attributestempo", new Column("attributestempo", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("attributestrue_crime", new Column("attributestrue_crime", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("customfavorites_timestamp", new Column("customfavorites_timestamp", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("customdescription", new Column("customdescription", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("customepisodes", new Column("customepisodes", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("customteams", new Column("customteams", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("customextra", new Column("customextra", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("customtoggled", new Column("customtoggled", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("customindicator", new Column("customindicator", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("customlocale", new Column("customlocale", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("custommusic", new Column("custommusic", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("customoperation", new Column("customoperation", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("customorigin", new Column("customorigin", "REAL", true, 0, null, 1));
                                          settingsColumns.put("customscreen", new Column("customscreen", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("customuser", new Column("customuser", "TEXT", true, 0, null, 1));
                                          settingsColumns.put("customorchestral", new Column("customorchestral", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("programmingfavorites_timestamp", new Column("programmingfavorites_timestamp", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("programmingglobal", new Column("programmingglobal", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("programmingprev_sport", new Column("programmingprev_sport", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("programmingmodel", new Column("programmingmodel", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("programmingsports", new Column("programmingsports", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("programmingsummary", new Column("programmingsummary", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("programmingfulfilled", new Column("programmingfulfilled", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("messagefavorites_timestamp", new Column("messagefavorites_timestamp", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("messagedisconnected", new Column("messagedisconnected", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("messagereminder", new Column("messagereminder", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("awardfavorites_timestamp", new Column("awardfavorites_timestamp", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("awardsolutions", new Column("awardsolutions", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("awardsuite", new Column("awardsuite", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("awardbackup_frequency", new Column("awardbackup_frequency", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("awardcontraption", new Column("awardcontraption", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("awardcoordinate", new Column("awardcoordinate", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("awardencoding", new Column("awardencoding", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("awardevent_type", new Column("awardevent_type", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("awardjunk_files", new Column("awardjunk_files", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("awardmiles", new Column("awardmiles", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("awardperformance", new Column("awardperformance", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("awardqueries", new Column("awardqueries", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("awardreception", new Column("awardreception", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("awardtarget", new Column("awardtarget", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("awardtransition", new Column("awardtransition", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("awardtruncation", new Column("awardtruncation", "INTEGER", true, 0, null, 1));
                                          settingsColumns.put("awardsound_analysis", new Column("awardsound_analysis", "INTEGER", true, 0, null, 1));
                                          // The four swing columns close the list and are all
                                          // nullable, including the INTEGER
                                          // swingfavorites_timestamp.
                                          settingsColumns.put("swingfavorites_timestamp", new Column("swingfavorites_timestamp", "INTEGER", false, 0, null, 1));
                                          settingsColumns.put("swingam_radio", new Column("swingam_radio", "TEXT", false, 0, null, 1));
                                          settingsColumns.put("swingcharacteristic", new Column("swingcharacteristic", "TEXT", false, 0, null, 1));
                                          settingsColumns.put("swinglisten_everywhere", new Column("swinglisten_everywhere", "TEXT", false, 0, null, 1));
                                          HashSet<ForeignKey> settingsForeignKeys = new HashSet<>(0);
                                          // A single expected index. settings has no unique
                                          // constraint beyond its key.
                                          HashSet<Index> settingsIndices = new HashSet<>(1);
                                          settingsIndices.add(new Index("index_settings_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
                                          TableInfo settingsInfo = new TableInfo("settings", settingsColumns, settingsForeignKeys, settingsIndices);
                                          TableInfo settingsExisting = TableInfo.read(database, "settings");
                                          if (!settingsInfo.equals(settingsExisting)) {
                                             return new ValidationResult(false, "settings(com.garlano.mytunerlib.Settings).\n Expected:\n" + settingsInfo + "\n Found:\n" + settingsExisting);
                                          } else {
                                             // dub is the shared group plus airplay, which is
                                             // not-null text.
                                             HashMap<String, Column> dubColumns = new HashMap<>(8);
                                             dubColumns.put("action_alarm_notification_dismiss", new Column("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
                                             dubColumns.put("filter_selected_origin", new Column("filter_selected_origin", "TEXT", true, 0, null, 1));
                                             dubColumns.put("genre_id", new Column("genre_id", "INTEGER", true, 0, null, 1));
                                             dubColumns.put("add_event_reminder", new Column("add_event_reminder", "INTEGER", true, 0, null, 1));
                                             dubColumns.put("add_program_reminder", new Column("add_program_reminder", "TEXT", true, 0, null, 1));
                                             dubColumns.put("hardware_model", new Column("hardware_model", "INTEGER", true, 0, null, 1));
                                             dubColumns.put("image_id", new Column("image_id", "INTEGER", true, 0, null, 1));
                                             dubColumns.put("airplay", new Column("airplay", "TEXT", true, 0, null, 1));
                                             HashSet<ForeignKey> dubForeignKeys = new HashSet<>(0);
                                             HashSet<Index> dubIndices = new HashSet<>(4);
                                             dubIndices.add(new Index("index_dub_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
                                             dubIndices.add(new Index("index_dub_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
                                             dubIndices.add(new Index("index_dub_add_event_reminder", false, Arrays.asList("add_event_reminder"), Arrays.asList("ASC")));
                                             dubIndices.add(new Index("index_dub_genre_id_filter_selected_origin", true, Arrays.asList("genre_id", "filter_selected_origin"), Arrays.asList("ASC", "ASC")));
                                             TableInfo dubInfo = new TableInfo("dub", dubColumns, dubForeignKeys, dubIndices);
                                             TableInfo dubExisting = TableInfo.read(database, "dub");
                                             if (!dubInfo.equals(dubExisting)) {
                                                return new ValidationResult(false, "dub(com.garlano.mytunerlib.Dub).\n Expected:\n" + dubInfo + "\n Found:\n" + dubExisting);
                                             } else {
                                                // Six columns, all not-null. navigation is the last
                                                // table checked.
                                                HashMap<String, Column> navigationColumns = new HashMap<>(6);
                                                navigationColumns.put("action_alarm_notification_dismiss", new Column("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
                                                navigationColumns.put("changed", new Column("changed", "INTEGER", true, 0, null, 1));
                                                navigationColumns.put("address", new Column("address", "TEXT", true, 0, null, 1));
                                                navigationColumns.put("burst", new Column("burst", "INTEGER", true, 0, null, 1));
                                                navigationColumns.put("add_event_reminder", new Column("add_event_reminder", "INTEGER", true, 0, null, 1));
                                                navigationColumns.put("add_program_reminder", new Column("add_program_reminder", "TEXT", true, 0, null, 1));
                                                HashSet<ForeignKey> navigationForeignKeys = new HashSet<>(0);
                                                HashSet<Index> navigationIndices = new HashSet<>(3);
                                                navigationIndices.add(new Index("index_navigation_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
                                                navigationIndices.add(new Index("index_navigation_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
                                                // A unique single-column index on
                                                // add_event_reminder, as declared for navigation in
                                                // createAllTables.
                                                navigationIndices.add(new Index("index_navigation_add_event_reminder", true, Arrays.asList("add_event_reminder"), Arrays.asList("ASC")));
                                                TableInfo navigationInfo = new TableInfo("navigation", navigationColumns, navigationForeignKeys, navigationIndices);
                                                TableInfo navigationExisting = TableInfo.read(database, "navigation");
                                                if (!navigationInfo.equals(navigationExisting)) {
                                                   // A new table needs its own check inserted as a
                                                   // further else branch here, before the final valid
                                                   // result, and matching statements in createAllTables
                                                   // and dropAllTables.
                                                   return new ValidationResult(false, "navigation(com.garlano.mytunerlib.Navigation).\n Expected:\n" + navigationInfo + "\n Found:\n" + navigationExisting);
                                                } else {
                                                   // Reached only after all fifteen comparisons
                                                   // succeed. A valid result carries a null message.
                                                   return new ValidationResult(true, null);
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }
}
