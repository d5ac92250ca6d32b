package com.garlano.mytunerlib.sync

/** The device's connection state as ConnectivityStateProvider tells it (core.records.queue.net.ConnectionType). */
interface NetworkFlowElement
