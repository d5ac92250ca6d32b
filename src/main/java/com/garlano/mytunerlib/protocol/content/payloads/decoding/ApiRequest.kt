package com.garlano.mytunerlib.protocol.content.payloads.decoding

/** A request that the SDK posts to its server through query.ApiClient. */
interface ApiRequest
