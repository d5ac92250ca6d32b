/*
 * Builds the Gson that stores data info settings: the custom serializer handles DataInfoSettings
 * and all its subtypes, and reflection skips fields lacking @Expose.
 */
package com.zalrobex.sdk.core.repository.controller.data.info

import com.zalrobex.weplansdk.DataInfoSettings
import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal object DataInfoSettingsGsonFactory: () -> Gson {
    override fun invoke(): Gson {
        return GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .registerTypeHierarchyAdapter(DataInfoSettings::class.java,
                            PreferencesDataInfoSettingsRepository.DataInfoSettingsSerializer()
            ).create()

    }
}
