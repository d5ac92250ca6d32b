package com.garlano.mytunerlib.transfer

import com.garlano.mytunerlib.exchange.KeyContext
import com.garlano.mytunerlib.protocol.content.payloads.decoding.ApiRequest
import com.garlano.mytunerlib.transfer.payload.values.SummaryEntry

/** The upload of the countries rows' groups (UserDataSyncer.syncCountries). */
class SummaryBatch(val entries: List<SummaryEntry>, @Transient val keyContext: KeyContext) : ApiRequest
