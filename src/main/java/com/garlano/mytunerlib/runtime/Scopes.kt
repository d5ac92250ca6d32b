package com.garlano.mytunerlib.runtime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

/** The SDK's process-wide scope for its jobs' work. */
fun applicationScope(): CoroutineScope = scope
