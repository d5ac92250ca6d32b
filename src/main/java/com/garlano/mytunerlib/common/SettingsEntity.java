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
    /** The award channels' refresh settings (not stored in the table: a day, stale entries kept). */
    public final ChannelSettings awards = new ChannelSettings(DAY_MS, true, DAY_MS);
    /** The sync channels' refresh settings (not stored in the table: a day). */
    public final ChannelSettings syncSettings = new ChannelSettings(DAY_MS, false, DAY_MS);
    /** The job's settings (not stored in the table: a half-hour cycle, the job every fifteen minutes). */
    private final JobSettings config = new JobSettings(30 * 60 * 1000L);
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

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

    /** The action settings, as the SDK's error reporting (ServiceResolver) reads them. */
    public final com.garlano.mytunerlib.common.priority.ActionSettings getActionSettings() {
        return action;
    }

    /** The app's name and version, which the crash reporter (ServiceResolver) writes into each crash record. */
    public final com.garlano.mytunerlib.core.common.AppInfo getSink() {
        return appInfo;
    }

    public final JobSettings getConfig() {
        return config;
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
