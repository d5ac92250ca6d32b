/*
 * Shared log tag and the -1 sentinel for unset positions.
 */
@file:JvmName("LocalRemotePlayerImplKt")

package com.garlano.ituner.media.player

internal val TAG: String = LocalRemotePlayerImpl::class.java.simpleName

internal val POSITION_UNDEFINED: Long = -1
