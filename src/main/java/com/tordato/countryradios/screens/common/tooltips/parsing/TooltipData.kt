/*
 * Holds one tooltip's settings and derives from its screen target the name of the preference key
 * that belongs to it. ScreenType is sealed, with one data-carrying home-tab case and four
 * singleton cases, so the when in preferenceName must cover every case. Equality is written out
 * field by field, so two separately parsed tooltips with the same content compare equal and hash
 * alike.
 */
package com.tordato.countryradios.screens.common.tooltips.parsing

class TooltipData(
    val enabled: Boolean,
    val message: String,
    val showOnSessionNumber: Int,
    val screenType: ScreenType
) {

    /**
     * An Unknown target returns an empty string instead of a bare "pref_key_tooltip_" key. For a
     * home tab only the first non-null of key, name and position is used. For example, tabPosition
     * 2 gives "pref_key_tooltip_home_pos_2", and a home tab with all three null gives
     * "pref_key_tooltip_home".
     */
    val preferenceName: String
        get() {
            if(this.screenType == Unknown) {
                return ""
            }

            val name = when(val screenType = this.screenType) {
                is HighlightHomeTab -> when {
                    screenType.tabKey != null -> "home_key_${screenType.tabKey}"
                    screenType.tabName != null -> "home_name_${screenType.tabName}"
                    screenType.tabPosition != null -> "home_pos_${screenType.tabPosition}"
                    else -> "home"
                }
                HighlightMenuFavorites -> "favorites"
                HighlightMenuPodcasts -> "podcasts"
                HighlightPreferences -> "preferences"
                // The early return above means this branch is never taken, but the when expression
                // over the sealed interface still has to list every case.
                Unknown -> ""
            }

            return "pref_key_tooltip_${name}"
        }

    sealed interface ScreenType

    class HighlightHomeTab(
        val tabKey: String?,
        val tabName: String?,
        val tabPosition: Int?
    ) : ScreenType {
        /**
         * Each factory sets exactly one field and leaves the others null. Passing null to tabKey
         * or tabName therefore yields a tab with all three fields null.
         */
        companion object {
            fun tabKey(tabKey: String?) = HighlightHomeTab(
                tabKey = tabKey,
                tabName = null,
                tabPosition = null
            )

            fun tabName(tabName: String?) = HighlightHomeTab(
                tabKey = null,
                tabName = tabName,
                tabPosition = null
            )

            fun tabPosition(tabPosition: Int) = HighlightHomeTab(
                tabKey = null,
                tabName = null,
                tabPosition = tabPosition
            )
        }

        /**
         * Comparing field by field gives value equality, which TooltipData.equals relies on when
         * it compares screenType. The singleton targets compare by identity.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is HighlightHomeTab) return false

            if (tabKey != other.tabKey) return false
            if (tabName != other.tabName) return false
            if (tabPosition != other.tabPosition) return false

            return true
        }

        override fun hashCode(): Int {
            var result = tabKey?.hashCode() ?: 0
            result = 31 * result + (tabName?.hashCode() ?: 0)
            result = 31 * result + (tabPosition?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "HighlightHomeTab(tabKey=$tabKey, tabName=$tabName, tabPosition=$tabPosition)"
        }
    }

    object HighlightMenuPodcasts : ScreenType
    object HighlightMenuFavorites : ScreenType
    object HighlightPreferences : ScreenType
    object Unknown : ScreenType

    /**
     * Two tooltips are equal only when all four fields match, with screenType compared through its
     * own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TooltipData) return false

        if (enabled != other.enabled) return false
        if (message != other.message) return false
        if (showOnSessionNumber != other.showOnSessionNumber) return false
        if (screenType != other.screenType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = if (enabled) 1 else 0
        result = 31 * result + message.hashCode()
        result = 31 * result + showOnSessionNumber
        result = 31 * result + screenType.hashCode()
        return result
    }

    override fun toString(): String {
        return "TooltipData(enabled=$enabled, message=$message, showOnSessionNumber=$showOnSessionNumber, screenType=$screenType)"
    }
}
