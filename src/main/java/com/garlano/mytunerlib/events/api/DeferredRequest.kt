package com.garlano.mytunerlib.events.api

import com.garlano.mytunerlib.protocol.content.payloads.decoding.ApiRequest

/** Asks the server for the feedback that it holds for the user (UserDataSyncer.sendDeferredRequest). */
object DeferredRequest : ApiRequest
