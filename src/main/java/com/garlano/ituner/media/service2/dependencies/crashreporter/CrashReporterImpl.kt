/*
 * Sends crash context and non-fatal exceptions to Firebase Crashlytics from a single process-wide
 * object.
 */
package com.garlano.ituner.media.service2.dependencies.crashreporter

import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashReporterImpl : CrashReporter {
    private const val PLAYABLE_TYPE = "PLAYABLE_TYPE"
    private const val PLAYABLE_NAME = "PLAYABLE_NAME"
    private const val PLAYABLE_ID = "PLAYABLE_ID"

    /**
     * A null playable overwrites the three keys with an empty name, an empty type and id 0 instead
     * of removing them, so no stale values from an earlier playable remain.
     */
    override fun setPlayable(playable: Playable?) {
        val playableName = playable?.title ?: ""
        // Uses the runtime class's simple name, so each subclass reports its own type.
        val playableType = playable?.javaClass?.simpleName ?: ""
        val playableId = playable?.objectId ?: 0L

        // Set new data
        FirebaseCrashlytics.getInstance()
            .setCustomKey(PLAYABLE_TYPE, playableType)
        FirebaseCrashlytics.getInstance()
            .setCustomKey(PLAYABLE_NAME, playableName)
        FirebaseCrashlytics.getInstance()
            .setCustomKey(PLAYABLE_ID, playableId)
    }

    override fun reportNonFatal(e: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}
