package com.tordato.countryradios.parsers.model

/**
 * The closed set of actions the parsers produce. Actions without parameters are singleton objects,
 * while radio and podcast targets are data classes identified by either a numeric id or a website
 * slug.
 */
sealed interface AppProxyAction {

    /**
     * @param eitherRadioID must have exactly one of these parameters
     * @param eitherWebsiteSlug website slug of the radio
     */
    data class PlayRadio(
        val eitherRadioID: Long?,
        val eitherWebsiteSlug: String?,
        val addFavorite: Boolean,
    ): AppProxyAction {
        /**
         * These constructors set exactly one of id and slug and leave the other null.
         */
        constructor(id: Long, addFavorite: Boolean): this(id, null, addFavorite)
        constructor(slug: String, addFavorite: Boolean): this(null, slug, addFavorite)
    }

    data class OpenHomeTab(val tabKey: String?): AppProxyAction

    data class ShowPodcastEpisodes(
        val eitherPodcastID: Long?,
        val eitherWebsiteSlug: String?,
        val addFavorite: Boolean,
    ): AppProxyAction {
        /**
         * As with PlayRadio, each constructor leaves exactly one identifier non-null.
         */
        constructor(id: Long, addFavorite: Boolean): this(id, null, addFavorite)
        constructor(slug: String, addFavorite: Boolean): this(null, slug, addFavorite)
    }

    object MenuStationsOrLocals : AppProxyAction

    object MenuPodcasts : AppProxyAction

    object PresentBuyPro : AppProxyAction
}
