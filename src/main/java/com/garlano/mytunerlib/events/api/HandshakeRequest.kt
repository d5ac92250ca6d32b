package com.garlano.mytunerlib.events.api

import com.garlano.mytunerlib.protocol.content.payloads.decoding.ApiRequest

/** Opens an upload round with the server (UserDataSyncer.retryBatch sends its batches only after it succeeded). */
class HandshakeRequest : ApiRequest
