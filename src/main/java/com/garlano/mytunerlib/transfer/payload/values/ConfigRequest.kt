package com.garlano.mytunerlib.transfer.payload.values

import com.garlano.mytunerlib.protocol.content.payloads.decoding.ApiRequest

/** Asks the server for the user's config (UserDataSyncer.fetchUserProfile): the config's [name] and the device's [token]. */
class ConfigRequest(val name: String, val token: String) : ApiRequest
