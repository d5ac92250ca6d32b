/*
 * Turns the location manager's last fix from any source into a UserLocation of latitude and
 * longitude, or returns null when none exists.
 */
package com.garlano.ituner.usecases.location

import com.garlano.ituner.location.MytunerLocationManager
import com.garlano.mytuner.dataprovider.db.objects.UserLocation

object GetLastLocationAny {
    operator fun invoke(): UserLocation? {
        val location = MytunerLocationManager.getLastLocationAnySource() ?: return null
        return UserLocation(
            location.latitude,
            location.longitude
        )
    }
}
