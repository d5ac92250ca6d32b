package com.garlano.mytunerlib.api.events

import com.garlano.mytunerlib.core2.LocationEvent

/** The SDK's server request that carries one recorded location event (DispatchTask sends it). */
class ReminderOpenedEvent(val location: LocationEvent)
