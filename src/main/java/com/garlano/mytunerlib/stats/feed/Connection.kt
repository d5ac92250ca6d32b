package com.garlano.mytunerlib.stats.feed

/** The player's connection to where it plays: its endpoint (an exchange.http.dto.RouteEndpoint). */
class Connection(val endpoint: Any)
