/*
 * Abstracts crash reporting: attaching the current playable as context and recording non-fatal
 * throwables.
 */
package com.garlano.ituner.media.service2.dependencies.crashreporter

import com.garlano.mytuner.dataprovider.db.objects.Playable

interface CrashReporter {
    fun setPlayable(playable: Playable?)
    fun reportNonFatal(e: Throwable)
}
