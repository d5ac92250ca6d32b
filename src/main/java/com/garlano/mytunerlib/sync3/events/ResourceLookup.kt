package com.garlano.mytunerlib.sync3.events

import com.garlano.mytunerlib.domain.session.support.LazyRegistry

/**
 * Gives each device address that it is asked for a stable id, the same for the same address while the lookup lives.
 * [resources] is the scan store's key registry, kept as the caller hands it.
 */
class ResourceLookup(val resources: LazyRegistry) : (String) -> String {
    private val ids = HashMap<String, String>()

    @Synchronized
    override fun invoke(address: String): String = ids.getOrPut(address) { (ids.size + 1).toString() }
}
