/*
 * Returns the key value from a fresh LocationKeys instance, lowercased, each time it is invoked.
 */
package com.garlano.mytunerlib.location

import com.garlano.mytunerlib.pagecache.LocationKeys

internal object DeviceInfoLowerCaseFactory : () -> String {
    override fun invoke(): String {
        return LocationKeys().getLazyKeyValue().lowercase()
    }
}
