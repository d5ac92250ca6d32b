/*
 * Picks a station to show as last heard. It uses the stored previous radio id if one is set, else
 * the top station for the default country, else the overall top station.
 */
package com.garlano.ituner.usecases.playables

import com.garlano.ituner.MyApplication
import com.garlano.ituner.preference.Preferences
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers

object GetLastHeardStationUseCase {
    operator fun invoke(): Radio? {
        val prevRadioId = PreferencesHelpers.getLongSetting(
            MyApplication.instance,
            R.string.pref_key_other_previous_radio_id,
            -1
        )

        val daoSession = MyApplication.instance.daoSession
        // -1 is the preference default and means no id was stored. When an id is stored,
        // Radio.get's result is returned as is, even if null, with no fallback to the top lists.
        if (prevRadioId != -1L) {
            return Radio.get(daoSession, prevRadioId)
        }

        val topStations: MutableList<Radio>? =
                Radio.getTopForCountry(
                    daoSession,
                    Preferences.getDefaultCountry().id,
                    1
                )

        if (topStations.isNullOrEmpty()) {
            return Radio.getTop(daoSession, 1)?.firstOrNull()
        }
        return topStations.firstOrNull()
    }
}
