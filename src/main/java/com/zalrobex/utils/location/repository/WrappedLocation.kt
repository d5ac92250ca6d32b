package com.zalrobex.utils.location.repository

import android.location.Location
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.location.domain.model.WeplanLocation

/** A platform location fix as the SDK reads it. */
class WrappedLocation(private val location: Location, override val clientTag: String) : WeplanLocation {
    override val latitude get() = location.latitude
    override val longitude get() = location.longitude
    override val accuracy get() = location.accuracy
    override val date get() = WeplanDate(location.time)

    override fun toString() = "$clientTag ${location.latitude},${location.longitude}"
}
