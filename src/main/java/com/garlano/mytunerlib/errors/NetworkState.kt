package com.garlano.mytunerlib.errors

/** Which of the two networks (Wi-Fi first, mobile second) is connected, as a location record stores it: one bit each. */
sealed class NetworkState(val code: Int)

object NoneConnected : NetworkState(0)

object OnlyFirstConnected : NetworkState(1)

object OnlySecondConnected : NetworkState(2)

object BothConnected : NetworkState(3)
