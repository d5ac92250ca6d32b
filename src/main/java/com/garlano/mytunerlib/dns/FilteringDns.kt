/*
 * Resolves hostnames through the system resolver, then reorders or filters the addresses according
 * to an IpPreference for OkHttp.
 */
package com.garlano.mytunerlib.dns

import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull

import okhttp3.Dns

class FilteringDns(
    private val ipPreference: IpPreference,
    private val fallbackEnabled: Boolean
) : Dns {
    override fun lookup(hostname: String): List<InetAddress> {
        val all = Dns.SYSTEM.lookup(hostname)
        val filtered = when (ipPreference) {
            IpPreference.SystemDefaultOrder -> all
            IpPreference.PreferIpv6First -> all.sortedWith(PreferIpv6FirstComparator())
            IpPreference.EmptyResult -> all.sortedWith(PreferIpv4FirstComparator())
            IpPreference.Ipv6Only -> all.filterIsInstance<Inet6Address>()
            IpPreference.Ipv4Only -> all.filterIsInstance<Inet4Address>()
        }.toMutableList()
        // Only the two filtering cases can drop addresses. With fallbackEnabled, an empty result
        // takes the dropped ones: for example, Ipv6Only on a host with only IPv4 addresses returns
        // those IPv4 addresses.
        val fallback = all.filterNot { filtered.contains(it) }
        if (fallbackEnabled && filtered.isEmpty()) {
            filtered.addAll(fallback)
        }
        return filtered
    }

    /**
     * Waits at most 5791 ms. A timeout, an empty result or any exception, such as an unresolvable
     * host, gives false.
     */
    suspend fun hasResolvableAddress(host: String): Boolean {
        return runCatching {
            withTimeoutOrNull(5791L) {
                CoroutineScope(Dispatchers.IO).async { lookup(host) }.await()
            }.isNullOrEmpty().not()
        }.getOrDefault(false)
    }
}
