/*
 * Reads UI flags and settings from Firebase Remote Config and turns them into grid column counts,
 * span lookups and ad intervals for list adapters. Each getRemote reader follows one pattern: a
 * value whose source is static (neither fetched nor set as an in-app default) returns a hard-coded
 * fallback, and otherwise the value is parsed, with most parse failures also falling back. Most
 * results are cached in fields at construction and refreshed only when updateRemoteState runs,
 * while tooltips and the near-me config are read fresh on every call. The four-column layout
 * applies only when the span resource is 3, the window is at least 330 dp wide and the remote
 * four-item flag is true.
 */
package com.tordato.countryradios.remoteconfig

import android.app.Application
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.WindowManager
import com.tordato.countryradios.remoteconfig.cmppopup.CmpPopupConfiguration
import com.tordato.countryradios.remoteconfig.nearme.NearMePopupParser
import com.tordato.countryradios.remoteconfig.nearme.NearMePopupRemoteConfig
import com.tordato.countryradios.screens.common.adapters.GetAdapterAdInterval
import com.tordato.countryradios.screens.common.adapters.GetContentAdsSpanSize
import com.tordato.countryradios.screens.common.tooltips.parsing.TooltipData
import com.tordato.countryradios.screens.common.tooltips.parsing.TooltipDataParser
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import radios.de.honduras.gratis.R

class CountryRadiosUIRemoteConfig(private val application: Application) {
    companion object {
        private const val GRID_FOUR_KEY: String = "USE_GRID_FOUR"
        private const val LOGO_HEADER_P_KEY: String = "SHOW_LOGO_HEADER"
        private const val TOOLTIPS_KEY: String = "TOOLTIPS"
        private const val ENABLE_PLAYER_MREC_KEY: String = "ENABLE_PLAYER_DETAIL_MREC"
        private const val CONFIG_SHOW_CLOCK_MODE_KEY = "CLOCK_MODE2"
        private const val CONFIG_SHOW_NEAR_ME_SETTINGS_KEY = "SHOW_LOCATION_POPUP_SETTINGS"
        private const val CONFIG_RESTART_SPLASH_KEY = "SPLASH_1_HOUR"
        private const val CONFIG_ACCEPT_CMP_SETTINGS_KEY = "CONSENT_CONFIGURATION"
    }

    // Remote Values

    private var showNearMePopup: NearMePopupRemoteConfig = getRemoteShowNearMePopup()
    /**
     * Properties initialize in declaration order during construction, so each one reads whatever
     * Remote Config values are active at that moment.
     */
    private var useFourItems: Boolean = getRemoteUseFourItems()
    private var showAppIcon = getRemoteShowAppIcon()
    private var enablePlayerMREC: Boolean = getRemoteEnablePlayerMREC()
    private var enableClockMode: Boolean = getRemoteEnableClockMode()
    private var restartSplash: Boolean = getRestartSplash()
    private var cmpConfiguration: CmpPopupConfiguration = getRemoteCmpConfiguration()

    /**
     * Re-reads every cached value; until this runs, the getters below return what was active at
     * construction or at the previous call.
     */
    fun updateRemoteState() {
        showNearMePopup = getRemoteShowNearMePopup()
        useFourItems = getRemoteUseFourItems()
        showAppIcon = getRemoteShowAppIcon()
        enablePlayerMREC = getRemoteEnablePlayerMREC()
        enableClockMode = getRemoteEnableClockMode()
        restartSplash = getRestartSplash()
        cmpConfiguration = getRemoteCmpConfiguration()
    }

    /**
     * Unlike the neighbouring getters, this reads Remote Config on every call instead of returning
     * the cached showNearMePopup.
     */
    fun showNearMePermission(): NearMePopupRemoteConfig = getRemoteShowNearMePopup()
    fun shouldShowAppIcon(): Boolean = showAppIcon
    fun getEnablePlayerMREC(): Boolean = enablePlayerMREC
    /**
     * Tooltips are not cached, so the JSON is parsed again on each call.
     */
    fun getTooltips(): List<TooltipData> = getRemoteTooltips()
    fun getEnableClockMode(): Boolean = enableClockMode
    fun shouldRestartSplash(): Boolean = restartSplash
    fun getCmpConfiguration(): CmpPopupConfiguration = cmpConfiguration

    // Actual functionality
    fun getTotalSpan(): Int {
        // Four columns replace the resource value only on medium-width phones with the flag on;
        // e.g. a span resource of 3 on a 360 dp wide window with the flag true gives 4, and on a
        // 320 dp window it gives 3.
        if (isMediumSmartphone() && useFourItems) {
            return 4
        }

        return application.resources.getInteger(R.integer.v_best_span_total)
    }

    fun getAdsSpanLookup(): GetContentAdsSpanSize {
        if (isMediumSmartphone() && useFourItems) {
            // Both arguments are ignored, and every ad spans all 4 columns, so each ad fills a
            // full row.
            return GetContentAdsSpanSize { _, _ ->
                4
            }
        }

        return GetContentAdsSpanSize.DefaultGetAdsSpan
    }

    fun getContentSpanLookup(): GetContentAdsSpanSize {
        if (isMediumSmartphone() && useFourItems) {
            // An item flagged as part of the main list takes one column, so four fit per row; any
            // other item takes the whole row of 4.
            return GetContentAdsSpanSize { _, positionInMainList ->
                // Just 1 span for content
                if (positionInMainList) {
                    1
                } else {
                    4
                }
            }
        }

        return GetContentAdsSpanSize.DefaultGetContentSpan
    }

    fun getAdapterAdInterval(): GetAdapterAdInterval {
        if (isMediumSmartphone() && useFourItems) {
            // In the four-column layout the interval is a fixed 15 instead of
            // GetAdapterAdInterval.Default.
            return GetAdapterAdInterval {
                15
            }
        }

        return GetAdapterAdInterval.Default
    }

    fun isMediumSmartphone(): Boolean = isSmartphone() && isAtLeastMediumWidth()

    fun isSmartphone(): Boolean {
        // The span resource doubles as a device-class check: only a value of 3 counts as a
        // smartphone, so any resource qualifier that changes this value also changes the result.
        return application.resources.getInteger(R.integer.v_best_span_total) == 3
    }

    fun isAtLeastMediumWidth(): Boolean {
        val windowManager = application.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val density = application.resources.displayMetrics.density

        // Width in pixels is divided by density to get dp; from API 30 the current window bounds
        // are used, and earlier versions use the real size of the default display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // E.g. 1080 px at density 3.0 is 360 dp, which meets the 330 threshold.
            return (windowManager.currentWindowMetrics.bounds.width() / density) >= 330
        } else {
            @Suppress("DEPRECATION") val size = Point()
            @Suppress("DEPRECATION") windowManager.defaultDisplay.getRealSize(size)
            return (size.x / density) >= 330
        }
    }

    fun getRemoteUseFourItems(): Boolean {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val value = remoteConfig.getValue(GRID_FOUR_KEY)

        // An unset key defaults to the four-column grid, but a set value that fails to parse as a
        // boolean gives false.
        if (value.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            return true // If it isn't set, then use 4
        }

        val result = kotlin.runCatching {
            value.asBoolean()
        }.getOrDefault(false)

        return result
    }

    fun getRemoteShowAppIcon(): Boolean {
        val instance = FirebaseRemoteConfig.getInstance()
        val value = instance.getValue(LOGO_HEADER_P_KEY)
        // The header logo stays hidden unless the key is actually set and parses to true.
        if (value.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            return false // Must be defined to show
        }

        return kotlin.runCatching {
            value.asBoolean()
        }.getOrDefault(false)
    }

    fun getRemoteTooltips(): List<TooltipData> {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val value = remoteConfig.getValue(TOOLTIPS_KEY)

        if (value.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            return TooltipDataParser.EMPTY // If it isn't set, then no tooltips
        }

        // Any parse error discards the whole result and yields the empty tooltip list.
        val result = kotlin.runCatching {
            TooltipDataParser.parseRoot(value.asString())
        }.getOrDefault(TooltipDataParser.EMPTY)

        return result
    }

    fun getRemoteEnablePlayerMREC(): Boolean {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val value = remoteConfig.getValue(ENABLE_PLAYER_MREC_KEY)

        // Unset means enabled, but a set value that fails to parse disables the MREC.
        if (value.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            return true // If it isn't set, then true
        }

        val result = kotlin.runCatching {
            value.asBoolean()
        }.getOrDefault(false)

        return result
    }

    fun getRemoteEnableClockMode(): Boolean {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val value = remoteConfig.getValue(CONFIG_SHOW_CLOCK_MODE_KEY)

        if (value.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            return false // If it isn't set, then false
        }

        val result = kotlin.runCatching {
            value.asBoolean()
        }.getOrDefault(false)

        return result
    }

    fun getRemoteShowNearMePopup(): NearMePopupRemoteConfig {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val value = remoteConfig.getValue(CONFIG_SHOW_NEAR_ME_SETTINGS_KEY)

        if (value.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            return NearMePopupRemoteConfig.DEFAULT
        }

        // Unset and unparseable values both end up as NearMePopupRemoteConfig.DEFAULT.
        val result = kotlin.runCatching {
            NearMePopupParser.parse(value.asString())
        }.getOrDefault(NearMePopupRemoteConfig.DEFAULT)

        return result
    }

    fun getRestartSplash(): Boolean {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val value = remoteConfig.getValue(CONFIG_RESTART_SPLASH_KEY)

        // An unset key means the splash is not restarted.
        if (value.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            return false
        }

        return value.asBoolean()
    }

    fun getRemoteCmpConfiguration(): CmpPopupConfiguration {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val value = remoteConfig.getValue(CONFIG_ACCEPT_CMP_SETTINGS_KEY)

        if (value.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            return CmpPopupConfiguration.DEFAULT
        }

        // Exceptions that escape CmpPopupConfiguration.parse, such as malformed JSON rejected by
        // the JSONObject constructor, fall back to DEFAULT here; errors in individual fields are
        // handled inside parse.
        val result = kotlin.runCatching {
            CmpPopupConfiguration.parse(value.asString())
        }.getOrDefault(CmpPopupConfiguration.DEFAULT)

        return result
    }

}
