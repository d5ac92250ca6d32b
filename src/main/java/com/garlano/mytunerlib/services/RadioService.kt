package com.garlano.mytunerlib.services

import com.garlano.mytunerlib.core.ScheduledJobService

/** The SDK's periodic job, scheduled by RadioJobScheduler and declared in the manifest. */
class RadioService : ScheduledJobService()
