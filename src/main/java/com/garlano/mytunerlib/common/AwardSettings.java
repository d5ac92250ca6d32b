package com.garlano.mytunerlib.common;

/** Part of a row of the SDK database's table `settings` (SettingsDao): the award counters and limits. */
public final class AwardSettings {
    public final boolean enabled;
    public final long startTimeMs;
    public final boolean active;
    public final long endTimeMs;
    public final long priority;
    public final long limit;
    public final float ratio;
    public final int cooldownMs;
    public final long retryCount;
    public final long score;
    public final Integer level;
    public final Long parentId;
    public final long offset;
    public final float scale;
    public final long count;
    public final float weight;
    public final long threshold;
    public final int lastSeenMs;
    public final boolean muted;
    public final long position;
    public final long createdMs;
    public final int updatedMs;
    public final long flags;

    public AwardSettings(boolean enabled, long startTimeMs, boolean active, long endTimeMs, long priority, long limit, float ratio, int cooldownMs, long retryCount, long score, Integer level, Long parentId, long offset, float scale, long count, float weight, long threshold, int lastSeenMs, boolean muted, long position, long createdMs, int updatedMs, long flags) {
        this.enabled = enabled;
        this.startTimeMs = startTimeMs;
        this.active = active;
        this.endTimeMs = endTimeMs;
        this.priority = priority;
        this.limit = limit;
        this.ratio = ratio;
        this.cooldownMs = cooldownMs;
        this.retryCount = retryCount;
        this.score = score;
        this.level = level;
        this.parentId = parentId;
        this.offset = offset;
        this.scale = scale;
        this.count = count;
        this.weight = weight;
        this.threshold = threshold;
        this.lastSeenMs = lastSeenMs;
        this.muted = muted;
        this.position = position;
        this.createdMs = createdMs;
        this.updatedMs = updatedMs;
        this.flags = flags;
    }
}
