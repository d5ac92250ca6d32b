package com.garlano.mytunerlib.platform.net.proxy

import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

/** The system's proxy choice for the SDK's client; a direct connection where the system has no selector. */
class SystemProxySelector(private val system: ProxySelector?) : ProxySelector() {
    override fun select(uri: URI): List<Proxy> = system?.select(uri) ?: listOf(Proxy.NO_PROXY)

    override fun connectFailed(uri: URI, address: SocketAddress, error: IOException) {
        system?.connectFailed(uri, address, error)
    }
}
