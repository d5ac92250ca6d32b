package com.zalrobex.weplansdk

import android.location.Location
import com.zalrobex.utils.date.WeplanDate
import java.util.Locale

/** The location fix an event was taken at, with the client that gave it. */
interface CellLocation {
    val latitude: Double
    val longitude: Double
    val altitude: Double
    val speed: Float
    val accuracy: Float
    val bearing: Float
    val bearingAccuracy: Float
    val verticalAccuracy: Float
    val elapsedTime: Long
    val date: WeplanDate
    val provider: String?
    val client: LocationClient

    fun hasAltitude(): Boolean
    fun hasSpeed(): Boolean
    fun hasAccuracy(): Boolean
    fun hasBearing(): Boolean
    fun hasBearingAccuracy(): Boolean
    fun hasVerticalAccuracy(): Boolean
    fun isValid(): Boolean

    /** Metres to [location] on the WGS84 ellipsoid. */
    fun distanceTo(location: CellLocation): Float = FloatArray(1).also {
        Location.distanceBetween(latitude, longitude, location.latitude, location.longitude, it)
    }[0]

    fun toLocationString(precision: Int): String = String.format(Locale.US, "%.${precision}f,%.${precision}f", latitude, longitude)

    fun toJsonString(): String = CellJson.toJson(this, CellLocation::class.java)

    companion object {
        fun fromJsonString(json: String?): CellLocation? = json?.let { CellJson.gson.fromJson(it, CellLocation::class.java) }
    }
}

/** The location client that gave a fix, by the tag the location clients use. */
enum class LocationClient(val value: String) {
    Unknown("unknown"), Google("gms"), Huawei("hms");

    companion object {
        fun get(value: String): LocationClient = values().firstOrNull { it.value == value } ?: Unknown
    }
}
