/*
 * Count used whenever a caller passes a negative station count.
 */
@file:JvmName("CountryContentRepositoryKt")

package com.garlano.ituner.repositories

internal const val TOP_STATIONS_MAX_COUNT = 1000
