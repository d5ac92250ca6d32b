package com.garlano.mytunerlib.dns

/** Which of a host's addresses [FilteringDns] gives, and in which order. */
sealed class IpPreference {
    object SystemDefaultOrder : IpPreference()
    object PreferIpv6First : IpPreference()
    /** IPv4 addresses first. */
    object EmptyResult : IpPreference()
    object Ipv6Only : IpPreference()
    object Ipv4Only : IpPreference()
}
