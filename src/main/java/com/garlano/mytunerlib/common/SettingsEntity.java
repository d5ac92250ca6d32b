package com.garlano.mytunerlib.common;

import com.garlano.mytunerlib.common.items.base.BaseItem;

/** A row of the SDK database's table `settings` (SettingsDao): the SDK's settings, one embedded part per column group. */
public final class SettingsEntity extends KeyedItem {
    public static final BaseItem GROUP = new StandardItem();

    public final long id;
    public final long userId;
    public final String key;
    public final com.garlano.mytunerlib.core.common.AppInfo appInfo;
    public final com.garlano.mytunerlib.config.entity.ToggleSetting toggle;
    public final com.garlano.mytunerlib.common.priority.ActionSettings action;
    public final com.garlano.mytunerlib.config.PlayerConfig playerConfig;
    public final AwardSettings award;
    public final com.garlano.mytunerlib.config.model.PlaybackSettings playback;
    public final com.garlano.mytunerlib.storage.remote.config.model.playback.settings.PlaybackSettings retry;
    public final com.garlano.mytunerlib.config.entity.section.extra.ReminderSettings reminder;
    public final com.garlano.mytunerlib.service.content.award.SwingSettings swing;
    public final com.garlano.mytunerlib.ui.screen.account.Credentials credentials;

    public SettingsEntity(long id, long userId, String key, com.garlano.mytunerlib.core.common.AppInfo appInfo, com.garlano.mytunerlib.config.entity.ToggleSetting toggle, com.garlano.mytunerlib.common.priority.ActionSettings action, com.garlano.mytunerlib.config.PlayerConfig playerConfig, AwardSettings award, com.garlano.mytunerlib.config.model.PlaybackSettings playback, com.garlano.mytunerlib.storage.remote.config.model.playback.settings.PlaybackSettings retry, com.garlano.mytunerlib.config.entity.section.extra.ReminderSettings reminder, com.garlano.mytunerlib.service.content.award.SwingSettings swing, com.garlano.mytunerlib.ui.screen.account.Credentials credentials) {
        this.id = id;
        this.userId = userId;
        this.key = key;
        this.appInfo = appInfo;
        this.toggle = toggle;
        this.action = action;
        this.playerConfig = playerConfig;
        this.award = award;
        this.playback = playback;
        this.retry = retry;
        this.reminder = reminder;
        this.swing = swing;
        this.credentials = credentials;
    }

    public final com.garlano.mytunerlib.storage.remote.config.model.playback.settings.PlaybackSettings getPlaybackSettings() {
        return retry;
    }

    @Override
    public long getKey() {
        return id;
    }

    @Override
    public BaseItem getGroup() {
        return GROUP;
    }
}
