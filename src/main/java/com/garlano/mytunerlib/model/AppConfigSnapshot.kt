package com.garlano.mytunerlib.model

import com.garlano.mytunerlib.events.entities.StationsConfig
import com.garlano.mytunerlib.events.entities.settings.CitiesConfig
import com.garlano.mytunerlib.events.entities.settings.options.MessageConfig
import com.garlano.mytunerlib.events.entities.settings.options.models.CustomConfig
import com.garlano.mytunerlib.manager.user.AppVersionInfo
import com.garlano.mytunerlib.manager.user.options.notifications.settings.overrides.ProgrammingConfig
import com.garlano.mytunerlib.model.history.CalendarsConfig
import com.garlano.mytunerlib.session.content.history.AwardConfig
import com.garlano.mytunerlib.usage.settings.app.AppSettings

/** The user profile that the server sends (UserDataSyncer.fetchUserProfile), section by section, with when it came. */
class AppConfigSnapshot(
    val fetchedAt: Long, val versionInfo: AppVersionInfo, val stations: StationsConfig, val calendars: CalendarsConfig,
    val cities: CitiesConfig, val attributes: AttributesConfig, val custom: CustomConfig,
    val programming: ProgrammingConfig, val message: MessageConfig, val award: AwardConfig, val settings: AppSettings,
    val id: Long = 0L
) : StoredEvent {
    override fun id() = id
}
