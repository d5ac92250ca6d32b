package com.garlano.mytunerlib.dns

import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress

/** IPv6 addresses before the others, each group in the system's order. */
class PreferIpv6FirstComparator : Comparator<InetAddress> {
    override fun compare(a: InetAddress, b: InetAddress): Int = rank(b, Inet6Address::class.java) - rank(a, Inet6Address::class.java)
}

/** IPv4 addresses before the others, each group in the system's order. */
class PreferIpv4FirstComparator : Comparator<InetAddress> {
    override fun compare(a: InetAddress, b: InetAddress): Int = rank(b, Inet4Address::class.java) - rank(a, Inet4Address::class.java)
}

private fun rank(address: InetAddress, first: Class<out InetAddress>): Int = if (first.isInstance(address)) 1 else 0
