/*
 * Action that captures a GDPR flag and TC string at construction and passes both to
 * InMobiInitializer.init when invoked.
 */
package com.garlano.ituner

import com.garlano.coreprovider.ads.networks.inmobi.InMobiInitializer

internal class MyApplicationInitInMobiClosure(private val insideGdpr: Boolean, private val tcString: String) : () -> Unit {
    override fun invoke() = InMobiInitializer.init(insideGdpr, tcString)
}
