/*
 * Sets up error reporting when the resolver is built. The init block registers two things with
 * ErrorReporter: an error handler chosen from the action settings' priority level, and a crash
 * reporter configured from the settings sink. The crash reporter's country callback casts
 * serviceHandle to StorageManager, so the contract passed in must be one.
 */
package com.garlano.mytunerlib.player

import com.garlano.mytunerlib.common.SettingsEntity
import com.garlano.mytunerlib.common.priority.ActionSettings
import com.garlano.mytunerlib.common.priority.HighPriority
import com.garlano.mytunerlib.common.priority.LowPriority
import com.garlano.mytunerlib.common.priority.MediumPriority
import com.garlano.mytunerlib.common.priority.UrgentPriority
import com.garlano.mytunerlib.flow2.errors.ErrorHandler
import com.garlano.mytunerlib.sync.StorageManager
import com.garlano.mytunerlib.storage.sync.api.contracts.StorageContract
import com.garlano.mytunerlib.flow.ErrorReporter
import com.garlano.mytunerlib.errors.IgnoredErrorFilter
import com.garlano.mytunerlib.reporting.errors.crash.CrashReporterImpl
import com.garlano.mytunerlib.storage.NoRecoveryErrorHandler
import com.garlano.mytunerlib.storage.NoRetryErrorHandler
import com.garlano.mytunerlib.errors2.RetryAllPolicy

class ServiceResolver(
    settings: SettingsEntity,
    val serviceHandle: StorageContract,
) {

    init {
        // The country lambda captures serviceHandle and only runs when the crash reporter invokes
        // it. It then stores the crash record as a row of the countries table (CountryDao).
        ErrorReporter.register(
            errorManagerHandle = getErrorHandler(settings.actionSettings),
            errorReporter = CrashReporterImpl(
                configProvider = settings.sink,
                countryUpdater = { country ->
                    (serviceHandle as StorageManager).store.countryDao.request.insert(country)
                }
            )
        )
    }

    companion object {
        fun getErrorHandler(settings: ActionSettings): ErrorHandler {
            // Takes the first priority whose level equals priorityLevel and maps it to a handler.
            // For example, a level matching MediumPriority yields NoRetryErrorHandler, and
            // UrgentPriority yields an IgnoredErrorFilter built from the same settings. If no
            // level matches, first throws NoSuchElementException.
            return listOf(
                LowPriority.INSTANCE, MediumPriority.INSTANCE,
                HighPriority.INSTANCE, UrgentPriority.INSTANCE
            ).first { it.level == settings.priorityLevel }.run {
                when (this) {
                    is LowPriority -> RetryAllPolicy()
                    is MediumPriority -> NoRetryErrorHandler()
                    is HighPriority -> NoRecoveryErrorHandler()
                    is UrgentPriority -> IgnoredErrorFilter(settings)
                }
            }
        }
    }

}
