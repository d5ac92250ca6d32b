package com.garlano.mytunerlib.common

/**
 * The refresh settings of one of SyncManager's cache channels: its time to live, whether a stale entry may be kept,
 * and the time to live of its refresh. Not stored in the settings table: SettingsEntity gives defaults.
 */
class ChannelSettings(val ttlMs: Long, val allowStale: Boolean, val refreshTtlMs: Long)
