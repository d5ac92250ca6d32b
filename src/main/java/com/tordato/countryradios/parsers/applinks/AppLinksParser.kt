package com.tordato.countryradios.parsers.applinks

import android.net.Uri
import com.tordato.countryradios.parsers.model.AppProxyAction
import timber.log.Timber

object AppLinksParser {

    fun parse(uri: Uri): AppProxyAction? {
        return try {
            when (uri.scheme) {
                "countryradios" -> {
                    parseDeeplink(host = uri.host.orEmpty(), pathSegments = uri.pathSegments, uri = uri)
                }

                // Web links: /<slug> plays a radio, /podcasts/<slug> shows podcast episodes
                "http", "https" -> {
                    parseWebLink(
                        firstSegment = uri.pathSegments.first(),
                        pathSegments = uri.pathSegments.subList(1, uri.pathSegments.size),
                        uri = uri
                    )
                }

                else -> null
            }
        } catch (e: Throwable) {
            Timber.e("Could not parse link: $uri")
            null
        }
    }

    fun playRadioUri(radioID: Long): Uri {
        return Uri.parse("countryradios://radio/$radioID")
    }

    fun openPodcastUri(podcastID: Long): Uri {
        return Uri.parse("countryradios://podcasts/$podcastID")
    }

    fun parseWebLink(firstSegment: String, pathSegments: List<String>, uri: Uri): AppProxyAction? {
        val addFavorite = uri.getQueryParameter("add_favorite") == "1"
        return when (firstSegment) {
            // podcasts/<slug>/
            "podcasts" -> AppProxyAction.ShowPodcastEpisodes(
                slug = pathSegments.first(),
                addFavorite = addFavorite,
            )
            else -> firstSegment
                .takeIf { it.isNotEmpty() }
                ?.let { AppProxyAction.PlayRadio(slug = it, addFavorite = addFavorite) }
        }
    }

    fun parseDeeplink(host: String, pathSegments: List<String>, uri: Uri): AppProxyAction? {
        fun addFavorite() = uri.getQueryParameter("add_favorite") == "1"

        return when (host) {
            "tab" -> parseBottomTab(pathSegments.first(), pathSegments.getOrNull(1))
            "radio" -> AppProxyAction.PlayRadio(id = pathSegments.first().toLong(), addFavorite = addFavorite())
            "podcasts" -> AppProxyAction.ShowPodcastEpisodes(id = pathSegments.first().toLong(), addFavorite = addFavorite())
            else -> null
        }
    }

    fun parseBottomTab(tab: String, actionArg: String?): AppProxyAction? {
        return when (tab) {
            "nationals", "home" -> AppProxyAction.OpenHomeTab(tabKey = actionArg)
            "podcasts" -> AppProxyAction.MenuPodcasts
            "stations" -> AppProxyAction.MenuStationsOrLocals
            else -> null
        }
    }
}
