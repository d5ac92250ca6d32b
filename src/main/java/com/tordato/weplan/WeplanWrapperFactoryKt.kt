/*
 * Holds the manufacturer names the factory compares against Build.MANUFACTURER.
 */
@file:JvmName("WeplanWrapperFactoryKt")

package com.tordato.weplan

val EXCLUDE_MANUFACTURERS = listOf("Motorola", "HMD Global")
