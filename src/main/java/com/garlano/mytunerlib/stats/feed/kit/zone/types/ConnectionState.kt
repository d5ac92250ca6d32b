package com.garlano.mytunerlib.stats.feed.kit.zone.types

import com.garlano.mytunerlib.stats.feed.Connection

/** The player's connection state: its [connection] while one stands. */
class ConnectionState(val connection: Connection?)
