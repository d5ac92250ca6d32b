/*
 * Contract for recording playback statistics: a playable is begun, then optional stream wrapper
 * steps follow, then one success or error report draws on what was recorded.
 */
package com.garlano.ituner.media.service2.dependencies.quality

import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.StreamWrapper

internal interface RadioStatisticsRepository {
    fun reportPlayableBegin(playable: Playable, statisticsOpenSource: String?)
    fun reportWrapperBegin(wrapper: StreamWrapper)
    fun reportWrapperHasMetadata()
    fun reportWrapperPrepared()
    fun reportPlayableEndWithSuccess()
    fun reportPlayableParseError()
    fun reportWrapperError()
    fun reportPlayerError(tag: String, type: Int, code: Int)
}
