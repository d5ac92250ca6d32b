package com.garlano.mytunerlib.settings;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.common.AwardSettings;
import com.garlano.mytunerlib.common.SettingsEntity;
import com.garlano.mytunerlib.common.priority.ActionSettings;
import com.garlano.mytunerlib.core.common.AppInfo;
import com.garlano.mytunerlib.storage.remote.config.model.playback.settings.PlaybackSettings;
import com.garlano.mytunerlib.config.entity.ToggleSetting;
import com.garlano.mytunerlib.config.PlayerConfig;
import com.garlano.mytunerlib.config.entity.section.extra.ReminderSettings;

import com.garlano.mytunerlib.service.content.award.SwingSettings;
import com.garlano.mytunerlib.ui.screen.account.Credentials;

/** Inserts a settings row, replacing the one with its id. */
public final class SettingsInsertAdapter extends EntityInsertionAdapter<SettingsEntity> {
  public SettingsInsertAdapter(final TunesDatabase_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `settings` (`action_alarm_notification_dismiss`,`add_event_reminder`,`add_program_reminder`,`downloaddisable`,`downloadlinks`,`stationsfavorites_timestamp`,`calendarsfavorites_timestamp`,`calendarserror`,`calendarspreference`,`calendarsplayer`,`citiesfavorites_timestamp`,`citiesbirth`,`citiesfailed`,`citiesfilter`,`citiesbirth_city`,`citiesnext`,`citiesoperations`,`citiesprev`,`citiesstartup`,`citiessaw_radios_page`,`citiesappId`,`attributesfavorites_timestamp`,`attributesplayer`,`attributesterms`,`attributesaction`,`attributescounter`,`attributesduration`,`attributesfavorite`,`attributesgenre`,`attributesmedium`,`attributesnetwork`,`attributesnotify`,`attributesplayable`,`attributessearch`,`attributessubscription`,`attributesadded_tracks`,`attributesauto_reverse`,`attributeshome_entertainment`,`attributesplay_by_play`,`attributestango`,`attributesaudio_codec`,`attributesnational_sources`,`attributestempo`,`attributestrue_crime`,`customfavorites_timestamp`,`customdescription`,`customepisodes`,`customteams`,`customextra`,`customtoggled`,`customindicator`,`customlocale`,`custommusic`,`customoperation`,`customorigin`,`customscreen`,`customuser`,`customorchestral`,`programmingfavorites_timestamp`,`programmingglobal`,`programmingprev_sport`,`programmingmodel`,`programmingsports`,`programmingsummary`,`programmingfulfilled`,`messagefavorites_timestamp`,`messagedisconnected`,`messagereminder`,`awardfavorites_timestamp`,`awardsolutions`,`awardsuite`,`awardbackup_frequency`,`awardcontraption`,`awardcoordinate`,`awardencoding`,`awardevent_type`,`awardjunk_files`,`awardmiles`,`awardperformance`,`awardqueries`,`awardreception`,`awardtarget`,`awardtransition`,`awardtruncation`,`awardsound_analysis`,`swingfavorites_timestamp`,`swingam_radio`,`swingcharacteristic`,`swinglisten_everywhere`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement,
      final SettingsEntity entity) {
    statement.bindLong(1, entity.id);
    statement.bindLong(2, entity.userId);
    if (entity.key == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.key);
    }
    final AppInfo _tmpAppInfo = entity.appInfo;
    if (_tmpAppInfo != null) {
      if (_tmpAppInfo.name == null) {
        statement.bindNull(4);
      } else {
        statement.bindString(4, _tmpAppInfo.name);
      }
      if (_tmpAppInfo.version == null) {
        statement.bindNull(5);
      } else {
        statement.bindString(5, _tmpAppInfo.version);
      }
    } else {
      statement.bindNull(4);
      statement.bindNull(5);
    }
    final ToggleSetting _tmpToggle = entity.toggle;
    if (_tmpToggle != null) {
      final int _tmp;
      _tmp = _tmpToggle.enabled ? 1 : 0;
      statement.bindLong(6, _tmp);
    } else {
      statement.bindNull(6);
    }
    final ActionSettings _tmpAction = entity.action;
    if (_tmpAction != null) {
      final int _tmp_1;
      _tmp_1 = _tmpAction.enabled ? 1 : 0;
      statement.bindLong(7, _tmp_1);
      statement.bindLong(8, _tmpAction.delayMs);
      if (_tmpAction.name == null) {
        statement.bindNull(9);
      } else {
        statement.bindString(9, _tmpAction.name);
      }
      statement.bindLong(10, _tmpAction.intervalMs);
    } else {
      statement.bindNull(7);
      statement.bindNull(8);
      statement.bindNull(9);
      statement.bindNull(10);
    }
    final PlayerConfig _tmpPlayerConfig = entity.playerConfig;
    if (_tmpPlayerConfig != null) {
      final int _tmp_2;
      _tmp_2 = _tmpPlayerConfig.enabled ? 1 : 0;
      statement.bindLong(11, _tmp_2);
      statement.bindLong(12, _tmpPlayerConfig.timeoutMs);
      statement.bindLong(13, _tmpPlayerConfig.retryDelayMs);
      statement.bindLong(14, _tmpPlayerConfig.maxAgeMs);
      statement.bindLong(15, _tmpPlayerConfig.bufferSize);
      statement.bindLong(16, _tmpPlayerConfig.minSizeBytes);
      statement.bindLong(17, _tmpPlayerConfig.maxSizeBytes);
      statement.bindLong(18, _tmpPlayerConfig.cleanupIntervalMs);
      statement.bindLong(19, _tmpPlayerConfig.maxConcurrentLoads);
      if (_tmpPlayerConfig.eventNames == null) {
        statement.bindNull(20);
      } else {
        statement.bindString(20, _tmpPlayerConfig.eventNames);
      }
      if (_tmpPlayerConfig.label == null) {
        statement.bindNull(21);
      } else {
        statement.bindString(21, _tmpPlayerConfig.label);
      }
    } else {
      statement.bindNull(11);
      statement.bindNull(12);
      statement.bindNull(13);
      statement.bindNull(14);
      statement.bindNull(15);
      statement.bindNull(16);
      statement.bindNull(17);
      statement.bindNull(18);
      statement.bindNull(19);
      statement.bindNull(20);
      statement.bindNull(21);
    }
    final AwardSettings _tmpAward = entity.award;
    if (_tmpAward != null) {
      final int _tmp_3;
      _tmp_3 = _tmpAward.enabled ? 1 : 0;
      statement.bindLong(22, _tmp_3);
      statement.bindLong(23, _tmpAward.startTimeMs);
      final int _tmp_4;
      _tmp_4 = _tmpAward.active ? 1 : 0;
      statement.bindLong(24, _tmp_4);
      statement.bindLong(25, _tmpAward.endTimeMs);
      statement.bindLong(26, _tmpAward.priority);
      statement.bindLong(27, _tmpAward.limit);
      statement.bindDouble(28, _tmpAward.ratio);
      statement.bindLong(29, _tmpAward.cooldownMs);
      statement.bindLong(30, _tmpAward.retryCount);
      statement.bindLong(31, _tmpAward.score);
      if (_tmpAward.level == null) {
        statement.bindNull(32);
      } else {
        statement.bindLong(32, _tmpAward.level);
      }
      if (_tmpAward.parentId == null) {
        statement.bindNull(33);
      } else {
        statement.bindLong(33, _tmpAward.parentId);
      }
      statement.bindLong(34, _tmpAward.offset);
      statement.bindDouble(35, _tmpAward.scale);
      statement.bindLong(36, _tmpAward.count);
      statement.bindDouble(37, _tmpAward.weight);
      statement.bindLong(38, _tmpAward.threshold);
      statement.bindLong(39, _tmpAward.lastSeenMs);
      final int _tmp_5;
      _tmp_5 = _tmpAward.muted ? 1 : 0;
      statement.bindLong(40, _tmp_5);
      statement.bindLong(41, _tmpAward.position);
      statement.bindLong(42, _tmpAward.createdMs);
      statement.bindLong(43, _tmpAward.updatedMs);
      statement.bindLong(44, _tmpAward.flags);
    } else {
      statement.bindNull(22);
      statement.bindNull(23);
      statement.bindNull(24);
      statement.bindNull(25);
      statement.bindNull(26);
      statement.bindNull(27);
      statement.bindNull(28);
      statement.bindNull(29);
      statement.bindNull(30);
      statement.bindNull(31);
      statement.bindNull(32);
      statement.bindNull(33);
      statement.bindNull(34);
      statement.bindNull(35);
      statement.bindNull(36);
      statement.bindNull(37);
      statement.bindNull(38);
      statement.bindNull(39);
      statement.bindNull(40);
      statement.bindNull(41);
      statement.bindNull(42);
      statement.bindNull(43);
      statement.bindNull(44);
    }
    final com.garlano.mytunerlib.config.model.PlaybackSettings _tmpPlayback = entity.playback;
    if (_tmpPlayback != null) {
      final int _tmp_6;
      _tmp_6 = _tmpPlayback.shuffleEnabled ? 1 : 0;
      statement.bindLong(45, _tmp_6);
      final int _tmp_7;
      _tmp_7 = _tmpPlayback.repeatEnabled ? 1 : 0;
      statement.bindLong(46, _tmp_7);
      statement.bindLong(47, _tmpPlayback.seekStepMs);
      final int _tmp_8;
      _tmp_8 = _tmpPlayback.crossfadeEnabled ? 1 : 0;
      statement.bindLong(48, _tmp_8);
      statement.bindLong(49, _tmpPlayback.fadeDurationMs);
      statement.bindLong(50, _tmpPlayback.pauseDelayMs);
      statement.bindLong(51, _tmpPlayback.resumeDelayMs);
      statement.bindLong(52, _tmpPlayback.maxQueueSize);
      statement.bindLong(53, _tmpPlayback.historyTtlMs);
      statement.bindLong(54, _tmpPlayback.volumeLevel);
      statement.bindDouble(55, _tmpPlayback.playbackRate);
      statement.bindLong(56, _tmpPlayback.bufferTimeMs);
      if (_tmpPlayback.defaultSource == null) {
        statement.bindNull(57);
      } else {
        statement.bindString(57, _tmpPlayback.defaultSource);
      }
      statement.bindLong(58, _tmpPlayback.sessionTimeoutMs);
    } else {
      statement.bindNull(45);
      statement.bindNull(46);
      statement.bindNull(47);
      statement.bindNull(48);
      statement.bindNull(49);
      statement.bindNull(50);
      statement.bindNull(51);
      statement.bindNull(52);
      statement.bindNull(53);
      statement.bindNull(54);
      statement.bindNull(55);
      statement.bindNull(56);
      statement.bindNull(57);
      statement.bindNull(58);
    }
    final PlaybackSettings _tmpRetry = entity.retry;
    if (_tmpRetry != null) {
      final int _tmp_9;
      _tmp_9 = _tmpRetry.sendEnabled ? 1 : 0;
      statement.bindLong(59, _tmp_9);
      statement.bindLong(60, _tmpRetry.timeoutMs);
      final int _tmp_10;
      _tmp_10 = _tmpRetry.retryOnError ? 1 : 0;
      statement.bindLong(61, _tmp_10);
      statement.bindLong(62, _tmpRetry.maxRetries);
      statement.bindLong(63, _tmpRetry.windowMs);
      final int _tmp_11;
      _tmp_11 = _tmpRetry.active ? 1 : 0;
      statement.bindLong(64, _tmp_11);
      final int _tmp_12;
      _tmp_12 = _tmpRetry.visible ? 1 : 0;
      statement.bindLong(65, _tmp_12);
    } else {
      statement.bindNull(59);
      statement.bindNull(60);
      statement.bindNull(61);
      statement.bindNull(62);
      statement.bindNull(63);
      statement.bindNull(64);
      statement.bindNull(65);
    }
    final ReminderSettings _tmpReminder = entity.reminder;
    if (_tmpReminder != null) {
      final int _tmp_13;
      _tmp_13 = _tmpReminder.enabled ? 1 : 0;
      statement.bindLong(66, _tmp_13);
      statement.bindLong(67, _tmpReminder.intervalMs);
      statement.bindLong(68, _tmpReminder.lastShownMs);
    } else {
      statement.bindNull(66);
      statement.bindNull(67);
      statement.bindNull(68);
    }
    final SwingSettings _tmpSwing = entity.swing;
    if (_tmpSwing != null) {
      final int _tmp_14;
      _tmp_14 = _tmpSwing.enabled ? 1 : 0;
      statement.bindLong(69, _tmp_14);
      statement.bindLong(70, _tmpSwing.intervalMs);
      final int _tmp_15;
      _tmp_15 = _tmpSwing.autoplay ? 1 : 0;
      statement.bindLong(71, _tmp_15);
      statement.bindLong(72, _tmpSwing.durationMs);
      statement.bindLong(73, _tmpSwing.offsetMs);
      statement.bindLong(74, _tmpSwing.maxCount);
      statement.bindLong(75, _tmpSwing.minCount);
      statement.bindLong(76, _tmpSwing.spacing);
      statement.bindLong(77, _tmpSwing.ratio);
      statement.bindLong(78, _tmpSwing.priority);
      statement.bindLong(79, _tmpSwing.startX);
      statement.bindLong(80, _tmpSwing.startY);
      statement.bindLong(81, _tmpSwing.endX);
      statement.bindLong(82, _tmpSwing.endY);
      statement.bindLong(83, _tmpSwing.width);
      statement.bindLong(84, _tmpSwing.height);
      statement.bindLong(85, _tmpSwing.gap);
    } else {
      statement.bindNull(69);
      statement.bindNull(70);
      statement.bindNull(71);
      statement.bindNull(72);
      statement.bindNull(73);
      statement.bindNull(74);
      statement.bindNull(75);
      statement.bindNull(76);
      statement.bindNull(77);
      statement.bindNull(78);
      statement.bindNull(79);
      statement.bindNull(80);
      statement.bindNull(81);
      statement.bindNull(82);
      statement.bindNull(83);
      statement.bindNull(84);
      statement.bindNull(85);
    }
    final Credentials _tmpCredentials = entity.credentials;
    if (_tmpCredentials != null) {
      final int _tmp_16;
      _tmp_16 = _tmpCredentials.enabled ? 1 : 0;
      statement.bindLong(86, _tmp_16);
      if (_tmpCredentials.username == null) {
        statement.bindNull(87);
      } else {
        statement.bindString(87, _tmpCredentials.username);
      }
      if (_tmpCredentials.password == null) {
        statement.bindNull(88);
      } else {
        statement.bindString(88, _tmpCredentials.password);
      }
      if (_tmpCredentials.token == null) {
        statement.bindNull(89);
      } else {
        statement.bindString(89, _tmpCredentials.token);
      }
    } else {
      statement.bindNull(86);
      statement.bindNull(87);
      statement.bindNull(88);
      statement.bindNull(89);
    }
  }
}
