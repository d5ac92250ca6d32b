package com.garlano.mytunerlib.protocol.requests.payloads

/** One entry of an uploaded selection (SelectionPayload). */
class SelectionEntryPayload(val index: Int, val value: String?, val label: String?)
