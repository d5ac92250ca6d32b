/*
 * Turns a JSON text into the list of tooltips to show, dropping anything malformed or switched off
 * instead of failing. parseRoot walks the "tooltips" array and hands each object to parseTooltip,
 * which checks the fields and calls parseScreenType to map the screen string to a ScreenType.
 */
package com.tordato.countryradios.screens.common.tooltips.parsing

import android.net.Uri
import org.json.JSONObject

object TooltipDataParser {

    val EMPTY = emptyList<TooltipData>()

    fun parseRoot(text: String): List<TooltipData> {
         // Malformed JSON is caught here and yields an empty list, so no parse exception reaches
         // the caller.
         val root = runCatching { JSONObject(text) }.getOrNull()
             ?: return emptyList()

        // A missing or false top-level "enabled" switches off every tooltip at once.
        if(!root.optBoolean("enabled", false)) {
            return EMPTY
        }

        val array = root.optJSONArray("tooltips")
            ?: return EMPTY

        val parsedList = ArrayList<TooltipData>()

        // Non-object entries and tooltips rejected by parseTooltip are skipped, so one bad entry
        // does not drop the rest.
        for(i in 0 until array.length()) {
            array.optJSONObject(i)
                ?.let { parseTooltip(it) }
                ?.let { parsedList.add(it) }
        }

        return parsedList.toList()
    }

    /**
     * Returns null unless enabled is true, the message is non-blank and sessionNumber is zero or
     * more. A missing sessionNumber defaults to -1 and is rejected. Every returned tooltip
     * therefore has enabled set to true.
     */
    fun parseTooltip(tooltip: JSONObject): TooltipData? {
        val enabled = tooltip.optBoolean("enabled", false)

        if(!enabled) {
            return null
        }

        val message = tooltip.optString("message", "")

        if(message.isBlank()) {
            return null
        }

        val showOnSessionNumber = tooltip.optInt("sessionNumber", -1)

        if(showOnSessionNumber < 0) {
            return null
        }

        val screenType = parseScreenType(tooltip.optString("screenType", ""))

        return TooltipData(
            enabled = enabled,
            message = message,
            showOnSessionNumber = showOnSessionNumber,
            screenType = screenType
        )
    }

    fun parseScreenType(text: String): TooltipData.ScreenType {
        // The three menu names match exactly, ignoring case. Any other text that does not start
        // with "home", including an empty string, becomes Unknown.
        return when {
            text.lowercase() == "podcasts" -> TooltipData.HighlightMenuPodcasts
            text.lowercase() == "favorites" -> TooltipData.HighlightMenuFavorites
            text.lowercase() == "preferences" -> TooltipData.HighlightPreferences
            text.lowercase().startsWith("home") -> {
                // The home tab is selected by the URI's query: key first, then name, then position
                val tab = Uri.parse(text)
                // These are lazy, so tab_name and tab_position are read only when the parameters
                // before them are absent.
                val tabKey by lazy { tab.getQueryParameter("tab_key") }
                val tabName by lazy { tab.getQueryParameter("tab_name") }
                val tabPosition by lazy { tab.getQueryParameter("tab_position")?.toIntOrNull() }

                when {
                    tabKey != null -> TooltipData.HighlightHomeTab.tabKey(tabKey)
                    tabName != null -> TooltipData.HighlightHomeTab.tabName(tabName)
                    // The !! is needed because a delegated local is not smart-cast. For example,
                    // "home?tab_position=3" gives position 3. A non-numeric position, or a home
                    // string with none of the three parameters, becomes Unknown rather than a bare
                    // home tab.
                    tabPosition != null -> TooltipData.HighlightHomeTab.tabPosition(tabPosition!!)
                    else -> TooltipData.Unknown
                }
            }
            else -> TooltipData.Unknown
        }
    }
}
