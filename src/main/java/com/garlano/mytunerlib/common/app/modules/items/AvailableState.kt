package com.garlano.mytunerlib.common.app.modules.items

import com.garlano.mytunerlib.core.records.queue.net.ConnectionType

/** The device has a connection (or its state is unknown). */
object AvailableState : ConnectionType()
