package com.garlano.mytunerlib.network

import com.garlano.mytunerlib.dns.AbstractKeyedRecord

/** A radio list's detail and its items (the records that RadioListJsonSerializer writes). */
class RadioListDetail(val detail: String?, val items: List<AbstractKeyedRecord>)
