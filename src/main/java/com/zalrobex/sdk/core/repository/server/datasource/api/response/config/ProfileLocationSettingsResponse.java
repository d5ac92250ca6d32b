/*
 * Parses the location profile section: a config object that names a profile for each situation,
 * plus five tiers of location request settings named none, low, balanced, high and intense. Each
 * tier is a ProfileSettingsResponse whose constructor loads the same WeplanLocationSettings
 * defaults, so tiers missing from the JSON are identical to one another. Choosing a profile for a
 * given mobility status, network context and SDK context is left to the shared
 * ProfileLocation.Settings implementation, which receives this object; the config's string fields
 * become LocationProfile values only when read.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.config;

import com.zalrobex.utils.location.domain.model.WeplanLocationSettings;
import com.zalrobex.weplansdk.LocationProfile;
import com.zalrobex.weplansdk.MobilityStatus;
import com.zalrobex.weplansdk.NetworkContext;
import com.zalrobex.weplansdk.ProfileLocation;
import com.zalrobex.weplansdk.SdkContext;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ProfileLocationSettingsResponse implements ProfileLocation.Settings {

    /**
     * Created with every situation mapped to its ConfigDefaults profile; a JSON "config" object
     * replaces only the situations it names.
     */
    @SerializedName("config")
    @Expose
    private final ConfigResponse config = new ConfigResponse();

    /**
     * All five tiers start from identical defaults and only the JSON tells them apart, so a
     * response that sends just "high" leaves the other four equal.
     */
    @SerializedName("none")
    @Expose
    private final ProfileSettingsResponse none = new ProfileSettingsResponse();

    @SerializedName("low")
    @Expose
    private final ProfileSettingsResponse low = new ProfileSettingsResponse();

    @SerializedName("balanced")
    @Expose
    private final ProfileSettingsResponse balanced = new ProfileSettingsResponse();

    @SerializedName("high")
    @Expose
    private final ProfileSettingsResponse high = new ProfileSettingsResponse();

    @SerializedName("intense")
    @Expose
    private final ProfileSettingsResponse intense = new ProfileSettingsResponse();

    /**
     * Each tier has two getters returning the same instance: this one typed as
     * ProfileSettingsResponse, exposing the raw getters, and the interface one typed as
     * WeplanLocationSettings.
     */
    public final ProfileSettingsResponse getBalanced() {
        return this.balanced;
    }

    @Override
    public WeplanLocationSettings getBalancedProfile() {
        return this.balanced;
    }

    public final ConfigResponse getConfig() {
        return this.config;
    }

    public final ProfileSettingsResponse getHigh() {
        return this.high;
    }

    @Override
    public WeplanLocationSettings getHighProfile() {
        return this.high;
    }

    public final ProfileSettingsResponse getIntense() {
        return this.intense;
    }

    @Override
    public WeplanLocationSettings getIntenseProfile() {
        return this.intense;
    }

    /**
     * Passes this object and the three context values to ProfileLocation.Settings.DefaultImpls,
     * which computes the result; the outcome depends on what this object's getters return.
     */
    @Override
    public LocationProfile getLocationProfile(MobilityStatus mobilityStatus, NetworkContext networkContext, SdkContext sdkContext) {
        return ProfileLocation.Settings.DefaultImpls.getLocationProfile(this, mobilityStatus, networkContext, sdkContext);
    }

    public final ProfileSettingsResponse getLow() {
        return this.low;
    }

    @Override
    public WeplanLocationSettings getLowProfile() {
        return this.low;
    }

    public final ProfileSettingsResponse getNone() {
        return this.none;
    }

    @Override
    public WeplanLocationSettings getNoneProfile() {
        return this.none;
    }

    /**
     * Same delegation as getLocationProfile, but returns a ProfileLocation.Profile rather than a
     * LocationProfile.
     */
    @Override
    public ProfileLocation.Profile getProfile(MobilityStatus mobilityStatus, NetworkContext networkContext, SdkContext sdkContext) {
        return ProfileLocation.Settings.DefaultImpls.getProfile(this, mobilityStatus, networkContext, sdkContext);
    }

    /**
     * Location request parameters for one tier. Every field except the priority is seeded in the
     * constructor from WeplanLocationSettings.Default; Gson then overwrites whichever keys the
     * JSON carries. The interface getters and the raw getters read the same fields.
     */
    public static final class ProfileSettingsResponse implements WeplanLocationSettings {

        /**
         * Initialized in its declaration rather than the constructor; the initializer calls
         * getValue, so it is not a compile-time constant and getters still see the value Gson
         * writes. The int is converted back to a LocationPriority on each getPriority call.
         */
        @SerializedName("priority")
        @Expose
        private final int rawLocationPriority = WeplanLocationSettings.LocationPriority.BalancedPowerAccuracy.getValue();

        @SerializedName("interval")
        @Expose
        private final long interval;

        @SerializedName("minInterval")
        @Expose
        private final long minInterval;

        /**
         * The JSON key "maxInterval" fills the field named maxWait, which both
         * getMaxIntervalInMillis and getMaxWait return.
         */
        @SerializedName("maxInterval")
        @Expose
        private final long maxWait;

        @SerializedName("expirationDuration")
        @Expose
        private final long rawExpirationDurationInMillis;

        @SerializedName("maxEvents")
        @Expose
        private final int rawMaxEvents;

        @SerializedName("sdkMaxElapsedTime")
        @Expose
        private final long rawSdkMaxElapsedTime;

        public ProfileSettingsResponse() {
            this.interval = WeplanLocationSettings.Default.INSTANCE.getIntervalInMillis();
            this.minInterval = WeplanLocationSettings.Default.INSTANCE.getMinIntervalInMillis();
            this.maxWait = WeplanLocationSettings.Default.INSTANCE.getMaxIntervalInMillis();
            this.rawExpirationDurationInMillis = WeplanLocationSettings.Default.INSTANCE.getExpirationDurationInMillis();
            this.rawMaxEvents = WeplanLocationSettings.Default.INSTANCE.getMaxEvents();
            this.rawSdkMaxElapsedTime = WeplanLocationSettings.Default.INSTANCE.getMaxElapsedTime();
        }

        /**
         * Passes this object to the shared WeplanLocationSettings implementation rather than
         * testing rawMaxEvents here.
         */
        @Override
        public boolean areEventsUnlimited() {
            return WeplanLocationSettings.DefaultImpls.areEventsUnlimited(this);
        }

        @Override
        public long getExpirationDurationInMillis() {
            return this.rawExpirationDurationInMillis;
        }

        public final long getInterval() {
            return this.interval;
        }

        @Override
        public long getIntervalInMillis() {
            return this.interval;
        }

        @Override
        public long getMaxElapsedTime() {
            return this.rawSdkMaxElapsedTime;
        }

        @Override
        public int getMaxEvents() {
            return this.rawMaxEvents;
        }

        @Override
        public long getMaxIntervalInMillis() {
            return this.maxWait;
        }

        public final long getMaxWait() {
            return this.maxWait;
        }

        public final long getMinInterval() {
            return this.minInterval;
        }

        @Override
        public long getMinIntervalInMillis() {
            return this.minInterval;
        }

        /**
         * Looks the stored int up through LocationPriority.Companion.get on every call; the stored
         * default is BalancedPowerAccuracy's value.
         */
        @Override
        public WeplanLocationSettings.LocationPriority getPriority() {
            return WeplanLocationSettings.LocationPriority.Companion.get(this.rawLocationPriority);
        }

        public final long getRawExpirationDurationInMillis() {
            return this.rawExpirationDurationInMillis;
        }

        public final int getRawLocationPriority() {
            return this.rawLocationPriority;
        }

        public final int getRawMaxEvents() {
            return this.rawMaxEvents;
        }

        public final long getRawSdkMaxElapsedTime() {
            return this.rawSdkMaxElapsedTime;
        }

        @Override
        public String toJsonString() {
            // Serializes through the shared WeplanLocationSettings implementation, which receives
            // this object.
            return WeplanLocationSettings.DefaultImpls.toJsonString(this);
        }

    }

    /**
     * Maps each situation, such as app in foreground, coverage off or an activity like walking or
     * in vehicle, to a location profile name. Values are kept as the strings that appear in the
     * JSON and converted with LocationProfile.Factory.fromString each time an interface getter
     * runs, so an unexpected name from the server is handled by that factory, not here.
     */
    public static final class ConfigResponse implements ProfileLocation.Config {

        @SerializedName("appForeground")
        @Expose
        private final String appForeground;

        @SerializedName("coverageOff")
        @Expose
        private final String coverageOff;

        @SerializedName("coverageLimited")
        @Expose
        private final String coverageLimited;

        @SerializedName("coverageNull")
        @Expose
        private final String coverageNull;

        @SerializedName("onFoot")
        @Expose
        private final String onFoot;

        @SerializedName("walking")
        @Expose
        private final String walking;

        @SerializedName("running")
        @Expose
        private final String running;

        @SerializedName("inVehicle")
        @Expose
        private final String inVehicle;

        @SerializedName("onBicycle")
        @Expose
        private final String onBycicle;

        @SerializedName("still")
        @Expose
        private final String still;

        @SerializedName("tilting")
        @Expose
        private final String tilting;

        @SerializedName("unknown")
        @Expose
        private final String unknown;

        /**
         * Stores each default as its string value so a fresh instance converts back through
         * fromString the same way server values do; for each situation, the default profile's
         * getValue string must be one that fromString maps back to that profile.
         */
        public ConfigResponse() {
            this.appForeground = ProfileLocation.Config.ConfigDefaults.INSTANCE.getAppForeground().getValue();
            this.coverageOff = ProfileLocation.Config.ConfigDefaults.INSTANCE.getCoverageOff().getValue();
            this.coverageLimited = ProfileLocation.Config.ConfigDefaults.INSTANCE.getCoverageLimited().getValue();
            this.coverageNull = ProfileLocation.Config.ConfigDefaults.INSTANCE.getCoverageNull().getValue();
            this.onFoot = ProfileLocation.Config.ConfigDefaults.INSTANCE.getOnFootProfile().getValue();
            this.walking = ProfileLocation.Config.ConfigDefaults.INSTANCE.getWalkingProfile().getValue();
            this.running = ProfileLocation.Config.ConfigDefaults.INSTANCE.getRunningProfile().getValue();
            this.inVehicle = ProfileLocation.Config.ConfigDefaults.INSTANCE.getInVehicleProfile().getValue();
            this.onBycicle = ProfileLocation.Config.ConfigDefaults.INSTANCE.getOnBicycleProfile().getValue();
            this.still = ProfileLocation.Config.ConfigDefaults.INSTANCE.getStillProfile().getValue();
            this.tilting = ProfileLocation.Config.ConfigDefaults.INSTANCE.getTiltingProfile().getValue();
            this.unknown = ProfileLocation.Config.ConfigDefaults.INSTANCE.getUnknownProfile().getValue();
        }

        @Override
        public LocationProfile getAppForeground() {
            // Converts on each call and caches no LocationProfile, so the raw string stays the
            // single stored form.
            return LocationProfile.Factory.fromString(this.appForeground);
        }

        /**
         * Raw getters return the unconverted string; their names are uneven, with a Value suffix
         * for the app and coverage entries and bare names such as getInVehicle for the activities.
         */
        public final String getAppForegroundValue() {
            return this.appForeground;
        }

        @Override
        public LocationProfile getCoverageLimited() {
            return LocationProfile.Factory.fromString(this.coverageLimited);
        }

        public final String getCoverageLimitedValue() {
            return this.coverageLimited;
        }

        @Override
        public LocationProfile getCoverageNull() {
            return LocationProfile.Factory.fromString(this.coverageNull);
        }

        public final String getCoverageNullValue() {
            return this.coverageNull;
        }

        @Override
        public LocationProfile getCoverageOff() {
            return LocationProfile.Factory.fromString(this.coverageOff);
        }

        public final String getCoverageOffValue() {
            return this.coverageOff;
        }

        public final String getInVehicle() {
            return this.inVehicle;
        }

        @Override
        public LocationProfile getInVehicleProfile() {
            return LocationProfile.Factory.fromString(this.inVehicle);
        }

        @Override
        public LocationProfile getOnBicycleProfile() {
            return LocationProfile.Factory.fromString(this.onBycicle);
        }

        public final String getOnBycicle() {
            return this.onBycicle;
        }

        public final String getOnFoot() {
            return this.onFoot;
        }

        @Override
        public LocationProfile getOnFootProfile() {
            return LocationProfile.Factory.fromString(this.onFoot);
        }

        public final String getRunning() {
            return this.running;
        }

        @Override
        public LocationProfile getRunningProfile() {
            return LocationProfile.Factory.fromString(this.running);
        }

        public final String getStill() {
            return this.still;
        }

        @Override
        public LocationProfile getStillProfile() {
            return LocationProfile.Factory.fromString(this.still);
        }

        public final String getTilting() {
            return this.tilting;
        }

        @Override
        public LocationProfile getTiltingProfile() {
            return LocationProfile.Factory.fromString(this.tilting);
        }

        public final String getUnknown() {
            return this.unknown;
        }

        @Override
        public LocationProfile getUnknownProfile() {
            return LocationProfile.Factory.fromString(this.unknown);
        }

        public final String getWalking() {
            return this.walking;
        }

        @Override
        public LocationProfile getWalkingProfile() {
            return LocationProfile.Factory.fromString(this.walking);
        }

    }

}
