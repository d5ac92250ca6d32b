/*
 * Builds the Gson that stores trigger settings, routing TriggerSettings and all its subtypes
 * through the repository's custom serializer while reflection ignores fields without @Expose.
 */
package com.zalrobex.sdk.core.repository.controller.event.settings

import com.zalrobex.weplansdk.TriggerSettings
import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal object EventConfigurationGsonFactory: () -> Gson {
    override fun invoke(): Gson {
        return GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .registerTypeHierarchyAdapter(
                TriggerSettings::class.java,
                EventConfigurationDataRepository.TriggerSettingsSerializer()
            ).create()

    }
}
