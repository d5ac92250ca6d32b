package com.garlano.mytunerlib.common.app.modules.items

import com.garlano.mytunerlib.core.records.queue.net.ConnectionType

/** The device has no connection. */
object DisconnectedState : ConnectionType()
