package com.garlano.mytunerlib.core2

/** The level of a location record (primary, secondary or default); its key names it in the SDK's preferences. */
sealed class Tier(val key: String)

object PrimaryTier : Tier("primary")

object SecondaryTier : Tier("secondary")

object DefaultTier : Tier("default")
