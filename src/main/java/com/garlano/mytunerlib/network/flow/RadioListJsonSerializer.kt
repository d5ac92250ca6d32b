package com.garlano.mytunerlib.network.flow

import com.garlano.mytunerlib.base.SettingsItem
import com.garlano.mytunerlib.pagecache.base.bundle.BundleItem
import com.garlano.mytunerlib.cellinfo2.ListDetailRequest
import com.garlano.mytunerlib.dns.NetworkEventRecord
import com.garlano.mytunerlib.dns.NetworkStatusRecord
import com.garlano.mytunerlib.common.StringCache
import com.garlano.mytunerlib.network.AlbumEntry
import com.garlano.mytunerlib.network.ImageItem
import com.garlano.mytunerlib.network.StationEntry
import com.garlano.mytunerlib.pagecache.AirplayItem
import com.garlano.mytunerlib.network.RadioListDetail
import com.garlano.mytunerlib.network.items.GenreItem
import com.google.gson.JsonArray
import com.google.gson.JsonObject

internal class RadioListJsonSerializer(
    private val source: ListDetailRequest
) : (RadioListDetail) -> JsonObject {
    override fun invoke(radioList: RadioListDetail): JsonObject {
        val version = source.session
        return JsonObject().apply {
            addProperty(StringCache.lookup("radio_list_detail", version), radioList.detail)

            val key = StringCache.lookup("event_id", version)
            val array = JsonArray()
            radioList.items.forEach {
                val obj = when (it) {
                    is SettingsItem -> {
                        JsonObject().apply {
                            addProperty(
                                StringCache.lookup("divider", version),
                                it.divider
                            )
                            addProperty(
                                StringCache.lookup("clicked", version),
                                it.clicked
                            )
                            addProperty(
                                StringCache.lookup("device", version),
                                it.device
                            )
                            addProperty(
                                StringCache.lookup("dismiss", version),
                                it.dismiss
                            )
                            addProperty(
                                StringCache.lookup("edit", version),
                                it.edit
                            )
                            addProperty(
                                StringCache.lookup("enabled", version),
                                it.enabled
                            )
                            addProperty(
                                StringCache.lookup("format", version),
                                it.format
                            )
                            addProperty(
                                StringCache.lookup(
                                    "history",
                                    version
                                ),
                                it.history
                            )
                            addProperty(
                                StringCache.lookup(
                                    "image",
                                    version
                                ),
                                it.image
                            )
                            addProperty(
                                StringCache.lookup(
                                    "background",
                                    version
                                ),
                                it.background
                            )
                            addProperty(
                                StringCache.lookup(
                                    "display",
                                    version
                                ),
                                it.display
                            )
                            addProperty(
                                StringCache.lookup(
                                    "frequency",
                                    version
                                ),
                                it.frequency
                            )
                            addProperty(
                                StringCache.lookup(
                                    "selected",
                                    version
                                ),
                                it.selected
                            )
                            addProperty(
                                StringCache.lookup("rewind", version),
                                it.rewind
                            )
                            addProperty(
                                StringCache.lookup("genres", version),
                                it.genres
                            )
                            addProperty(
                                StringCache.lookup(
                                    "previous",
                                    version
                                ),
                                it.previous
                            )
                            addProperty(
                                StringCache.lookup(
                                    "starting",
                                    version
                                ),
                                it.starting
                            )
                            addProperty(
                                StringCache.lookup("info", version),
                                it.info
                            )
                            addProperty(
                                StringCache.lookup("setup", version),
                                it.setup
                            )
                            addProperty(
                                StringCache.lookup(
                                    "app_song_events",
                                    version
                                ),
                                it.appSongEvents
                            )
                        }
                    }

                    is BundleItem -> {
                        JsonObject().apply {
                            addProperty(
                                StringCache.lookup("bundle", version),
                                it.bundle
                            )
                            addProperty(
                                StringCache.lookup("delete", version),
                                it.delete
                            )
                            addProperty(
                                StringCache.lookup("details", version),
                                it.details
                            )
                            addProperty(
                                StringCache.lookup(
                                    "dividers",
                                    version
                                ),
                                it.dividers
                            )
                            addProperty(
                                StringCache.lookup("domain", version),
                                it.domain
                            )
                            addProperty(
                                StringCache.lookup(
                                    "external",
                                    version
                                ),
                                it.external
                            )
                            addProperty(
                                StringCache.lookup(
                                    "headline",
                                    version
                                ),
                                it.headline
                            )
                            if (it.openId != null) {
                                addProperty(StringCache.lookup("open_id", version), it.openId)
                            }
                            addProperty(
                                StringCache.lookup(
                                    "app_song_events",
                                    version
                                ),
                                it.appSongEvents
                            )
                        }
                    }

                    is GenreItem -> {
                        JsonObject().apply {
                            addProperty(
                                StringCache.lookup(
                                    "genre_id",
                                    version
                                ),
                                it.genreId
                            )
                            addProperty(
                                StringCache.lookup(
                                    "identify",
                                    version
                                ),
                                it.identify
                            )
                            addProperty(
                                StringCache.lookup(
                                    "inserted",
                                    version
                                ),
                                it.inserted
                            )
                            addProperty(
                                StringCache.lookup(
                                    "integrity",
                                    version
                                ),
                                it.integrity
                            )
                            addProperty(
                                StringCache.lookup(
                                    "production",
                                    version
                                ),
                                it.production
                            )
                            addProperty(
                                StringCache.lookup(
                                    "retail",
                                    version
                                ),
                                it.retail
                            )
                            addProperty(
                                StringCache.lookup(
                                    "yesterday",
                                    version
                                ),
                                it.yesterday
                            )
                            addProperty(
                                StringCache.lookup(
                                    "image_id",
                                    version
                                ),
                                it.imageId
                            )
                            addProperty(
                                StringCache.lookup(
                                    "app_song_events",
                                    version
                                ),
                                it.appSongEvents
                            )
                        }
                    }

                    is AlbumEntry -> {
                        JsonObject().apply {
                            addProperty(
                                StringCache.lookup(
                                    "genre_id",
                                    version
                                ), it.timestamp
                            )
                            addProperty(
                                StringCache.lookup(
                                    "backups",
                                    version
                                ), it.url
                            )
                            addProperty(
                                StringCache.lookup(
                                    "image_id",
                                    version
                                ), it.albumId
                            )
                            addProperty(
                                StringCache.lookup(
                                    "times",
                                    version
                                ), it.trackCount
                            )
                            addProperty(
                                StringCache.lookup(
                                    "app_song_events",
                                    version
                                ), it.year
                            )
                        }
                    }

                    is StationEntry -> {
                        JsonObject().apply {
                            addProperty(
                                StringCache.lookup(
                                    "genre_id",
                                    version
                                ), it.timestamp
                            )
                            addProperty(
                                StringCache.lookup(
                                    "artwork",
                                    version
                                ), it.url
                            )
                            addProperty(
                                StringCache.lookup(
                                    "ignore",
                                    version
                                ), it.artist
                            )
                            addProperty(
                                StringCache.lookup(
                                    "image_id",
                                    version
                                ), it.duration
                            )
                            addProperty(
                                StringCache.lookup(
                                    "share",
                                    version
                                ), it.genre
                            )
                            addProperty(
                                StringCache.lookup(
                                    "app_song_events",
                                    version
                                ), it.bitrate
                            )
                        }
                    }

                    is ImageItem -> {
                        JsonObject().apply {
                            addProperty(
                                StringCache.lookup(
                                    "genre_id",
                                    version
                                ),
                                it.genreId
                            )
                            addProperty(
                                StringCache.lookup(
                                    "image_id",
                                    version
                                ),
                                it.imageId
                            )
                            addProperty(
                                StringCache.lookup(
                                    "app_song_events",
                                    version
                                ), it.appSongEvents
                            )
                        }
                    }

                    is NetworkEventRecord -> {
                        JsonObject().apply {
                            addProperty(
                                StringCache.lookup(
                                    "genre_id",
                                    version
                                ), it.timestamp
                            )
                            addProperty(
                                StringCache.lookup(
                                    "breach_report",
                                    version
                                ), it.code
                            )
                            addProperty(
                                StringCache.lookup(
                                    "image_id",
                                    version
                                ), it.retries
                            )
                            addProperty(
                                StringCache.lookup(
                                    "app_song_events",
                                    version
                                ), it.extra
                            )
                        }
                    }

                    is NetworkStatusRecord -> {
                        JsonObject().apply {
                            addProperty(
                                StringCache.lookup(
                                    "genre_id",
                                    version
                                ), it.timestamp
                            )
                            addProperty(StringCache.lookup("sleep", version), it.host)
                            addProperty(
                                StringCache.lookup(
                                    "preferences",
                                    version
                                ), it.message
                            )
                            addProperty(StringCache.lookup("image_id", version), it.code)
                            addProperty(
                                StringCache.lookup(
                                    "app_song_events",
                                    version
                                ), it.extra
                            )
                        }
                    }

                    is DisplayItem -> {
                        JsonObject().apply {
                            addProperty(
                                StringCache.lookup(
                                    "genre_id",
                                    version
                                ),
                                it.genreId
                            )
                            addProperty(
                                StringCache.lookup(
                                    "display",
                                    version
                                ),
                                it.display
                            )
                            addProperty(
                                StringCache.lookup(
                                    "image_id",
                                    version
                                ),
                                it.imageId
                            )
                            addProperty(
                                StringCache.lookup(
                                    "app_song_events",
                                    version
                                ), it.appSongEvents
                            )
                        }
                    }

                    is AirplayItem -> {
                        JsonObject().apply {
                            addProperty(
                                StringCache.lookup(
                                    "genre_id",
                                    version
                                ),
                                it.genreId
                            )
                            add(
                                StringCache.lookup("airplay", version),
                                JsonArray().apply {
                                    it.airplay.forEach {
                                        add(JsonObject().apply {
                                            addProperty(
                                                StringCache.lookup(
                                                    "chant",
                                                    version
                                                ),
                                                it.code
                                            )
                                            addProperty(
                                                StringCache.lookup(
                                                    "talk_radio",
                                                    version
                                                ),
                                                it.count
                                            )
                                        })
                                    }
                                })
                            addProperty(
                                StringCache.lookup(
                                    "image_id",
                                    version
                                ),
                                it.imageId
                            )
                            addProperty(
                                StringCache.lookup(
                                    "app_song_events",
                                    version
                                ), it.appSongEvents
                            )
                        }
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
                array.add(obj)
            }
            add(key, array)
        }
    }
}
