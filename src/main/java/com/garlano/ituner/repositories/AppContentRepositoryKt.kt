/*
 * Upper bound on how many near-me stations the app requests.
 */
@file:JvmName("AppContentRepositoryKt")

package com.garlano.ituner.repositories

internal const val NEAR_ME_MAX_COUNT = 60
