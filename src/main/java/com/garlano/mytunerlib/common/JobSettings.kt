package com.garlano.mytunerlib.common

/**
 * The settings of the SDK's job that PlayerController reads: [size] is the cycle of which its scheduler
 * (AlarmScheduler) waits half between runs. Not stored in the settings table: SettingsEntity gives the default.
 */
class JobSettings(val size: Long)
