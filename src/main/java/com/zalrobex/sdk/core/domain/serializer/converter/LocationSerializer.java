/*
 * Converts device locations to and from Gson trees. serialize copies coordinates, elapsed time,
 * timestamp millis, validity and the client value, and writes each optional measurement only when
 * its has-flag is set. deserialize wraps the object in JsonLocation, which rebuilds those
 * has-flags from key presence and fills absent values with zero or null. When no isValid key is
 * stored, JsonLocation derives validity from the elapsed time. A location serialized here and read
 * back therefore keeps track of which optional measurements were present.
 */
package com.zalrobex.sdk.core.domain.serializer.converter;

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer;
import com.zalrobex.utils.date.WeplanDate;
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings;
import com.zalrobex.weplansdk.CellLocation;
import com.zalrobex.weplansdk.LocationClient;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

public final class LocationSerializer implements ItemSerializer<CellLocation> {

    @Override
    public CellLocation deserialize(JsonElement jElement,
                                    Type jSource,
                                    JsonDeserializationContext jContext) throws JsonParseException {
        // A non-object element fails the cast with a ClassCastException.
        return new JsonLocation((JsonObject) jElement);
    }

    @Override
    public JsonElement serialize(CellLocation src,
                                 Type jSource,
                                 JsonSerializationContext jContext) {
        // A null location yields null rather than an empty object.
        JsonObject jsonBodyObject = null;
        if (src != null) {
            jsonBodyObject = new JsonObject();
            jsonBodyObject.addProperty("latitude", src.getLatitude());
            jsonBodyObject.addProperty("longitude", src.getLongitude());
            jsonBodyObject.addProperty("elapsedTime", src.getElapsedTime());
            // The date is stored as the millis value from getDate() under timestamp; the
            // constructor rebuilds a WeplanDate from it.
            jsonBodyObject.addProperty("timestamp", src.getDate().getMillis());
            // Each optional measurement is gated on its has-flag, so an absent altitude, speed,
            // accuracy, bearing, bearing accuracy or vertical accuracy leaves its key out instead
            // of writing a default.
            if (src.hasAltitude()) {
                jsonBodyObject.addProperty("altitude", src.getAltitude());
            }
            if (src.hasSpeed()) {
                jsonBodyObject.addProperty("speed", src.getSpeed());
            }
            if (src.hasAccuracy()) {
                jsonBodyObject.addProperty("accuracy", src.getAccuracy());
            }
            String provider = src.getProvider();
            if (provider != null) {
                jsonBodyObject.addProperty("provider", provider);
            }

            if (src.hasBearing()) {
                jsonBodyObject.addProperty("bearing", src.getBearing());
            }

            if (src.hasBearingAccuracy()) {
                jsonBodyObject.addProperty("bearingAccuracy", src.getBearingAccuracy());
            }

            if (src.hasVerticalAccuracy()) {
                jsonBodyObject.addProperty("verticalAccuracy", src.getVerticalAccuracy());
            }

            // isValid is always written, so a location serialized here is read back with its
            // stored validity instead of the elapsed-time rule in the constructor.
            jsonBodyObject.addProperty("isValid", src.isValid());
            // getClient() must be non-null here; JsonLocation ensures that by substituting
            // LocationClient.Unknown.
            jsonBodyObject.addProperty("client", src.getClient().getValue());
        }
        return jsonBodyObject;
    }

    /**
     * Holds values parsed once in the constructor in final fields. Distance, location text and the
     * JSON string come from CellLocation.DefaultImpls applied to this instance.
     */
    public static final class JsonLocation implements CellLocation {

        private final double latitude;
        private final double longitude;
        private final long elapsedTime;
        /**
         * Each optional measurement pairs a has-flag with a value. The value is 0 when its key is
         * absent, so callers must check the flag to tell a missing measurement from a real zero.
         */
        private final boolean hasAltitude;
        private final double altitude;
        private final boolean hasSpeed;
        private final float speed;
        private final boolean hasAccuracy;
        private final float accuracy;
        private final WeplanDate date;
        private final String provider;
        private final boolean hasBearing;
        private final float bearing;
        private final boolean hasBearingAccuracy;
        private final float bearingAccuracy;
        private final boolean hasVerticalAccuracy;
        private final float verticalAccuracy;
        private final boolean valid;
        private final LocationClient client;

        public JsonLocation(JsonObject jsonObject) {
            JsonElement jLatitude = jsonObject.get("latitude");
            // The 0L literal widens to 0.0, so missing coordinates read as latitude and longitude
            // zero rather than failing.
            latitude = (jLatitude == null) ? 0L : jLatitude.getAsDouble();

            JsonElement jLongitude = jsonObject.get("longitude");
            longitude = (jLongitude == null) ? 0L : jLongitude.getAsDouble();

            // has() and get() look at the same key, so the flag is true exactly when the value
            // came from the JSON.
            hasAltitude = jsonObject.has("altitude");
            JsonElement jAltitude = jsonObject.get("altitude");
            altitude = (jAltitude == null) ? 0L : jAltitude.getAsDouble();

            hasSpeed = jsonObject.has("speed");
            JsonElement jSpeed = jsonObject.get("speed");
            speed = (jSpeed == null) ? 0L : jSpeed.getAsFloat();

            hasAccuracy = jsonObject.has("accuracy");
            JsonElement jAccuracy = jsonObject.get("accuracy");
            accuracy = (jAccuracy == null) ? 0L : jAccuracy.getAsFloat();

            JsonElement jElapsedTime = jsonObject.get("elapsedTime");
            // A missing elapsedTime becomes 0, which also feeds the validity fallback below.
            elapsedTime = (jElapsedTime == null) ? 0L : jElapsedTime.getAsLong();

            JsonElement jTimestamp = jsonObject.get("timestamp");
            // A missing timestamp becomes 0 millis; the other WeplanDate arguments are fixed and
            // do not come from the JSON.
            date = new WeplanDate((jTimestamp == null) ? 0L : jTimestamp.getAsLong(), null, 2, null);

            JsonElement jProvider = jsonObject.get("provider");
            provider = (jProvider == null) ? null : jProvider.getAsString();

            JsonElement jBearing = jsonObject.get("bearing");
            bearing = (jBearing == null) ? 0f : jBearing.getAsFloat();
            hasBearing = jsonObject.has("bearing");

            hasBearingAccuracy = jsonObject.has("bearingAccuracy");
            JsonElement jBearingAccuracy = jsonObject.get("bearingAccuracy");
            bearingAccuracy = (jBearingAccuracy == null) ? 0f : jBearingAccuracy.getAsFloat();

            hasVerticalAccuracy = jsonObject.has("verticalAccuracy");
            JsonElement jVerticalAccuracy = jsonObject.get("verticalAccuracy");
            verticalAccuracy = (jVerticalAccuracy == null) ? 0f : jVerticalAccuracy.getAsFloat();

            JsonElement jValid = jsonObject.get("isValid");
            // bValid is null only when isValid is absent; a present key is read with getAsBoolean
            // and used as is. Example: with no isValid and no elapsedTime, elapsedTime is 0, so
            // valid is true whenever the default max elapsed time from WeplanLocationSettings is
            // above 0.
            Boolean bValid = (jValid == null) ? null : jValid.getAsBoolean();

            // Without a stored flag, validity is derived from the elapsed time
            valid = ((bValid == null)
                    ? elapsedTime < WeplanLocationSettings.Default.INSTANCE.getMaxElapsedTime()
                    : bValid);

            // The client string is resolved with LocationClient.Companion.get. A missing key and a
            // lookup that gives null both end in LocationClient.Unknown, so getClient() never
            // returns null.
            JsonElement jClient = jsonObject.get("client");
            LocationClient bClient = null;
            if (jClient != null) {
                String locationClientClass = jClient.getAsString();
                if (locationClientClass != null) {
                    bClient = LocationClient.Companion.get(locationClientClass);
                }
            }
            client = (bClient == null) ? LocationClient.Unknown : bClient;

        }

        @Override
        public float distanceTo(CellLocation location) {
            return CellLocation.DefaultImpls.distanceTo(this, location);
        }

        @Override
        public long getElapsedTime() {
            return elapsedTime;
        }

        @Override
        public String toLocationString(int precision) {
            return CellLocation.DefaultImpls.toLocationString(this, precision);
        }

        @Override
        public float getAccuracy() {
            return accuracy;
        }

        @Override
        public boolean hasVerticalAccuracy() {
            return hasVerticalAccuracy;
        }

        @Override
        public boolean hasBearing() {
            return hasBearing;
        }

        @Override
        public float getBearingAccuracy() {
            return bearingAccuracy;
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public String getProvider() {
            return provider;
        }

        @Override
        public WeplanDate getDate() {
            return date;
        }

        @Override
        public boolean hasAccuracy() {
            return hasAccuracy;
        }

        @Override
        public double getAltitude() {
            return altitude;
        }

        @Override
        public boolean isValid() {
            return valid;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }

        @Override
        public float getSpeed() {
            return speed;
        }

        @Override
        public float getBearing() {
            return bearing;
        }

        @Override
        public boolean hasAltitude() {
            return hasAltitude;
        }

        @Override
        public LocationClient getClient() {
            return client;
        }

        @Override
        public boolean hasSpeed() {
            return hasSpeed;
        }

        @Override
        public boolean hasBearingAccuracy() {
            return hasBearingAccuracy;
        }

        @Override
        public float getVerticalAccuracy() {
            return verticalAccuracy;
        }

        @Override
        public String toJsonString() {
            return CellLocation.DefaultImpls.toJsonString(this);
        }
    }
}
