/*
 * Decides from stored timestamps whether an app start begins a new session. If it does, the
 * session is recorded through the tracker module, and the previous session is logged as start and
 * end events in the database. onSessionStopped stores the exit time that the next onSessionStarted
 * compares against. Both hand their storage work to GlobalScope on the IO dispatcher, so the calls
 * return at once and are not tied to any lifecycle.
 */
package com.garlano.ituner.usagetracker

import android.database.sqlite.SQLiteConstraintException
import android.database.sqlite.SQLiteDatabaseCorruptException
import com.garlano.ituner.MyApplication
import com.garlano.ituner.utils.Utils
import com.garlano.mytuner.dataprovider.db.objects.AppUsageEvent
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

object AppUsageTrackerSessionUtils {

    fun onSessionStarted(module: AppUsageTrackerModule) {
        val lastExitedTimestamp = module.getLastExitedAppTimestamp()
        val currentTimestamp = Utils.getCurrentTimeInSeconds()
        // A new session needs more than 7200 seconds since the last exit. For an exit at 10000, a
        // start at 17201 gives 7201, which is a new session, while 17200 is not. A stored exit of
        // 0 passes for any current time past 7200.
        if (currentTimestamp - lastExitedTimestamp > SESSION_THRESHOLD_SECONDS) {
            // enough time elapsed for new session
            GlobalScope.launch(Dispatchers.IO) {
                // These are read before sessionStarted overwrites them; read afterwards, they
                // would log the new start time and a zeroed exit time.
                val currentSessionCount = module.getSessionsCount()
                val startedLastSessionAt = module.getSessionStartedTimestamp()
                val lastLeftAppAt = module.getLastExitedAppTimestamp()

                module.sessionStarted(currentTimestamp)

                if (currentSessionCount > 0) { // First session has no last session to save
                    saveLastSession(
                        currentSessionCount,
                        startedLastSessionAt,
                        lastLeftAppAt
                    )
                }
            }
        }
    }

    fun onSessionStopped(module: AppUsageTrackerModule) {
        val currentTimestamp = Utils.getCurrentTimeInSeconds()
        GlobalScope.launch(Dispatchers.IO) {
            module.sessionStopped(currentTimestamp)
        }
    }

    /**
     * Stored seconds are multiplied by 1000 because Date takes milliseconds. Both events carry the
     * previous session's number as a string. Constraint and corruption errors are caught and
     * dropped, so if the end insert fails, only the start event remains.
     */
    private suspend fun saveLastSession(currentSessionCount: Int, startedLastSessionAt: Long, lastLeftAppAt: Long) {
        coroutineScope {
            try {
                val daoSession = MyApplication.instance.daoSession
                AppUsageEvent.createSessionStartupEvent(
                    daoSession, currentSessionCount.toString(),
                    Date(startedLastSessionAt * 1000)
                )
                AppUsageEvent.createSessionEndEvent(
                    daoSession, currentSessionCount.toString(),
                    Date(lastLeftAppAt * 1000)
                )
            } catch (e: SQLiteConstraintException) {
            } catch (e: SQLiteDatabaseCorruptException) {
            }
        }
    }
}

/**
 * Two hours in seconds: 2 * 60 * 60 = 7200.
 */
private const val SESSION_THRESHOLD_SECONDS = 2 * 60 * 60
