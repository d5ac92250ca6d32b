/*
 * Maps notification extras to an AppProxyAction by reading values through a key lookup, so a
 * Bundle or any other string source can feed the same logic. Keys are checked in a fixed order
 * (radio, podcasts, tab, present), and the first key that is present decides the result.
 */
package com.tordato.countryradios.parsers.messaging

import android.os.Bundle
import com.tordato.countryradios.parsers.model.AppProxyAction

object RemoteNotificationParser {

    fun parseLaunchActivity(bundle: Bundle): AppProxyAction? {
        fun String.fromExtra(): String? = bundle.getString(this)

        return parse { it.fromExtra() }
    }

    fun parse(getString: (key: String) -> String?): AppProxyAction? {
        fun String.fromExtra(): String? = getString.invoke(this)

        // Each let returns from parse itself, so later keys are never read. An unknown tab value
        // yields null even if present is also set, and a non-numeric id is caught below as null.
        return try {

            "radio".fromExtra()?.let { radioID ->
                return AppProxyAction.PlayRadio(id = radioID.toLong(), addFavorite = false)
            }

            "podcasts".fromExtra()?.let { podcastID ->
                return AppProxyAction.ShowPodcastEpisodes(id = podcastID.toLong(), addFavorite = false)
            }

            "tab".fromExtra()?.let { tab ->
                return when (tab) {
                    "nationals", "home" -> AppProxyAction.OpenHomeTab(tabKey = "home_tab_key".fromExtra())
                    "podcasts" -> AppProxyAction.MenuPodcasts
                    "stations" -> AppProxyAction.MenuStationsOrLocals
                    else -> null
                }
            }

            "present".fromExtra().let { present ->
                return when (present) {
                    "pro_version" -> AppProxyAction.PresentBuyPro
                    else -> null
                }
            }
        } catch (e: Throwable) {
            null
        }
    }
}
