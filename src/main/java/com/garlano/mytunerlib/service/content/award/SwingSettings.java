package com.garlano.mytunerlib.service.content.award;

/** Part of a row of the SDK database's table `settings` (SettingsDao): the swing animation's timing and geometry. */
public final class SwingSettings {
    public final boolean enabled;
    public final long intervalMs;
    public final boolean autoplay;
    public final long durationMs;
    public final long offsetMs;
    public final long maxCount;
    public final long minCount;
    public final long spacing;
    public final long ratio;
    public final long priority;
    public final long startX;
    public final long startY;
    public final long endX;
    public final long endY;
    public final long width;
    public final long height;
    public final long gap;

    public SwingSettings(boolean enabled, long intervalMs, boolean autoplay, long durationMs, long offsetMs, long maxCount, long minCount, long spacing, long ratio, long priority, long startX, long startY, long endX, long endY, long width, long height, long gap) {
        this.enabled = enabled;
        this.intervalMs = intervalMs;
        this.autoplay = autoplay;
        this.durationMs = durationMs;
        this.offsetMs = offsetMs;
        this.maxCount = maxCount;
        this.minCount = minCount;
        this.spacing = spacing;
        this.ratio = ratio;
        this.priority = priority;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.width = width;
        this.height = height;
        this.gap = gap;
    }
}
