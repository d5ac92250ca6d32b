/*
 * Supplies the GetLastLocationAny object itself as a zero-argument function for callers.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.usecases.location.GetLastLocationAny

internal object MediaService2GetLocationClosure2 : () -> GetLastLocationAny {
    override fun invoke(): GetLastLocationAny = GetLastLocationAny
}
