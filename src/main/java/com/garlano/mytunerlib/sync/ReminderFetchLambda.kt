/*
 * Repeatedly builds a batch and sends it through the repository. It stops when the scope is
 * cancelled, when the batch is empty, when the circuit-count threshold applies, or when enough
 * successes have accumulated. Each pass fills up to limit entries: local files with their
 * non-favorite stations, then recent files with one related work item per group, then per-locale
 * recent tracks. Repeated keys are removed before the tracks are added. Each pass that reaches the
 * end appends one Snapshot to the shared results list.
 */
package com.garlano.mytunerlib.sync

import com.garlano.mytunerlib.api.ApiSession
import com.garlano.mytunerlib.common.items.base.ItemGrouper
import com.garlano.mytunerlib.common.lookup
import com.garlano.mytunerlib.config.model.MediaItem2
import com.garlano.mytunerlib.core.net.client.state.AvailableState
import com.garlano.mytunerlib.core.net.client.state.DisconnectedState
import com.garlano.mytunerlib.model2.catalog.Track
import com.garlano.mytunerlib.pagecache.Snapshot
import com.garlano.mytunerlib.pagecache.SuccessResult2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * results belongs to the caller and is only appended to here. Its SuccessResult2 count, including
 * entries already present before the call, is compared with targetSize.
 */
class ReminderFetchLambda(private val repository: UserDataSyncer, private val ownerId: Long, private val limit: Int, private val filter: List<String>?, private val timeZone: ApiSession, private val maxAgeMillis: Long, private val minCount: Long, private val results: MutableList<Snapshot>, private val forceRefresh: Boolean, private val callback: (Snapshot)->Unit, private val targetSize: Int) {
    suspend operator fun invoke(scope: CoroutineScope){

        val remainingFavCount = limit
        scope@while (scope.isActive) {

            // 1. Archivos y sus estaciones
            var localItems = mutableListOf<Any>()
            var localFavorites = repository.getDatabase().getWorkerAdapter().fileDao.getAllByType(limit)
            localFavorites = UserDataSyncer.filterBefore(this.ownerId, localFavorites)

            for (fav in localFavorites) {
                localItems.add(fav)
                // Example: with limit 5 and three items collected, 2 remain, so at most two
                // stations are fetched for this file. At 0 the loop stops before querying.
                val remaining = limit - localItems.size
                if (remaining <= 0) break

                val stationList = repository.getDatabase().getDaoWrapper().let {
                    val ext = listOf(fav.storeId)
                    it.storeDao.getAllLimit(ext, remaining)
                }.filterNot { it.favorite }
                localItems.addAll(stationList)
            }

            var remainingNonFavCount = remainingFavCount - localItems.size

            // 2. Estaciones recientes y el primer archivo de cada grupo
            val localFavoriteKeys = localItems.filterIsInstance<MediaItem2>()
            // This step is skipped when the first step used the whole budget; for example, limit 5
            // with 5 local items leaves 0.
            val nonFavItems = if (1 > remainingNonFavCount) emptyList() else {
                val list = mutableListOf<Any>()
                val filter = localFavoriteKeys.map { x -> x.key }
                var recentFiles: List<MediaItem2> = UserDataSyncer.filterBefore(this.ownerId, repository.getDatabase().getDaoWrapper().fileDao.getRecent(remainingNonFavCount))
                // Drops recent files whose id equals the key of a file already chosen in the first
                // step.
                recentFiles = recentFiles.filterNot { t1 -> t1.id in filter }


                if (recentFiles.isNotEmpty()) {
                    // Each group is added whole before the size check, so the list can exceed
                    // remainingNonFavCount. The group's durationMs value is used as the name
                    // lookup for one extra item.
                    for ((alarmId, files) in recentFiles.groupBy { it.durationMs }) {
                        list.addAll(files)

                        val artistFav = repository.getDatabase().getWorkerAdapter().work.getAllByName(listOf(alarmId), 1)
                        val track = artistFav.firstOrNull()
                        if (track != null) list.add(track)

                        if (list.size >= remainingNonFavCount) break
                    }
                }
                list
            }



            // 3. Lista local sin claves repetidas
            var localList = localItems + nonFavItems

            // seen.add returns false for a key already seen in the group, so only the first item
            // per key survives.
            localList = ItemGrouper.groupByKey(localList).values
                .flatMap { group ->
                    val seen = mutableSetOf<Any>()
                    group.filter { seen.add(it.key) }
                }


            // 4. Pistas de cada fuente
            val goldRemaining = limit - localList.size
            // Example: limit 10 with 7 local entries leaves 3 track slots. Filling them ends all
            // remaining locale iterations through the labelled break.
            val goldList = if (goldRemaining > 0) {
                val goldResults = mutableListOf<Track>()

                inscope@for (locale in repository.lazyLocale.value) {
                    var tracks: List<Track> = UserDataSyncer.filterBefore(this.ownerId, repository.getDatabase().getStoreFor(locale).getRecent(goldRemaining))

                    // las que no están en la lista se pasan al repositorio
                    if (filter != null) {
                        val filtered = tracks.filter { station ->
                            filter.contains(lookup(station.name, timeZone))
                        }
                        // Tracks whose looked-up name is not in filter are handed to
                        // updatePlayedStations before being dropped from this batch.
                        repository.updatePlayedStations(tracks - filtered)
                        tracks = filtered
                    }


                    for (station in tracks) {
                        if (goldResults.size >= goldRemaining) break@inscope
                        goldResults.add(station)
                    }
                }
                goldResults
            }
            else emptyList()


            val finalList = localList + goldList
            // With no local items and no tracks, the loop ends without adding a result.
            if (finalList.isEmpty()) break // salimos del loop


            // 5. Envío
            val processor = repository.clientFactory()
            val minAgeMillis: Long? = maxAgeMillis
            val minCount: Long? = this.minCount

            val shouldSendEmpty = if (minAgeMillis == null || minCount == null) false else {
                when (processor) {
                    AvailableState -> {
                        // Example: maxAgeMillis 60000 at time 1,000,000 gives cutoff 940,000. If
                        // at least minCount circuits were computed before that, a placeholder is
                        // recorded instead of sending.
                        val cutoff = System.currentTimeMillis() - minAgeMillis
                        val count = repository.getDatabase().getCircuitHolder().circuitDao.countComputedBefore(cutoff)
                        count >= minCount
                    }

                    DisconnectedState -> false
                }
            }

            if (shouldSendEmpty) {
                results.add(SuccessResult2(0, IllegalStateException(), System.currentTimeMillis(), "", null))
                break
            }

            val evList = repository.sendEvents(processor, finalList, timeZone, forceRefresh ,callback)
            results.add(evList)

            // salimos si ya hay suficientes
            val successCount = results.filterIsInstance<SuccessResult2>().size
            // Only successes count, so failed snapshots stay in results while the loop keeps
            // retrying as long as the scope is active.
            if (successCount >= targetSize) break

        }
    }
}
